package unnamed;

/**
 * One undoable change of a HexBuffer. Type 0 replaces oldData at offset by newData, type 1 does
 * the same as part of the group opened by the type 3 record below it; type 3 holds only the
 * selection and cursor state from before the group.
 */
public final class EditRecord {
	public int type;
	public int offset;
	public int selectionStart;
	public int selectionEnd;
	/**
	 * 2 with a selection, 1 while only the high nibble of the cursor byte is typed, else 0.
	 */
	public int selectionMode;
	public int cursorBefore;
	public int cursorAfter;
	public byte[] oldData;
	public byte[] newData;
	public boolean[] oldMarks;
	public boolean[] newMarks;

	/**
	 * Rough memory use, counted against the history's limit.
	 */
	public final int size() {
		return 48 + oldData.length + newData.length + oldMarks.length + newMarks.length;
	}
}
