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
	public FileEntry3 entry;

	public FileDetailsDialog(ArchiveFolderPage page) {
		this.page = page;
		View view = page.contextHelper.inflate(2131427458);
		int[] ids = {2131296646, 2131296647, 2131296650, 2131296651, 2131296652, 2131296653, 2131296654, 2131296655, 2131296656, 2131296657};
		views = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++)
			views[i] = (TextView) view.findViewById(ids[i]);
		nameRow = (TableRow) view.findViewById(2131296627);
		typeRow = (TableRow) view.findViewById(2131296630);
		crcRow = (TableRow) view.findViewById(2131296633);
		dirRow = (TableRow) view.findViewById(2131296634);
		sizeRow = (TableRow) view.findViewById(2131296636);
		otherRow = (TableRow) view.findViewById(2131296628);
		otherRow.setVisibility(View.GONE);
		alertDialog = page.contextHelper.newDialogBuilder().setView(view).setPositiveButton(2131624035, null).create();
	}

	/**
	 * Sums sizes and counts over every entry below the selected folders and the selected files.
	 */
	public final void showEntries(List<FileEntry3> list) {
		nameRow.setVisibility(View.GONE);
		typeRow.setVisibility(View.GONE);
		crcRow.setVisibility(View.GONE);
		dirRow.setVisibility(View.GONE);
		views[1].setText(FileInfoPanel.displayPath(page.getPath()));
		int files = 0, folders = 0;
		long size = 0, packed = 0;
		for (ArchiveEntry item : page.reader.entries)
			for (FileEntry3 selected : list)
				if (selected.isDirectory() ? item.path.startsWith(selected.archiveEntry.path) : item == selected.archiveEntry) {
					if (item.isDirectory())
						folders++;
					else {
						files++;
						size += item.size();
						packed += item.compressedSize();
					}
				}
		views[3].setText(String.format("%s(%d)", SizeFormatter.format(size), size));
		views[4].setText(String.format("%s(%d)", SizeFormatter.format(packed), packed));
		views[7].setText(String.valueOf(files));
		views[8].setText(String.valueOf(folders));
		alertDialog.show();
	}

	@Override
	public final boolean onLongClick(View view) {
		if (entry != null)
			page.contextHelper.main.copyText(entry.archiveEntry.path, 2131624201);
		return true;
	}
}
