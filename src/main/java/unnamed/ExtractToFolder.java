/*
 * Asks for the name of a folder to extract into, inside the page's current folder, and then starts
 * the extraction. When the current folder is not writable, promptCreateOrOpen saves its mode and
 * opens it to 777. It keeps the path and old mode in savedPath and savedMode for the dialog
 * listeners it installs. openFolder records the first new name below the root in pendingNames,
 * shows a progress panel and hands the target to an ExtractThread. DirHandler is built around this
 * object to report back.
 */
package unnamed;

import bin.mt.mpro.R;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.File;

public final class ExtractToFolder {
	public final FileListFragment activity;
	final File folder;
	DualProgressPanel navigator;
	String savedPath;
	String savedMode;
	String currentName;
	String statusText;
	public final Handler handler;
	int selectedId;
	long bytesDone;
	int percent;
	boolean busy;
	public ExtractToFolder(final FileListFragment panel, final String path){
		savedPath = null;
		savedMode = null;
		handler = new DirHandler(this);
		bytesDone = 0;
		busy = false;
		activity = panel;
		// folder is taken relative to the page's root; only its name is used here, to seed the
		// name field.
		this.folder = new File(panel.rootPath + path);
	}
	public final void promptCreateOrOpen(){
		File current = new File(activity.currentPath);
		if(FileStreams.canWrite(current)){
			View form = activity.contextHelper.inflate(R.layout.folder_create_panel);
			RadioButton modePick = form.findViewById(R.id.mode_base_name);
			EditText nameField = form.findViewById(R.id.name);
			String base = baseName(folder.getName());
			// For a folder named "app.zip" the field starts as "app/".
			nameField.setText(base + "/");
			AlertDialogHolder dlg = activity.contextHelper.newDialogBuilder().setView(form)
				.setPositiveButton(R.string.action_new, null)
				.setNegativeButton(R.string.action_close, null).show();
			dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new NewFolderAltListener(this, modePick, dlg, nameField));
			return;
		}
		// Only a nine-character mode is accepted; any other result stops here, before anything is
		// changed.
		this.savedMode = AppStartup.getMode(current.getPath());
		if(this.savedMode.length() != 9){
			activity.contextHelper.showMessage(activity.contextHelper.getString(R.string.error_permission, current.getPath()));
			return;
		}
		this.savedMode = AppStartup.convertMode(this.savedMode, false);
		AppStartup.chmod(current.getPath(), "777");
		if(current.canWrite()){
			this.savedPath = current.getPath();
			View form = activity.contextHelper.inflate(R.layout.folder_create_panel);
			RadioButton modePick = form.findViewById(R.id.mode_base_name);
			EditText nameField = form.findViewById(R.id.name);
			String base = baseName(folder.getName());
			nameField.setText(base + "/");
			AlertDialogHolder cancelBtn = activity.contextHelper.newDialogBuilder().setView(form)
				.setNotCancelable()
				.setPositiveButton(R.string.action_new, null)
				.setNegativeButton(R.string.action_close, new NewFolderCancelListener(this)).show();
			cancelBtn.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new NewFolderListener(this, modePick, cancelBtn, nameField));
			return;
		}
		// Opening the mode did not make the folder writable, so the saved mode is put back before
		// reporting.
		AppStartup.chmod(current.getPath(), this.savedMode);
		activity.contextHelper.showMessage(activity.contextHelper.getString(R.string.error_permission, current.getPath()));
	}
	private static String baseName(String name){
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot whole: ".hidden" stays ".hidden",
		// "a.b.zip" gives "a.b".
		return name.substring(0, dot > 0 ? dot : name.length());
	}
	final void openFolder(final String target){
		boolean isRoot = target.equals(activity.rootPath);
		if(!isRoot){
			// Only the first name below the root is recorded; with no slash in the rest, all of it
			// is taken.
			String rel = target.substring(activity.rootPath.length());
			int slash = rel.indexOf('/');
			if(slash == -1) slash = rel.length();
			activity.pendingNames.add(rel.substring(0, slash));
		}
		navigator = new DualProgressPanel(activity.contextHelper).setDefaultTitle().setMessage("..").show();
		new ExtractThread(this, target, isRoot).start();
	}
}
