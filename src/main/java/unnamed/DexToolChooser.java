/*
 * Handles a pick from the dex menu built by FileOpeners.showDexMenu. It closes the menu, then
 * opens the screen or runs the action for that index. Index 2 means something different depending
 * on whether that menu had three or four entries.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DexEditor;
import bin.mt.apk.DexTranslationMode;
import bin.mt.dex.DexEditorPlus;

final class DexToolChooser implements DialogInterface.OnClickListener {
  private final EditorLauncher chooser;
  private final ActivityContext context;
  private final ContextHelper helper;

  DexToolChooser(EditorLauncher chooser, ActivityContext context, ContextHelper helper) {
    this.chooser = chooser;
    this.context = context;
    this.helper = helper;
  }
  
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    switch (which) {
      case 0:
        chooser.launchActivity(DexEditor.class);
        break;
      case 1:
        chooser.launchActivity(DexEditorPlus.class);
        break;
      case 2:
        // In the four-entry menu, index 2 hands a TranslationDialog to withFile when the pick came
        // from a FileListFragment. From an ArscResult it only shows a message.
        if (context instanceof FileListFragment) {
          chooser.withFile(new TranslationDialog(helper, context));
          break;
        }
        if (context instanceof ArscResult) {
          helper.main.showMessage(R.string.mt_select_dex, R.string.mt_ok);
          break;
        }
        // In the three-item menu, index 2 is the last entry.
      case 3:
        chooser.launchActivity(DexTranslationMode.class);
        break;
    }
  }
}
