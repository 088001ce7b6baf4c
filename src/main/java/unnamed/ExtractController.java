/*
 * Holds the shared progress state of a copy run and starts it. execute checks the archive's folder
 * for write access, opening it up temporarily when needed, and asks for confirmation. startCopy
 * shows the progress panel and starts the worker thread, whose listener fills these fields for the
 * handler to display.
 */
package unnamed;

import android.os.Handler;

import java.io.File;

public final 
class ExtractController {
  public final ArscResult activity;
  DualProgressPanel progressDialog;
  int fileProgress;
  int totalProgress;
  String currentName = null;
  String progressText;
  String permissionPath = null;
  String permissions = null;
  /**
   * Compressed bytes of finished or skipped entries, which form the base of total progress.
   */
  long copiedBytes = 0L;
  public final Handler handler;
  public ExtractController(ArscResult p1)
  {
    handler = new ExtractControllerHandler(this);
    activity = p1;
   }
  final void startCopy()
  {
    progressDialog = new DualProgressPanel(activity.contextHelper).setDefaultTitle().setMessage("..").show();
    new CopyThread(this).start();
   }
  public final void execute()
  {
    File folder = new File(activity.path).getParentFile();
    // A writable folder skips the mode change and asks for confirmation directly.
    if (FileStreams.canWrite(folder)) {
      activity.contextHelper.newDialogBuilder().setTitle(R.string.menu_delete).setMessage(activity.getString(R.string.menu_delete)).setPositiveButton(R.string.ok, new RetryClickListener(this)).setNegativeButton(R.string.cancel, null).show();
    } else {
      // temporarily open up the folder and restore its mode afterwards
      permissions = AppStartup.getMode(folder.getPath());
      // Only a nine-character mode string is handled; anything else falls through to the
      // no-permission message.
      if (permissions.length() == 9)
	  {
        permissions = AppStartup.convertMode(permissions, false);
        AppStartup.chmod(folder.getPath(), "777");
        if (folder.canWrite()) {
          permissionPath = folder.getPath();
          RetryClickListener retry = new RetryClickListener(this);
          activity.contextHelper.newDialogBuilder().setTitle(R.string.menu_delete).setMessage(activity.getString(R.string.menu_delete)).setPositiveButton(R.string.ok, retry).setNegativeButton(R.string.cancel, retry).show();
          return;
        }
        // The folder stayed unwritable even at 777, so the saved mode is restored before the
        // failure is reported.
        AppStartup.chmod(folder.getPath(), permissions);
      }
      activity.contextHelper.showMessage(activity.contextHelper.formatString(R.string.no_write_permission, activity.path));
    }
   }
}
