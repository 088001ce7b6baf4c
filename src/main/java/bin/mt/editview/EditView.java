/*
 * Extends the platform text field with a line-number gutter drawn in the left padding, delayed
 * syntax colouring, pinch zoom, auto indent and a list of menu items rebuilt on every selection
 * change. Each edit runs afterTextChanged, which marks the text modified, resizes the gutter and
 * reschedules colouring. Each selection change builds a CursorEvent through callback or
 * onCursorMoved, and runs cursorListener only when the items differ. The text is a TextBuffer made
 * by TextBuffer.FACTORY, and setText keeps the text field in step with it.
 */
package bin.mt.editview;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.EditText;

import unnamed.CompleterCallback;
import unnamed.CursorEvent;
import unnamed.TextBuffer;
import unnamed.TextLayout;

/**
 * The text editor's view: the platform's EditText does the editing, selecting and scrolling; on
 * top come line numbers, word wrap modes, syntax colours, pinch zoom, auto indent and the menu
 * items offered where the caret stands.
 */
public class EditView extends EditText implements TextWatcher {
	public static final class Config {
		public boolean showLineNumbers = true;
		public boolean readOnly;
		/**
		 * The separator in the text; TextEditor turns a file's own separator into it and back.
		 */
		public String lineSeparator = "\n";
	}

	private static Typeface monospace;
	public final Config config = new Config();
	public TextBuffer text;
	public TextLayout layout;
	public int wordWrapMode;
	public boolean autoIndent = true;
	/**
	 * Hears caret moves and chosen items instead of the view's own handling, which it calls itself.
	 */
	public CompleterCallback callback;
	/**
	 * The menu items offered at the caret's place, and who hears their choice.
	 */
	public CursorEvent cursorEvent = new CursorEvent();
	public Runnable cursorListener;
	private boolean modified;
	private boolean pinchZoom = true;
	private ScaleGestureDetector scaleDetector;
	private Highlighter highlighter;
	private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int gutterWidth;
	/**
	 * Colours the whole text; afterTextChanged posts it 300 ms after an edit, so a burst of typing
	 * colours once.
	 */
	private final Runnable highlightTask = () -> {
		if (highlighter != null) highlighter.apply(text);
	};

