package unnamed;

import android.text.Layout;

import bin.mt.editview.EditView;

/**
 * Wraps long lines to the view's width: at word ends, or filling each row.
 */
public final class WrapLayout extends TextLayout {
	public boolean wrapByWord;
	/**
	 * The width of the last build; 0 makes the next rebuild lay out again.
	 */
	public int cachedWidth;

	WrapLayout(EditView view, boolean wrapByWord) {
		super(view);
		this.wrapByWord = wrapByWord;
	}

	@Override
	void apply() {
		view.setHorizontallyScrolling(false);
		view.setBreakStrategy(wrapByWord ? Layout.BREAK_STRATEGY_HIGH_QUALITY : Layout.BREAK_STRATEGY_SIMPLE);
		cachedWidth = view.getWidth();
	}

	/**
	 * Lays out again when forced or when the width changed since the last build.
	 */
	public final void rebuild(boolean force) {
		if (force || cachedWidth != view.getWidth()) {
			apply();
			relayout();
		}
	}
}
