/*
 * Binds one inspector row, found by view id, with the label as child 0 and the value as child 1,
 * to a fixed byte width. A tap highlights that width in the hex preview. A long press opens an
 * edit dialog whose NumberInputWatcher encodes input in the byte order the inspector displays.
 * applyEdit, given that watcher and dialog, overwrites that many bytes at the cursor and refreshes
 * every row. setEnabledFor greys the row out when fewer bytes remain than its width.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;

final  class ValueRow implements View.OnClickListener, View.OnLongClickListener {
	
	final ValueInspector inspector;
	
	int size;
	int viewId;
	TextView valueView, labelView;
	ViewGroup container;
	
	ValueRow(ValueInspector parent, int sizeBytes, int id) {
		inspector = parent;
		
		size = sizeBytes;
		viewId = id;
		
		container = (ViewGroup)parent.editor.findViewById(id);
		
		container.setOnClickListener(this);
		container.setOnLongClickListener(this);
		
		valueView = (TextView)container.getChildAt(1);
		labelView = (TextView)container.getChildAt(0);
	}
	
	/**
	 * With the little-endian box checked, the last byte becomes most significant; unchecked, the
	 * first one does. Bytes 01 02 read as 513 checked and 258 unchecked.
	 */
	final long readLong(byte[] data, int pos) {
		long l = 0;
		
		if (!inspector.littleEndianBox.isChecked()) {
			for (int i = 0; i < size; i++) {
				// Each byte is shifted in from the low end, so widths under 8 leave the upper bits
				// zero.
				l <<= 8;
				l |= data[pos + i] & 0xFF;
			}
		} else {
			for (int i = size-1; i >= 0; --i) {
				l <<= 8;
				l |= data[pos + i] & 0xFF;
			}
		}
		
		return l;
	}
	
	final String readUnsigned(byte[] data, int pos) {
		byte[] bytes = new byte[size];
		
		// Bytes are copied into big-endian order, and signum 1 makes BigInteger treat them as
		// positive: eight FF bytes give 18446744073709551615.
		if (!inspector.littleEndianBox.isChecked()) {
			System.arraycopy(data, pos, bytes, 0, size);
		} else {
			for (int i = 1; i <= size; i++) {
				// For little-endian, i = 1 takes the last byte data[pos + size - 1] into position
				// 0, reversing the order.
				bytes[i-1] = data[size + pos - i];
			}
		}

		return new BigInteger(1, bytes).toString();
	}

	@Override
	public final void onClick(View v) {
		String selection = inspector.selectionView.getText().toString();
		Spannable spannable = new SpannableString(selection);
		
		// The span covers size hex pairs and the spaces between them; size 2 spans "AB CD",
		// characters 0 to 5.
		spannable.setSpan(inspector.highlightSpan, 0, 3 * size - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		inspector.selectionView.setText(spannable);
	}
	
	@Override
	public final boolean onLongClick(View view) {
		// The argument is ignored, so this highlights the row's bytes before the dialog opens.
		onClick(null);
		Context context = view.getContext();
		View holder = View.inflate(context, R.layout.value_row_dialog, null);
		
		final EditText valueEdit = holder.findViewById(R.id.valueEdit);
		final TextView titleView = holder.findViewById(R.id.title);
		final TextView statusView = holder.findViewById(R.id.status);
		
		titleView.setText(labelView.getText());
		
		valueEdit.setText(valueView.getText());
		valueEdit.setSelection(0, valueEdit.length());
		
		
		// Signed rows allow a minus sign, unsigned rows only digits, and float rows digits, minus,
		// point and exponent letters.
		switch (viewId) {
			case R.id.int8Value:
			case R.id.int16Value:
			case R.id.int32Value:
			case R.id.int64Value:
					valueEdit.setKeyListener(DigitsKeyListener.getInstance(true, false));
			break;
			case R.id.uint8Value:
			case R.id.uint16Value:
			case R.id.uint32Value:
			case R.id.uint64Value:
					valueEdit.setKeyListener(DigitsKeyListener.getInstance(false, false));
			break;
			case R.id.floatValue:
			case R.id.doubleValue:
					valueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789-.eE"));
			break;
		}
		
		// The big-endian flag is the inverse of the checkbox, so the encoded bytes match how
		// readLong reads them back.
		NumberInputWatcher watcher = new NumberInputWatcher(valueEdit, statusView, viewId, !inspector.littleEndianBox.isChecked());
		
		AlertDialogHolder d = new DialogBuilder(view.getContext())
			.setView(holder)
			.setPositiveButton(R.string.ok, null)
			.setNegativeButton(R.string.cancel, null)
			.show();
		
		d.getButton(AlertDialog.BUTTON_POSITIVE)
			.setOnClickListener(new EditDialogClickListener(this, watcher, d));
		
		// The soft keyboard is requested for the edit field 200 ms later, posted on the dialog's
		// content view.
		holder.postDelayed(() -> {
				InputMethodManager imm = (InputMethodManager)valueEdit.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(valueEdit, 0);
		}, 200);
		
		return true;
	}

	final void applyEdit(NumberInputWatcher watcher, AlertDialogHolder dialog) {
		boolean ok;
		
		// Empty or invalid input shows the status text as a message and leaves the dialog open.
		if (watcher.empty || watcher.hasError) {
			ok = false;
			LoadingDialog.makeText(watcher.statusView.getContext(), watcher.statusView.getText(), 0).show();
		} else
			ok = true;
		
		if (ok) {
			String name1 = watcher.editText.getText().toString();
			String name2 = valueView.getText().toString();
			
			// The comparison is textual, so "007" against "7" still rewrites the same bytes.
			if (name1.equals(name2)) {
				dialog.dismiss();
			} else {
				HexBuffer buffer = inspector.editor.hexView.buffer;

				buffer.editing = true;
				// The replaced range is exactly the encoded width at the cursor, so the buffer
				// length does not change.
				buffer.replace(watcher.bytes, buffer.cursor, buffer.cursor + watcher.bytes.length);
				buffer.editing = false;
				inspector.editor.hexView.invalidate();
				dialog.dismiss();
				
				inspector.refresh();
				// refresh replaced the preview text, dropping the span, so the highlight is
				// applied again.
				onClick(null);
			}
		}
	}
	
	final void setValueText(String s) {
		valueView.setText(s);
	}
	
	final boolean setEnabledFor(int avail) {
		// For example, 3 remaining bytes enable a 2-byte row but disable a 4-byte one, which shows
		// "----".
		if (avail >= size) {
			valueView.setEnabled(true);
			valueView.setAlpha(1f);
			labelView.setAlpha(1f);
			container.setEnabled(true);
			
			return true;
		}
		
		valueView.setText("----");
		valueView.setEnabled(false);
		valueView.setAlpha(0.3f);
		labelView.setAlpha(0.3f);
		container.setEnabled(false);
		
		return false;
	}
}
