/*
 * Shows the bytes at the hex view's cursor decoded as ten numeric types, one ValueRow each, and
 * re-decodes whenever the little-endian checkbox changes. refresh reads the buffer directly and
 * counts the bytes available from the cursor. It prints up to eight of them as hex, then asks each
 * row whether enough bytes remain and fills in its text. Rows read the byte order from the
 * checkbox held here and use selectionView and highlightSpan for highlighting.
 */
package unnamed;

import android.text.style.BackgroundColorSpan;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import bin.mt.hex.HexEditView;
import bin.mt.hex.HexEditor;

public final class ValueInspector implements CompoundButton.OnCheckedChangeListener {

	final HexEditor editor;
	final TextView selectionView;
	
	private final ValueRow int8Row
		, uint8Row
		, int16Row
		, uint16Row
		, int32Row
		, uint32Row
		, int64Row
		, uint64Row
		, floatRow
		, doubleRow;
		
		
	final CheckBox littleEndianBox;
	
	/**
	 * Keeps the divider colour's RGB and masks its alpha with 0x60, so an opaque colour becomes at
	 * most 0x60 alpha.
	 */
	BackgroundColorSpan highlightSpan = new BackgroundColorSpan(ThemeHelper.dividerColor & 0x60FFFFFF);
	
	public ValueInspector(HexEditor editor) {
		this.editor = editor;
		
		littleEndianBox = editor.findViewById(R.id.checkbox_little_endian);
		selectionView = editor.findViewById(R.id.selectionSizeView);
		
		int8Row = new ValueRow(this, 1, R.id.int8Value);
		uint8Row = new ValueRow(this, 1, R.id.uint8Value);
		int16Row = new ValueRow(this, 2, R.id.int16Value);
		uint16Row = new ValueRow(this, 2, R.id.uint16Value);
		int32Row = new ValueRow(this, 4, R.id.int32Value);
		uint32Row = new ValueRow(this, 4, R.id.uint32Value);
		int64Row = new ValueRow(this, 8, R.id.int64Value);
		uint64Row = new ValueRow(this, 8, R.id.uint64Value);
		floatRow = new ValueRow(this, 4, R.id.floatValue);
		doubleRow = new ValueRow(this, 8, R.id.doubleValue);
		
		littleEndianBox.setOnCheckedChangeListener(this);
	}
	
	public final void refresh() {
		HexEditView view = editor.hexView;
		byte[] data = view.buffer.data;
		
		int ps = view.buffer.cursor;
		int avail;
		
		// With a selection the count stops at the selection end: cursor 10 and end 13 give 4, so
		// the 64-bit rows are disabled. Without one, cursor 10 in a 12-byte buffer gives 2.
		if (view.buffer.hasSelection)
			avail = view.buffer.selectionEnd + 1 - ps;
		else
			avail = view.buffer.length - ps;
		
		int max = 8;
		// Eight is the widest decoded type. When nothing is available the preview keeps its
		// previous text.
		int size = Math.min(avail, max);
		
		if (size > 0) {
			StringBuilder builder = new StringBuilder(size * 3);
			
			for (int i = 0; i < size; ++i) {
				builder.append(String.format("%02X ", data[ps + i]&0xFF));
			}
			// Dropping the trailing space makes the text exactly 3 * size - 1 characters, the span
			// end ValueRow highlights.
			builder.deleteCharAt(builder.length()-1);
			selectionView.setText(builder.toString());
		}
		
		if (int8Row.setEnabledFor(avail)) {
			long i = int8Row.readLong(data, ps);
			// readLong zero-extends, so the cast restores the sign: byte FF shows -1 here and 255
			// in the uint8 row.
			String s = String.valueOf((byte)i);
			int8Row.setValueText(s);
		}
		if (uint8Row.setEnabledFor(avail)) {
			long i = uint8Row.readLong(data, ps);
			String s = String.valueOf(i);
			uint8Row.setValueText(s);
		}
		if (int16Row.setEnabledFor(avail)) {
			long i = int16Row.readLong(data, ps);
			String s = String.valueOf((short)i);
			int16Row.setValueText(s);
		}
		if (uint16Row.setEnabledFor(avail)) {
			long i = uint16Row.readLong(data, ps);
			String s = String.valueOf(i);
			uint16Row.setValueText(s);
		}
		if (int32Row.setEnabledFor(avail)) {
			long i = int32Row.readLong(data, ps);
			String s = String.valueOf((int)i);
			int32Row.setValueText(s);
		}
		if (uint32Row.setEnabledFor(avail)) {
			long i = uint32Row.readLong(data, ps);
			String s = String.valueOf(i);
			uint32Row.setValueText(s);
		}
		
		if (int64Row.setEnabledFor(avail)) {
			long i = int64Row.readLong(data, ps);
			String s = String.valueOf(i);
			int64Row.setValueText(s);
		}
		
		if (uint64Row.setEnabledFor(avail)) {
			// A long cannot hold values above Long.MAX_VALUE as positive, so uint64 goes through
			// BigInteger.
			String s = uint64Row.readUnsigned(data, ps);
			uint64Row.setValueText(s);
		}
		
		if (floatRow.setEnabledFor(avail)) {
			// The low 32 bits are reinterpreted as float bits.
			int i = (int)floatRow.readLong(data, ps);
			String s = Float.toString(Float.intBitsToFloat(i));
			floatRow.setValueText(s);
		}
		
		if (doubleRow.setEnabledFor(avail)) {
			long i = doubleRow.readLong(data, ps);
			String s = Double.toString(Double.longBitsToDouble(i));
			doubleRow.setValueText(s);
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		refresh();
	}
}
