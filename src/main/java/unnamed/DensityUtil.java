/*
 * Both convert with the app's display metrics; dp truncates the result toward zero to an int, sp
 * keeps fractional pixels.
 */
package unnamed;

import android.util.TypedValue;

import bin.mt.mpro.App;

/**
 * Sizes in dp or sp as pixels.
 */
public final class DensityUtil {
	public static int dp(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.resources.getDisplayMetrics());
	}

	public static float sp(float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, App.resources.getDisplayMetrics());
	}
}
