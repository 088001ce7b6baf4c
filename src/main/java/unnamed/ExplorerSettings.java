/*
 * Builds two 24dp rounded-rectangle bitmaps when constructed, one colour for files and one for
 * folders, and holds fixed indent sizes converted to pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The DEX++ tree's icons and indents.
 */
public final class ExplorerSettings {
	public final Bitmap fileIconBitmap;
	public final Bitmap folderIconBitmap;
	public final int indentWidth = DensityUtil.dp(16);
	public final int baseIndent = DensityUtil.dp(20);

	public ExplorerSettings() {
		fileIconBitmap = icon(0xff42a5f5);
		folderIconBitmap = icon(0xffffb300);
	}

	private static Bitmap icon(int color) {
		int size = DensityUtil.dp(24);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		float r = size / 6f;
		// Insets are an eighth of the size across and a sixth down: at 24 px the shape spans x 3
		// to 21 and y 4 to 20, with corner radius 4.
		new Canvas(bitmap).drawRoundRect(new RectF(size / 8f, size / 6f, size * 7 / 8f, size * 5 / 6f), r, r, paint);
		return bitmap;
	}
}
