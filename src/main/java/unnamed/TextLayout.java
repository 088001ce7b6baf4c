package unnamed;

import android.text.Layout;

import bin.mt.editview.EditView;

/**
 * How an EditView breaks its text into rows. This one does not wrap: long lines scroll
 * sideways; WrapLayout wraps them.
 */
public class TextLayout {
	final EditView view;

	TextLayout(EditView view) {
		this.view = view;
	}

	/**
	 * Wrap mode 0 keeps lines whole, 1 wraps them at words and 2 wherever a row is full.
	 */
	public static TextLayout create(EditView view, TextBuffer text, EditView.Config config, int wrapMode) {
		TextLayout layout = wrapMode == 0 ? new TextLayout(view) : new WrapLayout(view, wrapMode == 1);
		layout.apply();
		return layout;
	}

	void apply() {
		view.setHorizontallyScrolling(true);
	}

	/**
	 * Lays the text out again after a change of the display settings.
	 */
	public final void relayout() {
		view.updateGutter();
		view.requestLayout();
		view.invalidate();
	}

	/**
	 * True until the view has laid its text out.
	 */
	public final boolean isBusy() {
		return view.getLayout() == null;
	}

	public final int getLineCount() {
		Layout layout = view.getLayout();
		return layout == null ? view.text.getLineCount() : layout.getLineCount();
	}

	public final LineInfo getLine(int row) {
		Layout layout = view.getLayout();
		int offset = layout == null ? view.text.getLineStart(row) : layout.getLineStart(row);
		return new LineInfo(view.text.getLineOf(offset), offset);
	}
}
