package bin.mt.ui.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture too large to decode whole: it is read at a reduced size, halved until its
 * longer side fits maxSide.
 */
public class SubsamplingScaleImageView extends ImageView {
	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public static Bitmap decode(String path, int width, int height, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(width, height) / options.inSampleSize > maxSide)
			options.inSampleSize *= 2;
		return BitmapFactory.decodeFile(path, options);
	}
}
