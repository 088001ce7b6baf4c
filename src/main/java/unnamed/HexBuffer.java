package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The bytes a HexEditView shows, with the cursor, the selection (both ends inclusive), the marks of
 * changed bytes and the edit history. Without a selection both ends equal the cursor.
 */
public final class HexBuffer {
	public static byte[] clipboard;

	public byte[] data = EditHistory.EMPTY_DATA;
	public boolean[] marks = EditHistory.EMPTY_MARKS;
	public int length;
	public int cursor;
	public boolean hasSelection;
	public int selectionStart;
	public int selectionEnd;
	/**
	 * Set while only the high nibble of the byte at the cursor has been typed.
	 */
	public boolean nibbleMode;
	/**
	 * While set, replace neither moves the cursor nor notifies; the caller does both afterwards.
	 */
	public boolean editing;
	public int addressWidth = 4;
	public int bytesPerLine = 16;
	public final EditHistory history = new EditHistory();
	public Runnable listener;
	private int changeCount;
	private int savedCount;

	public static boolean hasClipboard() {
		return clipboard != null && clipboard.length > 0;
	}

	public final void load(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, in.available()));
		byte[] buf = new byte[65536];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		data = out.toByteArray();
		length = data.length;
		marks = new boolean[length];
		updateAddressWidth();
	}

	public final int getChangeCount() {
		return changeCount;
	}

	/**
	 * Records that the bytes as they were at change count are on disk.
	 */
	public final void markSaved(int count) {
		savedCount = count;
		if (count == changeCount) {
			Arrays.fill(marks, false);
		}
	}

	public final boolean isModified() {
		return changeCount != savedCount;
	}

	private void updateAddressWidth() {
		// Hex digits of the largest offset, at least 4: 0x10000 bytes need 5.
		addressWidth = Math.max(4, (32 - Integer.numberOfLeadingZeros(length) + 3) / 4);
	}

	public final void setCursor(int offset) {
		cursor = Math.max(0, Math.min(offset, length));
		hasSelection = false;
		nibbleMode = false;
		selectionStart = selectionEnd = cursor;
	}

	public final void select(int start, int end) {
		hasSelection = true;
		nibbleMode = false;
		selectionStart = start;
		selectionEnd = end;
		cursor = start;
	}

	public final byte[] copySelection() {
		return hasSelection ? Arrays.copyOfRange(data, selectionStart, selectionEnd + 1) : null;
	}

	/**
	 * Replaces the selection, or inserts at the cursor without one. Null deletes.
	 */
	public final void replaceSelection(byte[] bytes) {
		if (hasSelection) {
			replace(bytes, selectionStart, selectionEnd + 1);
		} else {
			replace(bytes, cursor, cursor);
		}
	}

	/**
	 * Writes one typed nibble over the byte at the cursor, appending a byte at the end.
	 */
	public final void typeNibble(int digit) {
		boolean low = nibbleMode;
		int offset = low ? cursor : (hasSelection ? selectionStart : cursor);
		int old = offset < length ? data[offset] & 0xFF : 0;
		int value = low ? (old & 0xF0) | digit : (digit << 4) | (old & 0x0F);
		replace(new byte[]{ (byte) value }, offset, Math.min(offset + 1, length));
		if (low) {
			setCursor(offset + 1);
		} else {
			cursor = offset;
			nibbleMode = true;
		}
	}

	/**
	 * Replaces start to end (exclusive) by bytes; null deletes.
	 */
	public final void replace(byte[] bytes, int start, int end) {
		EditRecord record = new EditRecord();
		int last = history.records.size() - 1;
		int lastType = last < 0 ? 0 : history.records.get(last).type;
		record.type = editing && (lastType == 3 || lastType == 1 && history.groupOpen) ? 1 : 0;
		history.groupOpen = record.type == 1;
		record.offset = start;
		record.selectionStart = selectionStart;
		record.selectionEnd = selectionEnd;
		record.selectionMode = hasSelection ? 2 : nibbleMode ? 1 : 0;
		record.cursorBefore = cursor;
		record.oldData = Arrays.copyOfRange(data, start, end);
		record.oldMarks = Arrays.copyOfRange(marks, start, end);
		record.newData = bytes == null ? EditHistory.EMPTY_DATA : bytes.clone();
		record.newMarks = new boolean[record.newData.length];
		Arrays.fill(record.newMarks, true);
		apply(start, end - start, record.newData, record.newMarks);
		if (!editing) {
			setCursor(start + record.newData.length);
		}
		record.cursorAfter = cursor;
		history.add(record);
		if (!editing) {
			notifyChanged();
		}
	}

	private void apply(int start, int removed, byte[] bytes, boolean[] newMarks) {
		int newLength = length - removed + bytes.length;
		if (newLength > data.length) {
			data = Arrays.copyOf(data, Math.max(newLength, data.length + (data.length >> 1)));
			marks = Arrays.copyOf(marks, data.length);
		}
		int tail = length - start - removed;
		System.arraycopy(data, start + removed, data, start + bytes.length, tail);
		System.arraycopy(marks, start + removed, marks, start + bytes.length, tail);
		System.arraycopy(bytes, 0, data, start, bytes.length);
		System.arraycopy(newMarks, 0, marks, start, bytes.length);
		length = newLength;
		changeCount++;
		if (cursor > length) {
			setCursor(length);
		}
		updateAddressWidth();
	}

	public final boolean undo() {
		if (history.records.isEmpty()) return false;
		EditRecord record;
		do {
			record = history.records.remove(history.records.size() - 1);
			history.usedSize -= record.size();
			history.redoRecords.add(record);
			if (record.type != 3) {
				apply(record.offset, record.newData.length, record.oldData, record.oldMarks);
			}
		} while (record.type == 1 && !history.records.isEmpty());
		setCursor(record.cursorBefore);
		if (record.selectionMode == 2) {
			select(record.selectionStart, record.selectionEnd);
		}
		cursor = record.cursorBefore;
		nibbleMode = record.selectionMode == 1;
		notifyChanged();
		return true;
	}

	public final boolean redo() {
		if (history.redoRecords.isEmpty()) return false;
		EditRecord record;
		do {
			record = history.redoRecords.remove(history.redoRecords.size() - 1);
			history.records.add(record);
			history.usedSize += record.size();
			if (record.type != 3) {
				apply(record.offset, record.oldData.length, record.newData, record.newMarks);
			}
		} while (record.type != 0 && !history.redoRecords.isEmpty()
				&& history.redoRecords.get(history.redoRecords.size() - 1).type == 1);
		setCursor(record.cursorAfter);
		notifyChanged();
		return true;
	}

	/**
	 * Ends a group of edits and tells the listener that the bytes or the cursor changed.
	 */
	public final void notifyChanged() {
		history.groupOpen = false;
		if (listener != null) {
			listener.run();
		}
	}
}
