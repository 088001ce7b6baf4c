/*
 * The dialog is built once and reused. showEntries hides the name, type, CRC and folder rows,
 * fills in the path, sizes and counts, then shows the dialog. A long press copies the path of the
 * entry held in entry. With entry null it copies nothing but still consumes the press.
 */
package unnamed;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

/**
 * The properties of RAR entries, in the layout of FileInfoPanel (the zip page's): dirRow holds
 * the CRC, sizeRow the file and folder counts.
 */
public final class FileDetailsDialog implements View.OnLongClickListener {
	public final TextView[] views;
	final TableRow nameRow, typeRow, dirRow, sizeRow, crcRow, otherRow;
	public final AlertDialogHolder alertDialog;
	public final ArchiveFolderPage page;
	public RarPageEntry entry;

	public FileDetailsDialog(ArchiveFolderPage page) {
		this.page = page;
		View view = page.contextHelper.inflate(R.layout.file_info_panel);
		// The positions in views follow this id order; showEntries writes index 1 (path), 3 and 4
		// (sizes) and 7 and 8 (file and folder counts).
		int[] ids = {R.id.info_field0, R.id.label, R.id.secondary_text, R.id.info_field3, R.id.info_field4, R.id.info_field5, R.id.info_field6, R.id.info_field7, R.id.info_field8, R.id.info_field9};
		views = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++)
			views[i] = (TextView) view.findViewById(ids[i]);
		nameRow = (TableRow) view.findViewById(R.id.row1);
		typeRow = (TableRow) view.findViewById(R.id.row2);
		crcRow = (TableRow) view.findViewById(R.id.row3);
		dirRow = (TableRow) view.findViewById(R.id.row4);
		sizeRow = (TableRow) view.findViewById(R.id.row6);
		otherRow = (TableRow) view.findViewById(R.id.row7);
		otherRow.setVisibility(View.GONE);
		alertDialog = page.contextHelper.newDialogBuilder().setView(view).setPositiveButton(R.string.close, null).create();
	}

	/**
	 * Sums sizes and counts over every entry below the selected folders and the selected files.
	 */
	public final void showEntries(List<RarPageEntry> list) {
		nameRow.setVisibility(View.GONE);
		typeRow.setVisibility(View.GONE);
		crcRow.setVisibility(View.GONE);
		dirRow.setVisibility(View.GONE);
		views[1].setText(FileInfoPanel.displayPath(page.getPath()));
		int files = 0, folders = 0;
		long size = 0, packed = 0;
		for (ArchiveEntry item : page.reader.entries)
			for (RarPageEntry selected : list)
				if (selected.isDirectory() ? item.path.startsWith(selected.archiveEntry.path) : item == selected.archiveEntry) {
					if (item.isDirectory())
						folders++;
					else {
						files++;
						size += item.size();
						packed += item.compressedSize();
					}
				}
		// Shows the formatted size followed by the exact byte count in brackets, as "...(1536)"
		// for 1536 bytes.
		views[3].setText(String.format("%s(%d)", SizeFormatter.format(size), size));
		views[4].setText(String.format("%s(%d)", SizeFormatter.format(packed), packed));
		views[7].setText(String.valueOf(files));
		views[8].setText(String.valueOf(folders));
		alertDialog.show();
	}

	@Override
	public final boolean onLongClick(View view) {
		if (entry != null)
			page.contextHelper.main.copyText(entry.archiveEntry.path, R.string.name_copied);
		return true;
	}
}
