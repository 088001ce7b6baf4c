package unnamed;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the dex files checked in the MultiDex list of a zip page together, as MultiDexOpenListener
 * does for the file list, after extracting them into the page's cache folder.
 */
final class MultiDexOkListener implements View.OnClickListener {
	private final boolean[] checked;
	private final ArscResult host;
	private final AlertDialogHolder dialog;
	private final ArrayList items;
	private final Class activityClass;

	MultiDexOkListener(FileMenuCallback owner, boolean[] checked, ArscResult host, AlertDialogHolder dialog, ArrayList items, Class activityClass) {
		this.checked = checked;
		this.host = host;
		this.dialog = dialog;
		this.items = items;
		this.activityClass = activityClass;
	}

	@Override
	public final void onClick(View view) {
		final ArrayList<FileItem> chosen = new ArrayList<>();
		for (int i = 0; i < checked.length; i++)
			if (checked[i])
				chosen.add((FileItem) items.get(i));
		// At least one must be checked; the dialog stays open otherwise.
		if (chosen.isEmpty()) {
			host.contextHelper.showToast(R.string.no_dex_selected);
			return;
		}
		dialog.dismiss();
		final ImageDialogListener handler = new ImageDialogListener(host.contextHelper.createMenuItem(R.string.loading).show(), host);
		new Thread(() -> {
			try {
				File dir = host.getTempFile();
				dir.mkdirs();
				String[] paths = new String[chosen.size()];
				for (int i = 0; i < paths.length; i++) {
					File out = new File(dir, chosen.get(i).name);
					host.fileSource.extract(chosen.get(i).index, out);
					paths[i] = out.getPath();
				}
				Intent intent = new Intent(host.contextHelper.main, activityClass);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.putExtra("files", paths);
				handler.sendMessage(handler.obtainMessage(0, intent));
			} catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
			}
		}).start();
	}
}
