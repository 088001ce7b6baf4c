/*
 * Dialog that asks for a folder name on the FTP host. It checks the name locally and then starts
 * CreateFolderTask with the name and the pressed button.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bin.mt.mpro.Main;

public final class NewFolderDialog implements DialogInterface.OnClickListener {
   private final AlertDialogHolder dialog;
   final EditText nameField;
   final FtpFileList host;
   
   public NewFolderDialog(FtpFileList host0) {
      host = host0;
      View view = host0.contextHelper.inflate(R.layout.dlg_add_folder_bk);
      ((TextView) view.findViewById(R.id.message)).setText(R.string.createDir);
      nameField = (EditText) view.findViewById(R.id.dlg_edit_name);
      dialog = host0.contextHelper.newDialogBuilder().setView(view)
              .setPositiveButton(R.string.addDir, this)
              .setNegativeButton(R.string.remove, this)
              .setNeutralButton(R.string.cancel, null)
              .create();
      // The show and the focus request are staggered, 150 ms then 350 ms, so the focus runnable
      // runs after the dialog is up.
      Main.postOnUiDelayed(dialog::show, 150);
      Main.postOnUiDelayed(new EditorFocusRunnable(this), 350);
   }
   @Override
   public final void onClick(DialogInterface arg1, int which) {
      // An empty name is silently ignored.
      if(nameField.getText().length() == 0) return;

      String name = nameField.getText().toString();
      if(name.contains("\\") || name.contains("/")) {
		   host.contextHelper.showToast(R.string.access_denied);
         return;
      }

      // The duplicate check ignores case, so "Docs" is rejected if "docs" is listed. It only sees
      // entries already loaded into host.entries.
      FtpEntry[] entries = host.entries;
      for(int i = 0; i < entries.length; i++) {
    	  if(entries[i].name.equalsIgnoreCase(name)) {
    		  host.contextHelper.showToast(R.string.file_exists);
        	  return;
          }
      }

        CreateFolderTask task = new CreateFolderTask(this, which, name);
		task.start();
   }
}
