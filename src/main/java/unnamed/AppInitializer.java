package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Start-up work and names for cache files.
 */
public final class AppInitializer {

	/**
	 * Archive pages made the cache folders of an earlier run; none is open now.
	 */
	public static void init() {
		FileStreams.delete(AppSettings.cacheDir);
		AppSettings.cacheDir.mkdirs();
	}

	/**
	 * A file name for a path: the hex of its hash.
	 */
	public static String hashName(String path) {
		return Integer.toHexString(path.hashCode());
	}

	/**
	 * Draws an icon into a bitmap, cutting inset pixels off each side (an adaptive icon's bleed).
	 */
	public static Bitmap toBitmap(Drawable icon, int width, int height, int inset, int saveFlags) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.saveLayer(0, 0, width, height, null, saveFlags);
		icon.setBounds(-inset, -inset, width + inset, height + inset);
		icon.draw(canvas);
		canvas.restore();
		return bitmap;
	}
}
