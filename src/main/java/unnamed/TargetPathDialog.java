/*
 * Name prompt for a rename whose folder is already writable. Confirming a changed name shows the
 * progress panel and starts the rename thread.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

final
class TargetPathDialog extends SingleInputDialog {

  final FileTransfer task;
  TargetPathDialog(FileTransfer transfer, BaseActivity activity)
  {
    super(activity);

    task = transfer;
   }
  @Override
  protected final void onConfirm()
  {
    String path = getText();
    if (task.isDirectory) {
      task.targetName += "/";
      if (!path.endsWith("/")) path += "/";
    } else {
      // File names lose trailing slashes, so "a.txt//" becomes "a.txt"; folder names get exactly
      // one.
      while (path.endsWith("/"))
        path = path.substring(0, path.length() - 1);
    }
    if (!path.equals(task.targetName)) {
      task.progressDialog = new DualProgressPanel(task.activity.contextHelper).setDefaultTitle().setMessage("..").show();
      new RenameThread(task, path).start();
    }
    dialog.dismiss();
  }
}
