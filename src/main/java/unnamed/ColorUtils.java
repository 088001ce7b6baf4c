package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.AppCompatDrawableManager;

public final class ColorUtils {

	public static AppCompatDrawableManager getInstance() {
		return AppCompatDrawableManager.get();
	}

	/**
	 * Filters are cached by the support library, so equal arguments give the same filter.
	 */
	public static PorterDuffColorFilter tintFilter(int color, PorterDuff.Mode mode) {
		return AppCompatDrawableManager.getPorterDuffColorFilter(color, mode);
	}

	/**
	 * True for "#RRGGBB" and "#AARRGGBB".
	 */
	public static boolean isColor(String text) {
		return text.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
	}

	public static int parseColor(String text) {
		return Color.parseColor(text);
	}
}
