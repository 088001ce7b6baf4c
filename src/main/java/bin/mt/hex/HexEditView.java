/*
 * Renders a HexBuffer as rows of bytesPerLine bytes and turns touches, keys and committed
 * input-method text into cursor moves, selections and nibble edits on it. The view keeps its own
 * vertical scroll, moved by drags, flings and scrollToOffset and clamped to maxScroll at each
 * move; the header is drawn last at the scroll position, so it stays pinned over the rows. Changes
 * to bytes, cursor or selection go through onChanged, which passes the width to the layout,
 * redraws and runs changeListener; the buffer's listener is wired to it too.
 */
package bin.mt.hex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.OverScroller;
import android.widget.PopupMenu;

import bin.mt.mpro.R;

import unnamed.HexBuffer;
import unnamed.HexLayout;
import unnamed.MenuActionHandler;
import unnamed.MenuActionListener;

/**
 * Draws rows of address, hex bytes and text under a header with the column numbers and three
 * action icons. A tap moves the cursor, a long press starts a selection that dragging extends,
 * hex digits typed on either keyboard overwrite the nibbles at the cursor.
 */
public class HexEditView extends View {
	public final HexBuffer buffer = new HexBuffer();
	/** The same model, under the name the search panel and the selection dialog use. */
	public final HexBuffer document = buffer;
	public final HexLayout layout;
	/**
	 * Runs after every change of the bytes, the cursor or the selection.
	 */
	public Runnable changeListener;
	public MenuActionListener menuListener = new MenuActionHandler(this);
	private final GestureDetector gestures;
	private final OverScroller scroller;
	/**
	 * Set by a long press on a byte; while set, moves select from dragAnchor to the byte under the
	 * finger.
	 */
	private boolean dragging;
	private int dragAnchor;
	/**
	 * Reused for each byte drawn: two hex digits, then the text column's char.
	 */
	private final char[] chars = new char[16];

	public HexEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layout = new HexLayout(this, buffer);
		buffer.listener = this::onChanged;
		scroller = new OverScroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling; returning true lets the detector see the rest of
				// the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				onTap(e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int offset = offsetAt(e.getX(), e.getY());
				// offsetAt can return length, the place after the last byte, which a selection
				// can't start on.
				if (offset >= 0 && offset < buffer.length) {
					dragging = true;
					dragAnchor = offset;
					selectRange(offset, offset);
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollTo(0, clampScroll(getScrollY() + (int) dy));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// vy is negated because an upward fling has negative velocity and must scroll
				// further down.
				scroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, maxScroll());
				postInvalidateOnAnimation();
				return true;
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private int headerHeight() {
		return Math.max(layout.lineHeight, (int) layout.minTouchSize);
	}

	private int rowCount() {
		// One row past the full ones: 32 bytes at 16 a row give 3 rows, the last one empty, so the
		// place after the last byte has a row.
		return buffer.length / buffer.bytesPerLine + 1;
	}

	private int maxScroll() {
		return Math.max(0, headerHeight() + rowCount() * layout.lineHeight + (int) layout.padding - getHeight());
	}

	private int clampScroll(int y) {
		return Math.max(0, Math.min(y, maxScroll()));
	}

	private float hexX() {
		return layout.padding * 0.75f + (buffer.addressWidth + 1) * layout.charWidth;
	}

	private float textX() {
		// The hex column takes three chars per byte, two digits and a space, then a 2.5-char gap
		// before the text column.
		return hexX() + (buffer.bytesPerLine * 3 + 2.5f) * layout.charWidth;
	}

	/**
	 * The byte under a point of the hex or text column, up to length; -1 elsewhere.
	 */
	final int offsetAt(float x, float y) {
		// Rows are counted in content coordinates from the first byte row below the header.
		int row = (int) ((y + getScrollY() - headerHeight()) / layout.lineHeight);
		int bpl = buffer.bytesPerLine;
		float cw = layout.charWidth;
		int column;
		if (x >= hexX() && x < hexX() + bpl * 3 * cw) {
			// For example, x at hexX plus 7 chars gives column 2, since each byte spans three
			// chars.
			column = (int) ((x - hexX()) / (3 * cw));
		} else if (x >= textX() && x < textX() + bpl * cw) {
			column = (int) ((x - textX()) / cw);
		} else {
			return -1;
		}
		// A point past the last byte gives length, the append position; a point in the header
		// gives -1.
		return y < headerHeight() ? -1 : Math.min(row * bpl + column, buffer.length);
	}

