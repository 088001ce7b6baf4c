package unnamed;

import android.os.Handler;

import java.io.File;

public final 
class FileTransfer {
  final boolean isDirectory;
  public final ArscResult activity;
  DualProgressPanel progressDialog;
  private final int selectionStart;
  private final int selectionEnd;
  int fileProgress;
  int totalProgress;
  String currentName;
  String progressText;
  String targetName;
  String writablePath;
  String permissions;
  long copiedBytes;
  public final Handler handler;
  public FileTransfer(ArscResult page, FileItem item)
  {
    writablePath = null;
    permissions = null;
    handler = new ExtractHandler(this);
    copiedBytes = 0L;
    activity = page;
    targetName = item.getTargetName();
    isDirectory = item.isFolder();
    // The selection covers the name before the last dot, shifted by the prefix length.
    // With prefix "res/" and "icon.png" it is 4 to 8. With no dot, or a dot only at index 0, the
    // whole path is selected.
    int index = item.name.lastIndexOf('.');
    if (index <= 0) index = item.name.length(); 
    selectionStart = item.prefix == null ? 0 : item.prefix.length();
    selectionEnd = index + selectionStart;
   }

  public final void execute()
  {
    File parent = new File(activity.path).getParentFile();
    // A writable folder goes straight to asking for the target name.
    if (FileStreams.canWrite(parent)) {
      new TargetPathDialog(this, activity.contextHelper.main).setTitle(R.string.menu_rename).setText(targetName).setSelection(selectionStart, selectionEnd).show(true);
    } else {
      // temporarily open up the folder and restore its mode afterwards
      permissions = AppStartup.getMode(parent.getPath());
      // Only a 9-character mode is converted and opened up. Any other length ends in the error
      // message.
      if (permissions.length() == 9)
	  {
        permissions = AppStartup.convertMode(permissions, false);
        AppStartup.chmod(parent.getPath(), "777");
        if (parent.canWrite()) {
          writablePath = parent.getPath();
          new RetryWriteDialog(this, activity.contextHelper.main).setTitle(R.string.menu_rename).setText(targetName).setSelection(selectionStart, selectionEnd).show(true);
          return;
        }
        // Still not writable, so the saved mode is restored before reporting.
        AppStartup.chmod(parent.getPath(), permissions);
      }
      activity.contextHelper.showMessage(activity.contextHelper.formatString(R.string.no_write_permission, activity.path));
    }
  }
}
