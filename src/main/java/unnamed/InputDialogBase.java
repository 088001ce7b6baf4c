/*
 * Builds and shows an input dialog with word and translation fields and a status check box. Its
 * save button is handled by InputSaveListener, and its cancel button has no listener.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

public abstract class InputDialogBase {
    RecordEditText wordField;
    RecordEditText translationField;
    CheckBox checkBox;

    public InputDialogBase(BaseActivity activity) {
        View view = activity.inflate(R.layout.dialog_input);
        this.wordField = (RecordEditText) view.findViewById(R.id.word_input);
        this.translationField = (RecordEditText) view.findViewById(R.id.translation_input);
        this.checkBox = (CheckBox) view.findViewById(R.id.status);
        // The dialog is shown from this constructor, before any subclass constructor body has run.
        new DialogBuilder(activity).setView(view).setPositiveButton(R.string.save, new InputSaveListener(this)).setNegativeButton(R.string.dlg_cancel, null).show();
    }

    protected abstract String getInputText();

    protected abstract void onSubmit(String content);

    protected abstract void showError(int message);
}