	private void onTap(float x, float y) {
		if (y < headerHeight()) {
			// Icons from the right: menu, go to, select range.
			int slot = (int) ((getWidth() - x) / layout.minTouchSize);
			// Slots are minTouchSize wide; taps left of the third slot do nothing.
			if (slot == 0) {
				showActionMenu();
			} else if (slot == 1) {
				menuListener.onMenuAction(R.string.goto_file);
			} else if (slot == 2) {
				menuListener.onMenuAction(R.string.joincell);
			}
			return;
		}
		int offset = offsetAt(x, y);
		if (offset >= 0) {
			buffer.setCursor(offset);
			onChanged();
		}
		requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, 0);
	}

	public final void showActionMenu() {
		PopupMenu popup = new PopupMenu(getContext(), this);
		if (buffer.hasSelection) {
			popup.getMenu().add(0, android.R.string.copy, 0, android.R.string.copy);
		}
		if (HexBuffer.hasClipboard()) {
			popup.getMenu().add(0, android.R.string.paste, 0, android.R.string.paste);
		}
		if (buffer.hasSelection) {
			popup.getMenu().add(0, R.string.selectall, 0, R.string.selectall);
		}
		popup.getMenu().add(0, R.string.goto_file, 0, R.string.goto_file);
		popup.getMenu().add(0, R.string.joincell, 0, R.string.joincell);
		// Item ids are string resource ids, handed to menuListener just as the header icons hand
		// theirs.
		popup.setOnMenuItemClickListener(item -> {
			menuListener.onMenuAction(item.getItemId());
			return true;
		});
		popup.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragging) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_MOVE) {
				int offset = offsetAt(event.getX(), event.getY());
				if (offset >= 0) {
					// Capped to the last byte so dragging past the end doesn't select the append
					// position; anchor and finger are put in order, so dragging back selects bytes
					// before the anchor.
					offset = Math.min(offset, buffer.length - 1);
					selectRange(Math.min(offset, dragAnchor), Math.max(offset, dragAnchor));
				}
				return true;
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				dragging = false;
				return true;
			}
		}
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, clampScroll(scroller.getCurrY()));
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new width refits the text even when the columns stayed the same.
		layout.fitTextSize(w);
		scrollTo(0, clampScroll(getScrollY()));
	}

	private void onChanged() {
		layout.updateWidth(getWidth());
		invalidate();
		if (changeListener != null) {
			changeListener.run();
		}
	}

	/**
	 * Selects start to end, both inclusive, and shows the start.
	 */
	public final void selectRange(int start, int end) {
		buffer.select(start, end);
		scrollToOffset(start);
		onChanged();
	}

	public final void clearSelection() {
		buffer.setCursor(buffer.cursor);
		onChanged();
	}

	public final void replaceSelection(byte[] bytes) {
		buffer.replaceSelection(bytes);
		scrollToOffset(buffer.cursor);
	}

	/**
	 * Scrolls the least distance that shows the row of offset.
	 */
	public final void scrollToOffset(int offset) {
		// top is the row's top in content coordinates and visible the largest top that still fits
		// a whole row under the header: lineHeight 40, header 60 and height 500 give visible 400,
		// so row 15 (top 600) seen from scroll 0 scrolls to 200, with the row's bottom at the
		// view's bottom.
		int top = offset / buffer.bytesPerLine * layout.lineHeight;
		int visible = getHeight() - headerHeight() - layout.lineHeight;
		int y = getScrollY();
		if (top < y) {
			y = top;
		} else if (top > y + visible) {
			y = top - visible;
		}
		// Stops a fling that would otherwise carry the view away from the row.
		scroller.forceFinished(true);
		scrollTo(0, clampScroll(y));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		HexLayout l = layout;
		HexBuffer b = buffer;
		// A zero line height means the font isn't measured yet; the row arithmetic below divides
		// by it.
		if (l.lineHeight == 0) return;
		Paint paint = l.paint;
		int bpl = b.bytesPerLine;
		float cw = l.charWidth;
		int width = getWidth();
		int scrollY = getScrollY();
		int header = headerHeight();
		float hexX = hexX(), textX = textX(), dividerX = hexX + (bpl * 3 + 1.25f) * cw;
		canvas.drawColor(l.primaryTextColor);
		paint.setColor(l.secondaryTextColor);
		canvas.drawRect(dividerX, scrollY, width, scrollY + getHeight(), paint);
		// Without a selection the bounds -1 and -2 leave no offset between them.
		int selStart = b.hasSelection ? b.selectionStart : -1, selEnd = b.hasSelection ? b.selectionEnd : -2;
		// One row above the first visible row is drawn as margin; rows under the header get
		// painted over further down.
		int firstRow = Math.max(0, (scrollY) / l.lineHeight - 1);
		int lastRow = Math.min(rowCount() - 1, (scrollY + getHeight()) / l.lineHeight);
		for (int row = firstRow; row <= lastRow; row++) {
			int top = header + row * l.lineHeight;
			int baseline = top + l.baseline;
			int start = row * bpl;
			if (b.cursor / bpl == row) {
				paint.setColor(l.cursorColor);
				canvas.drawRect(0, top, dividerX, top + l.lineHeight, paint);
			}
			paint.setColor(l.offsetColor);
			// Addresses are hex, zero-padded to addressWidth: width 8 and row start 48 give
			// 00000030.
			canvas.drawText(String.format("%0" + b.addressWidth + "X", start), l.padding * 0.75f, baseline, paint);
			for (int i = 0; i < bpl && start + i < b.length; i++) {
				int offset = start + i;
				int value = b.data[offset] & 0xFF;
				float x = hexX + i * 3 * cw;
				if (offset >= selStart && offset <= selEnd) {
					paint.setColor(l.highlightColor);
					// Bytes in one selection row join up through the space between them.
					canvas.drawRect(x - l.gap, top, x + (offset < selEnd && i < bpl - 1 ? 3 * cw - l.gap : 2 * cw + l.gap), top + l.lineHeight, paint);
					canvas.drawRect(textX + i * cw, top, textX + (i + 1) * cw, top + l.lineHeight, paint);
				}
				paint.setColor(b.marks[offset] ? l.accentColor : l.backgroundColor);
				chars[0] = Character.forDigit(value >> 4, 16);
				chars[1] = Character.forDigit(value & 0xF, 16);
				// forDigit gives lowercase letters, hence the upper-casing: 0xAF shows as AF.
				chars[0] = Character.toUpperCase(chars[0]);
				chars[1] = Character.toUpperCase(chars[1]);
				canvas.drawText(chars, 0, 2, x, baseline, paint);
				// Printable ASCII 0x20 to 0x7E shows as itself and anything else as '.': 0x41 as
				// A, 0x0A as '.'.
				chars[2] = value >= 0x20 && value < 0x7F ? (char) value : '.';
				canvas.drawText(chars, 2, 1, textX + i * cw, baseline, paint);
			}
			if (b.cursor / bpl == row) {
				int i = b.cursor % bpl;
				// In nibble mode the box moves one char right and covers only the low digit.
				float x = hexX + i * 3 * cw + (b.nibbleMode ? cw : 0);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(l.selectionColor);
				canvas.drawRect(x - l.gap, top, x + (b.nibbleMode ? cw : 2 * cw) + l.gap, top + l.lineHeight - 1, paint);
				canvas.drawRect(textX + i * cw, top, textX + (i + 1) * cw, top + l.lineHeight - 1, paint);
				paint.setStyle(Paint.Style.FILL);
			}
		}
		paint.setColor(l.gridColor);
		canvas.drawLine(dividerX, scrollY + header, dividerX, scrollY + getHeight(), paint);
		// The header stays on top of the rows.
		paint.setColor(l.primaryTextColor);
		canvas.drawRect(0, scrollY, width, scrollY + header, paint);
		paint.setColor(l.headerColor);
		for (int i = 0; i < bpl; i++) {
			canvas.drawText(String.format("%02X", i), hexX + i * 3 * cw, scrollY + header - l.lineHeight + l.baseline, paint);
		}
		paint.setColor(l.dividerColor);
		canvas.drawLine(0, scrollY + header, width, scrollY + header, paint);
		Drawable[] icons = { l.menuIconOne, l.menuIconTwo, l.menuIconThree };
		int size = (int) (l.minTouchSize / 2);
		for (int i = 0; i < 3; i++) {
			// Icon i sits in slot i counted from the right, centred: half a slot wide with a
			// quarter slot each side, matching onTap's slots.
			int left = (int) (width - (i + 1) * l.minTouchSize + size / 2);
			int top = scrollY + (header - size) / 2;
			icons[i].setBounds(left, top, left + size, top + size);
			icons[i].draw(canvas);
		}
	}

	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Plain text without suggestions and without the full-screen extract view.
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
		return new BaseInputConnection(this, false) {
			@Override
			public boolean commitText(CharSequence text, int newCursorPosition) {
				// Each committed char is typed separately; typeChar drops any that isn't a hex
				// digit.
				for (int i = 0; i < text.length(); i++) {
					typeChar(text.charAt(i));
				}
				return true;
			}
		};
	}

	final void typeChar(char c) {
		int digit = Character.digit(c, 16);
		if (digit >= 0) {
			buffer.typeNibble(digit);
			scrollToOffset(buffer.cursor);
			onChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int bpl = buffer.bytesPerLine;
		int move;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			move = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			move = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			move = -bpl;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			move = bpl;
			break;
		case KeyEvent.KEYCODE_DEL:
			// Without a selection the byte before the cursor is selected, so Delete removes one
			// byte backwards.
			if (!buffer.hasSelection && buffer.cursor > 0) {
				buffer.select(buffer.cursor - 1, buffer.cursor - 1);
			}
			replaceSelection(null);
			return true;
		default:
			int c = event.getUnicodeChar();
			// A hardware key whose char is a hex digit is typed like input-method text.
			if (Character.digit(c, 16) >= 0) {
				typeChar((char) c);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		int offset = buffer.cursor + move;
		// Moves outside 0 to length are ignored, e.g. up from offset 3 with 16 bytes a row.
		if (offset >= 0 && offset <= buffer.length) {
			buffer.setCursor(offset);
			scrollToOffset(offset);
			onChanged();
		}
		return true;
	}
}
