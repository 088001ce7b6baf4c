/*
 * Name prompt used after a folder was opened up for writing. Cancelling, or confirming the
 * unchanged name, restores the saved folder mode; a started rename leaves the folder open for the
 * rename thread.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

final
class RetryWriteDialog extends SingleInputDialog {

  final FileTransfer task;
  RetryWriteDialog(FileTransfer transfer, BaseActivity activity)
  {
    super(activity);

    task = transfer;
   }
  @Override
  protected final void onNegative()
  {
    AppStartup.chmod(task.writablePath, task.permissions);
   }
  @Override
  protected final void onConfirm()
  {
    // The name is compared before any slash is added to targetName.
    if (getText().equals(task.targetName)) {
      AppStartup.chmod(task.writablePath, task.permissions);
    } else {
      if (task.isDirectory) task.targetName += "/";
      task.progressDialog = new DualProgressPanel(task.activity.contextHelper).setDefaultTitle().setMessage("..").show();
      new RenameThread(task, task.isDirectory ? getText() + "/" : getText()).start();
    }
    dialog.dismiss();
   }
}
