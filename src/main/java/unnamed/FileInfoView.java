/*
 * Builds the file info dialog for the FTP list. The constructor inflates the layout, binds the
 * value fields and the rows a caller can show or hide, and creates the dialog. updateInfo fills
 * the size and child counts. A click moves the list to the link target's folder and queues the
 * target's name in pendingNames; a long click copies the entry's path.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;

import bin.mt.mpro.R;

public final class FileInfoView implements View.OnClickListener, View.OnLongClickListener {
	
	public final FtpFileList host;
	
	/**
	 * The index follows vIDs: 0 name, 1 folder, 2 type, 3 size, 4 date, 5 sum, 6 sha1, 7
	 * sha256, 8 child folders, 9 child files, 10 link. Both must keep 11 entries in step.
	 */
	public final TextView[] values = new TextView[11];
	
	public final TableRow sizeRow;
	public final TableRow dateRow;
	public final TableRow typeRow;
	public final TableRow permissionRow;
	public final TableRow ownerRow;
	public final TableRow linkRow;
	public final View divider;
	
	final FileInfoListener listener;
	public final AlertDialogHolder dialog;
	public FtpEntry entry;
	
	boolean initialized = false;
	
	public FileInfoView(FtpFileList host, FileInfoListener listener) {
		this.host = host;
		
		View view = host.contextHelper.inflate(R.layout.dialog_fileinfo);
		int[] vIDs = {R.id.field_name, R.id.field_folder, R.id.field_type
				, R.id.field_size, R.id.field_date_mod, R.id.field_sum, R.id.field_sha1
				, R.id.field_sha256, R.id.field_child, R.id.field_size_child, R.id.field_link};
		
		for (int i = 0; i < values.length; i++) {
			values[i] = (TextView) view.findViewById(vIDs[i]);
		}
		values[5].setTypeface(Typeface.MONOSPACE);
		
		sizeRow = (TableRow) view.findViewById(R.id.tableRow_size);
		dateRow = (TableRow) view.findViewById(R.id.tableRow_date);
		typeRow = (TableRow) view.findViewById(R.id.tableRow_type);
		// The hidden-attribute row is always hidden here and keeps no reference.
		view.findViewById(R.id.tableRow_hidden).setVisibility(View.GONE); //使用しない
		permissionRow = (TableRow) view.findViewById(R.id.tableRow_permission);
		ownerRow = (TableRow) view.findViewById(R.id.tableRow_owner);
		linkRow = (TableRow) view.findViewById(R.id.tableRow_link);
		divider = view.findViewById(R.id.divider3);
		
		this.listener = listener;
		
		dialog = host.contextHelper.newDialogBuilder()
				.setView(view)
				.setPositiveButton(R.string.dialog_ok, null)
				.create();
	}
	
	@SuppressLint("SetTextI18n")
	public final void updateInfo(long childSize, int folderCount, int fileCount) {
		// For example, 2048 bytes shows the formatted size followed by (2048).
		values[3].setText(SizeFormatter.format(childSize) + "(" + childSize + ")");
		values[8].setText(String.valueOf(folderCount));
		values[9].setText(String.valueOf(fileCount));
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		String path = values[10].getText().toString();
		// A relative link is resolved against the folder field text; for example, link b/c in
		// folder /x/ gives /x/b/c.
		if (!path.startsWith("/")) {
			path = values[1].getText().toString() + path;
		}
		File file = new File(path);
		host.pendingNames.add(file.getName());
		String parent = file.getParent();
		// The parent gets a trailing slash before it is compared with host.path. The first
		// argument is true only when that parent differs from the current folder.
		if (!parent.endsWith("/")) {
			parent += "/";
		}
		host.updateSelection(!parent.equals(host.path), parent, false);
	}
	
	@Override
	public final boolean onLongClick(View v) {
		// With no entry set nothing is copied, but the long click is still consumed.
		if (entry != null) {
			host.contextHelper.main.copyText(entry.getPath(), R.string.message_pathCopied);
		}
		return true;
	}
	
}
