/*
 * Opens a RAR file as an ArchiveFolderPage. If its path is already open, that page is selected, or
 * the other pane is switched to, and nothing happens if neither shows it. Otherwise a loading
 * dialog is shown and ArchiveLoaderThread reads the archive, reporting to LoadHandler with the
 * dialog and dualPane.
 */
package unnamed;

import bin.mt.mpro.R;

import java.io.File;

final class RarArchiveOpener implements FileCallback {
  private final EditorLauncher chooser;

  RarArchiveOpener(EditorLauncher chooser) {
    this.chooser = chooser;
  }

  @Override
  public final void onFile(final File file) {
    ActivityContext context = this.chooser.getActivityContext();
    String filePath = file.getPath();
    final DualPaneManager dualPane = context.contextHelper.host;
    if (ArchiveFolderPage.openArchives.contains(filePath)) {
      int pageIndex;
      for (pageIndex = 0; pageIndex < dualPane.pages.size(); ++pageIndex)
        if (dualPane.pages.get(pageIndex) instanceof ArchiveFolderPage && ((ArchiveFolderPage) dualPane.pages.get(pageIndex)).archivePath.equals(filePath)) {
          dualPane.selectPage(pageIndex, context.leftPane);
          return;
        }
      // Only the other pane's page is checked here; a path match switches to that pane. Either way
      // the method returns without loading.
      if (context.getOtherPage() instanceof ArchiveFolderPage) {
        if (((ArchiveFolderPage) context.getOtherPage()).archivePath.equals(filePath)) context.contextHelper.main.switchPane(!context.leftPane);
        return;
      }
    } else {
      ProgressDialogHelper progress = context.contextHelper.createMenuItem(R.string.mt_loading).show();
      LoadHandler loadHandler = new LoadHandler(progress, context, dualPane);
      new ArchiveLoaderThread(context, filePath, loadHandler).start();
    }
  }
}
