package bin.mt.mpro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image of a list row that Main.collectViews gathers apart from the plain icons.
 */
public class BinImage extends ImageView {
	public BinImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