	public EditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The factory is set before setText(""), so the empty text is built as a TextBuffer and
		// stored in text; TextLayout.create below then gets that buffer instead of null.
		setEditableFactory(TextBuffer.FACTORY);
		setText("");
		setGravity(Gravity.TOP | Gravity.START);
		layout = TextLayout.create(this, text, config, 0);
		addTextChangedListener(this);
		setFilters(new InputFilter[]{ this::indent });
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float size = getTextSize() * detector.getScaleFactor();
				float density = getResources().getDisplayMetrics().scaledDensity;
				// Keeps the size between 8 and 40 scaled pixels; e.g. at scaledDensity 2, a 40 px
				// size pinched by 1.1 becomes 44 px, inside the 16 to 80 px range.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(8 * density, Math.min(size, 40 * density)));
				updateGutter();
				return true;
			}
		});
		updateGutter();
	}

	@Override
	public void setText(CharSequence t, BufferType type) {
		super.setText(t, type);
		// The platform constructor calls setText before the factory is set, so that text is no
		// TextBuffer and is skipped here.
		if (getText() instanceof TextBuffer) {
			text = (TextBuffer) getText();
			updateGutter();
		}
	}

	/**
	 * A typed line break takes the leading blanks of the line it ends.
	 */
	private CharSequence indent(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Only a single typed '\n' with autoIndent on is changed; returning null keeps any other
		// input as typed.
		if (!autoIndent || end - start != 1 || source.charAt(start) != '\n') return null;
		int lineStart = dstart;
		while (lineStart > 0 && dest.charAt(lineStart - 1) != '\n') lineStart--;
		// Copies only the blanks before dstart: "    foo" with the caret at its end gives "\n
		// ", while "\t\tx" with the caret after the first tab gives "\n\t".
		int blankEnd = lineStart;
		while (blankEnd < dstart && (dest.charAt(blankEnd) == ' ' || dest.charAt(blankEnd) == '\t')) blankEnd++;
		return blankEnd == lineStart ? null : "\n" + dest.subSequence(lineStart, blankEnd);
	}

	public final void setReadOnly(boolean readOnly) {
		config.readOnly = readOnly;
		setShowSoftInputOnFocus(!readOnly);
		if (readOnly) {
			// Without a key listener typing does nothing, while setTextIsSelectable keeps
			// selecting and copying.
			setKeyListener(null);
			setTextIsSelectable(true);
		}
	}

	public final boolean isModified() {
		return modified;
	}

	public final void setModified(boolean modified) {
		this.modified = modified;
	}

	public final void setCursorPosition(int offset) {
		Selection.setSelection(text, offset);
	}

	/**
	 * Colours the text by the rules for the file name; off clears the colours.
	 */
	public final void setHighlight(String fileName, boolean on) {
		highlighter = on ? Highlighter.forName(fileName) : null;
		// Drops a colouring still waiting from an edit, so it can't run with the old rules after
		// this call.
		removeCallbacks(highlightTask);
		if (highlighter == null) {
			Highlighter.clear(text);
		} else {
			highlightTask.run();
		}
	}

	public final void setPinchZoomEnabled(boolean enabled) {
		pinchZoom = enabled;
	}

	public final void setFont(boolean mono, int size) {
		if (mono && monospace == null) {
			monospace = Typeface.createFromAsset(getContext().getAssets(), "Mono.ttf");
		}
		setTypeface(mono ? monospace : Typeface.DEFAULT);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		updateGutter();
	}

	/**
	 * Brings offset into view, in the middle of the height when center is set.
	 */
	public final void scrollToOffset(int offset, boolean center) {
		Layout l = getLayout();
		if (l == null) {
			post(() -> scrollToOffset(offset, center));
			return;
		}
		if (center) {
			int line = l.getLineForOffset(offset);
			int y = l.getLineTop(line) - getHeight() / 2;
			// Puts the line's top mid-view: a line top of 2000 in a 1000 px view gives y 1500,
			// clamped between 0 and the farthest scroll that still fills the view.
			scrollTo(getScrollX(), Math.max(0, Math.min(y, l.getHeight() - getHeight() + getTotalPaddingTop() + getTotalPaddingBottom())));
		}
		bringPointIntoView(offset);
	}

	public final void selectRange(int start, int end) {
		Selection.setSelection(text, start, end);
		scrollToOffset(start, false);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// Skips calls made during the platform constructor and calls for text other than the
		// stored buffer.
		if (text == null || text != getText()) return;
		// A fresh event each time; comparing its items with the last ones makes cursorListener run
		// only when the offered items change, not on every caret move.
		CursorEvent event = new CursorEvent();
		if (callback != null) {
			callback.onCursorMoved(event);
		} else {
			onCursorMoved(event);
		}
		boolean changed = !event.items.equals(cursorEvent.items);
		cursorEvent = event;
		if (changed && cursorListener != null) {
			cursorListener.run();
		}
	}

	/**
	 * The view's own items: copy and cut with a selection, paste, select all.
	 */
	public final void onCursorMoved(CursorEvent event) {
		boolean selected = getSelectionStart() != getSelectionEnd();
		if (selected) {
			event.addMenuItems(config.readOnly ? new Integer[]{ android.R.string.copy }
					: new Integer[]{ android.R.string.copy, android.R.string.cut });
		}
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// Paste needs editable text and a clip on the clipboard; select all is always offered,
		// last.
		if (!config.readOnly && clipboard.hasPrimaryClip()) {
			event.addMenuItems(new Integer[]{ android.R.string.paste });
		}
		event.addMenuItems(new Integer[]{ android.R.string.selectAll });
	}

	/**
	 * Runs one of the items of a CursorEvent; the completer's own items go to the callback.
	 */
	public final void onMenuItemSelected(int id) {
		if (callback != null) {
			callback.onMenuItemSelected(id);
		} else {
			handleMenuItem(id);
		}
	}

	public final void handleMenuItem(int id) {
		// Maps the string ids used as item ids to the platform's context-menu actions; any other
		// id does nothing here.
		switch (id) {
		case android.R.string.copy:
			onTextContextMenuItem(android.R.id.copy);
			break;
		case android.R.string.cut:
			onTextContextMenuItem(android.R.id.cut);
			break;
		case android.R.string.paste:
			onTextContextMenuItem(android.R.id.paste);
			break;
		case android.R.string.selectAll:
			onTextContextMenuItem(android.R.id.selectAll);
			break;
		default:
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pinchZoom) {
			// Every event feeds the detector so it sees the second finger; while a pinch runs, the
			// event is kept from the text field so it neither scrolls nor moves the caret.
			scaleDetector.onTouchEvent(event);
			if (scaleDetector.isInProgress()) return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Makes room on the left for the numbers of the lines.
	 */
	public final void updateGutter() {
		if (text == null) return;
		int width = 0;
		if (config.showLineNumbers) {
			numberPaint.setTextSize(getTextSize() * 0.85f);
			numberPaint.setTypeface(getTypeface());
			int digits = Integer.toString(text.getLineCount()).length();
			// For example, 1234 lines give 4 digits; with "0" 10 px wide and text size 30 px the
			// width is 10 × 4 + 30 = 70, and the left padding 70 + 7 = 77. At least two digit
			// widths are kept.
			width = (int) (numberPaint.measureText("0") * Math.max(digits, 2) + getTextSize());
		}
		// Padding changes only when the width does, since setPadding requests a new layout.
		if (width != gutterWidth) {
			gutterWidth = width;
			setPadding(width + (int) (getTextSize() / 4), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Layout l = getLayout();
		if (!config.showLineNumbers || l == null) return;
		int left = getScrollX();
		int top = getScrollY();
		// The AND keeps the colour's red, green and blue but only the mask's alpha bits: for an
		// opaque text colour the band gets alpha 0x18 and the numbers 0x80.
		numberPaint.setColor(getCurrentTextColor() & 0x18FFFFFF);
		canvas.drawRect(left, top, left + gutterWidth, top + getHeight(), numberPaint);
		numberPaint.setColor(getCurrentTextColor() & 0x80FFFFFF);
		numberPaint.setTextAlign(Paint.Align.RIGHT);
		int offsetY = getExtendedPaddingTop();
		int first = l.getLineForVertical(top - offsetY);
		int last = l.getLineForVertical(top + getHeight() - offsetY);
		for (int row = first; row <= last; row++) {
			int start = l.getLineStart(row);
			// Only rows that start a logical line are numbered, 1-based, so rows continued by word
			// wrap stay blank.
			if (start == 0 || text.charAt(start - 1) == '\n') {
				String number = Integer.toString(text.getLineOf(start) + 1);
				canvas.drawText(number, left + gutterWidth - getTextSize() / 4, l.getLineBaseline(row) + offsetY, numberPaint);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		// setText counts as a change too, so loading code clears the flag afterwards, as
		// TextViewer does.
		modified = true;
		updateGutter();
		if (highlighter != null) {
			// Cancelling the pending run before posting restarts the 300 ms wait on each edit.
			removeCallbacks(highlightTask);
			postDelayed(highlightTask, 300);
		}
	}
}
