package bin.mt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a pane. A non-zero scrollerStyle names the style of its fast-scroll thumb.
 */
public class FastScrollerListView extends ListView {
	public int scrollerStyle;

	public FastScrollerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrollerStyle != 0) setFastScrollStyle(scrollerStyle);
	}
}
