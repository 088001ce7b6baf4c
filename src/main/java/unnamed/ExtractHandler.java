/*
 * Runs on the thread it is created on and turns FileTransfer's worker messages into progress panel
 * updates.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final
class ExtractHandler extends Handler {

  final FileTransfer owner;
  ExtractHandler(FileTransfer ctrl)
  {
    super();

    owner = ctrl;
   }
  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
	{
      // Code 0 shows the step text and entry name, code 1 sets the two bars, and code 3 does both.
      case 0:
        owner.progressDialog.setTitle(owner.progressText);
        owner.progressDialog.setMessage(owner.currentName);
        break;
      case 1:
		owner.progressDialog.setProgress(owner.fileProgress);
        owner.progressDialog.setSecondaryProgress(owner.totalProgress);
        break;
      case 2:
        // Success: restore any folder mode that was opened for writing, reload the page, refresh
        // the archive's parent folder and close the panel.
        if(owner.writablePath != null) AppStartup.chmod(owner.writablePath, owner.permissions);
		owner.activity.reload();
		final String path = AppStartup.normalizePath(new File(owner.activity.path).getParent());
		owner.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.of(path)});
        owner.progressDialog.dialog.dismiss();
		break;
      case 3:
        owner.progressDialog.setTitle(owner.progressText);
        owner.progressDialog.setMessage(owner.currentName);
        owner.progressDialog.setProgress(owner.fileProgress);
        owner.progressDialog.setSecondaryProgress(owner.totalProgress);
        break;
      // Error: the message object carries the text to show.
      case -2:
        owner.activity.contextHelper.showMessage((String)message.obj);
        owner.progressDialog.dialog.dismiss();
        break;
      case -1:
		// Cancel also restores the folder mode before closing the panel.
		if (owner.writablePath != null) AppStartup.chmod(owner.writablePath, owner.permissions);
        owner.progressDialog.dialog.dismiss();
        owner.activity.contextHelper.showToast(R.string.operation_cancelled);
        break;
    }
  }
}
