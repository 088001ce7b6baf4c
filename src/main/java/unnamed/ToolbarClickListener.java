/*
 * Handles a click according to mode.filter.mode. The click can select every visible entry, recount
 * the selection, set the selection state from a flag, open the import dialog, or flip a toggle
 * that also sets App's enabled state. When mode.filtered is set, the selection cases walk only the
 * first filteredCount indexes of filteredIndexes instead of all entries.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import bin.mt.apk.TranslationMode;
import bin.mt.mpro.App;

public final class ToolbarClickListener implements View.OnClickListener {
    private final TranslationMode mode;

    public ToolbarClickListener(TranslationMode mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch(mode.filter.mode) {
            case 0: {
                mode.selectedCount = 0;
                if(mode.filtered) {
                    for(int i = 0; i < mode.filteredCount; i++) {
                        // Only entries for which setSelected returns true are counted, and the
                        // count is rebuilt from zero on each click.
                        if(mode.entries.get(mode.filteredIndexes[i]).setSelected(true)) {
                            mode.selectedCount++;
                        }
                    }
                } else {
                    for(WordEntry e : mode.entries) {
                        if(e.setSelected(true)) {
                            mode.selectedCount++;
                        }
                    }
                }
                mode.updateSelection(true);
                mode.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                mode.selectedCount = 0;
                if(mode.filtered) {
                    for(int i = 0; i < mode.filteredCount; i++) {
                        if(mode.entries.get(mode.filteredIndexes[i]).isSelected()) {
                            mode.selectedCount++;
                        }
                    }
                } else {
                    for(WordEntry e : mode.entries) {
                        if(e.isSelected()) {
                            mode.selectedCount++;
                        }
                    }
                }
                // With nothing selected, the selection state is turned off and the adapter is not
                // notified.
                if(mode.selectedCount == 0) {
                    mode.updateSelection(false);
                } else {
                    mode.updateSelection(true);
                    mode.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 2: {
                mode.updateSelection(mode.filter.flag);
                return;
            }
            case 3: {
                if(mode.importDialog == null) {
                    mode.importDialog = new ImportDialog(mode);
                }
                ImportDialog importDialog = mode.importDialog;
                // The dialog is shown before its buttons are fetched, because an AlertDialog's
                // getButton returns null until the dialog has been shown.
                importDialog.dialog.show();
                // Button listeners are set directly on the buttons only on the first show; later
                // clicks call reopen instead.
                if(importDialog.firstRun) {
                    importDialog.firstRun = false;
                    if(importDialog.items.size() == 0) {
                        importDialog.load();
                    }
                    importDialog.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new NegativeClickListener(importDialog));
                    importDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new PositiveClickListener(importDialog));
                } else {
                    importDialog.reopen();
                }
                return;
            }
            case 4: {
                // The toggle flips on each click, and the same value goes to both updateSelection
                // and App.setEnabled.
                mode.toggled = !mode.toggled;
                mode.updateSelection(mode.toggled);
                App.setEnabled(mode.toggled);
                break;
            }
            default:
                break;
        }
    }
}
