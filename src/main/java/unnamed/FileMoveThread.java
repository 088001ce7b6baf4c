/*
 * Renames a list of names in one folder on a worker thread, pairing sources and targets by index.
 * Each step posts the current source as message 0. Names that could not be renamed go into the
 * shared failures list and renamed targets into the fragment's pendingNames. Message 1 signals the
 * end.
 */
package unnamed;

import android.os.Handler;

import bin.mt.mpro.App;

import java.util.ArrayList;

final
class FileMoveThread extends Thread {

  final String[] sources;
  final RenamePreviewDialog owner;
  final String parentPath;
  final ArrayList failures;
  final Handler handler;
  final String[] targets;
  FileMoveThread(RenamePreviewDialog owner, String[] sources, Handler handler, String[] targets, String parentPath, ArrayList failures)
  {
    super();

    this.owner = owner;
    this.sources = sources;
    this.handler = handler;
    this.targets = targets;
    this.parentPath = parentPath;
    this.failures = failures;
   }
  @Override
  public final void run()
  {
    for (int i = 0; i < sources.length; ++i) {
      handler.sendMessage(handler.obtainMessage(0, sources[i]));
      String sourcePath = sources[i];
      String targetPath = targets[i];
      // Unchanged or empty targets are skipped without counting as failures.
      if (!(targetPath.equals(sourcePath))) {
		if (targetPath.length() != 0) {
      if (targetPath.equalsIgnoreCase(sourcePath)) {
        // a change of case only is done through a temporary name
        String tempPath = parentPath + sourcePath + "_" + System.currentTimeMillis();
        String finalPath = parentPath + targetPath;
        if (FileStreams.renameFile(parentPath + sourcePath, tempPath) && FileStreams.renameFile(tempPath, finalPath))
          owner.owner.fragment.pendingNames.add(targetPath);
        else
          failures.add(sourcePath);
      } else if (FileStreams.exists(parentPath + targetPath)) {
        // The target already exists, so this name is reported as failed rather than overwritten.
        failures.add(sourcePath);
      } else if (FileStreams.renameFile(parentPath + sourcePath, parentPath + targetPath)) {
        App.onFileMoved(parentPath + sourcePath, parentPath + targetPath);
        owner.owner.fragment.pendingNames.add(targetPath);
      } else {
        failures.add(sourcePath);
	  }
      }
    }
	}
	handler.sendEmptyMessage(1);
  }
}
