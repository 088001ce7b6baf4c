package unnamed;

import java.util.ArrayList;

/**
 * Undo and redo stacks of a HexBuffer, kept under a memory limit.
 */
public final class EditHistory {
	public static final byte[] EMPTY_DATA = new byte[0];
	public static final boolean[] EMPTY_MARKS = new boolean[0];
	private static final int LIMIT = 16 * 1024 * 1024;

	public final ArrayList<EditRecord> records = new ArrayList<>();
	final ArrayList<EditRecord> redoRecords = new ArrayList<>();
	public int usedSize;
	/**
	 * Set while records of type 1 still join the group of the last type 3 record.
	 */
	boolean groupOpen;

	final void add(EditRecord record) {
		records.add(record);
		usedSize += record.size();
		redoRecords.clear();
		trim();
	}

	/**
	 * Drops the oldest records, a whole group at a time, until the used size fits the limit.
	 * The newest record always stays.
	 */
	public final void trim() {
		while (usedSize > LIMIT && records.size() > 1) {
			do {
				usedSize -= records.remove(0).size();
			} while (!records.isEmpty() && records.get(0).type == 1);
		}
	}
}
