/*
 * Parses the dialog's text as configuration flags and adds a new configuration with them to the
 * editor's current type, unless one with equal flags already exists.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

import java.util.Iterator;

public final class AddEntryDialog extends SingleInputDialog {

    final ArscEditor editor;

    public AddEntryDialog(BaseActivity activity, ArscEditor editor) {
        super(activity);
        this.editor = editor;
    }

    @Override
    protected final void onConfirm() {
        ConfigFlags newConfig;
        try {
            newConfig = ConfigFlags.parse(getText());
        } catch (Exception e) {
            editor.showMessage(R.string.error_title, e.getMessage(), false);
            return;
        }
        // Check duplicate
        for (Iterator iterator = editor.currentType.getConfigSets().iterator(); iterator.hasNext();) {
            ConfigGroup config = (ConfigGroup) iterator.next();
            if (config.getFlags().equals(newConfig)) {
                editor.showToast(R.string.config_exists);
                return;
            }
        }
        dialog.dismiss();
        try {
            editor.currentType.addConfig(newConfig);
            editor.adapter.notifyDataSetChanged();
            editor.modified = true;
        } catch (Exception e) {
            editor.showError(e, false);
        }
    }
}
