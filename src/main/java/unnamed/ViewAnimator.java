/*
 * Static shortcuts to the ViewCompat setters for translation, alpha, rotation and scroll
 * indicators.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewAnimator {

	public static void setTranslationY(View view, float y) {
		// Offset in pixels from the view's laid-out top.
		ViewCompat.setTranslationY(view, y);
	}

	public static void setAlpha(View view, float alpha) {
		ViewCompat.setAlpha(view, alpha);
	}

	public static void rotate(View view, float degrees) {
		// Degrees turn clockwise about the view's pivot.
		ViewCompat.setRotation(view, degrees);
	}

	/**
	 * Flags are View.SCROLL_INDICATOR_*; they show from API 23 on.
	 */
	public static void setScrollFlags(View view, int indicators) {
		ViewCompat.setScrollIndicators(view, indicators);
	}
}
