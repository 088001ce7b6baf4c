/*
 * Turns messages from an extract worker into changes to the owner's progress dialog, on the thread
 * the handler was built on. The worker writes progressText, currentName, fileProgress and
 * totalProgress on the shared ExtractController, and the message code picks which of them are
 * shown. On completion or cancellation it restores a folder mode saved earlier. Completion also
 * reloads the listing and reports the parent folder as changed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final
class ExtractControllerHandler extends Handler {

  final ExtractController owner;
  ExtractControllerHandler(ExtractController controller)
  {
    super();

    owner = controller;
   }
  @Override
  public final void handleMessage(Message message)
  {
    // Same codes as ExtractHandler: 0 text, 1 bars, 2 done, 3 all, -2 error text in obj, -1
    // failure.
    switch (message.what)
	{
      case 0:
        owner.progressDialog.setTitle(owner.progressText);
        owner.progressDialog.setMessage(owner.currentName);
        break;
        
      // Changes only the two bars, while code 0 changes only the texts and code 3 changes texts
      // and bars together.
      case 1:
		owner.progressDialog.setProgress(owner.fileProgress);
        owner.progressDialog.setSecondaryProgress(owner.totalProgress);
        break;
        
      case 2:
        // Restores the saved folder mode only if permissionPath was set during execute.
        if (owner.permissionPath != null) AppStartup.chmod(owner.permissionPath, owner.permissions);
        owner.activity.reload();
		// The parent of the page's folder goes out as a type-1 change, so any page showing that
		// folder refreshes as well.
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
        
      case -2:
        owner.activity.contextHelper.showMessage((String)message.obj);
        owner.progressDialog.dialog.dismiss();
        break;
        
      case -1:
		if (owner.permissionPath != null) AppStartup.chmod(owner.permissionPath, owner.permissions);
        owner.progressDialog.dialog.dismiss();
        owner.activity.contextHelper.showToast(R.string.operation_cancelled);
        break;
    }
  }
}
