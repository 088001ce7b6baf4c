/*
 * Shows a dialog of four radio options plus a remember box and a for-all box, and writes the
 * chosen option into FileListHelper's shared static state. A remembered choice goes into
 * savedChoices under the key joined with the host's path, stored as the option index plus 4 when
 * the for-all box is ticked. A choice that is not remembered replaces the left or right pane's
 * default choice and flag instead. On OK the choice is stored, FileListHelper.save runs and the
 * host reloads.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Picks one of four options, optionally remembered per key plus the host's folder. Otherwise
 * the choice becomes the primary or secondary default.
 */
public final class ApkChoiceDialog implements DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * Prefix of the savedChoices key; the full map key is this joined with host.path.
     */
    final String key;
    final AlertDialogHolder dialog;
    final ActivityContext host;
    final CheckBox rememberCheckBox;
    /**
     * onClick(View) keeps exactly one of these checked, and onClick(DialogInterface) reads the
     * first checked index.
     */
    final RadioButton[] radioButtons = new RadioButton[4];
    final CheckBox checkBoxForAll;

    public ApkChoiceDialog(final String key, ActivityContext host, boolean canRemember) {
        this.host = host;
        this.key = key;

        ContextHelper helper = host.contextHelper;
        View layout = helper.inflate(R.layout.apk_choice_dialog);
        TextView titleTxt = layout.findViewById(R.id.customTitle);
        radioButtons[0] = layout.findViewById(R.id.choice_0);
        radioButtons[1] = layout.findViewById(R.id.choice_1);
        radioButtons[2] = layout.findViewById(R.id.choice_2);
        radioButtons[3] = layout.findViewById(R.id.choice_3);
        radioButtons[0].setOnClickListener(this);
        radioButtons[1].setOnClickListener(this);
        radioButtons[2].setOnClickListener(this);
        radioButtons[3].setOnClickListener(this);
        checkBoxForAll = layout.findViewById(R.id.check_for_all);
        rememberCheckBox = layout.findViewById(R.id.check_remember);

        boolean restored = false;
        // When remembering is not allowed, the box is moved and hidden and no saved entry is
        // looked up, so the pane defaults fill the radios.
        if (!canRemember) {
            ViewGroup checkboxParent = (ViewGroup) rememberCheckBox.getParent();
            checkboxParent.removeViewAt(0);
            checkboxParent.addView(rememberCheckBox, 1);
            rememberCheckBox.setVisibility(View.GONE);
        } else if (FileListHelper.savedChoices.containsKey(key + host.path)) {
            rememberCheckBox.setChecked(true);
            // Values of 4 and above store the option index with the checkbox set
            int savedChoice = FileListHelper.savedChoices.get(key + host.path);
            if (savedChoice >= 4) {
                savedChoice -= 4;
                restored = true;
            }
            radioButtons[savedChoice].setChecked(true);
            // Here restored briefly holds whether the stored value was 4 or more. For example, a
            // stored 6 checks option 2 and ticks the for-all box, while a stored 1 checks option 1
            // and leaves it clear. The next line then sets it true regardless, to mark that a
            // saved entry was found.
            checkBoxForAll.setChecked(restored);
            restored = true;
        } else {
            rememberCheckBox.setChecked(false);
        }

        // Falls back to the current pane's default: primary for the left pane, secondary
        // otherwise.
        if (!restored) {
            radioButtons[host.leftPane ? FileListHelper.primaryChoice : FileListHelper.secondaryChoice].setChecked(true);
            checkBoxForAll.setChecked(host.leftPane ? FileListHelper.primaryFlag : FileListHelper.secondaryFlag);
        }

        String replaceType = helper.getString(host.leftPane ? R.string.scope_files : R.string.scope_archives);

        titleTxt.setText(helper.getString(R.string.menu_view_options) + " - " + replaceType);

        // The reset button appears only when a saved entry was loaded, and its click handler is
        // replaced by ClearChoiceListener.
        if (!restored) {
            dialog = helper.newDialogBuilder().setView(layout)
                    .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null).show();
        } else {
            dialog = helper.newDialogBuilder().setView(layout)
                    .setPositiveButton(R.string.ok, this).setNegativeButton(R.string.cancel, null)
                    .setNeutralButton(R.string.btn_reset, this).show();
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ClearChoiceListener(this, host));
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int r;
        boolean changed = true;
        // Finds the index of the first checked radio.
        for (r = 0; r < 4; r++)
            if (radioButtons[r].isChecked())
                break;
        // Remembering stores the index, plus 4 when for-all is ticked; for example, option 3 with
        // for-all becomes 7.
        if (rememberCheckBox.isChecked()) {
            if (checkBoxForAll.isChecked())
                r += 4;
            FileListHelper.savedChoices.put(key + host.path, r);
        } else {
            // Unticking remember drops a previously saved entry. changed stays true only if an
            // entry was actually removed, and it is passed on to save.
            if (key != null && FileListHelper.savedChoices.containsKey(key + host.path)) {
                FileListHelper.savedChoices.remove(key + host.path);
            } else {
                changed = false;
            }
            // The pane defaults are overwritten whenever remember is off, whether or not an entry
            // was removed.
            if (host.leftPane) {
                FileListHelper.primaryChoice = r;
                FileListHelper.primaryFlag = checkBoxForAll.isChecked();
            } else {
                FileListHelper.secondaryChoice = r;
                FileListHelper.secondaryFlag = checkBoxForAll.isChecked();
            }
        }

        FileListHelper.save(changed, host.leftPane);

        // Reload runs after save so that it sees the updated state.
        host.reload();
    }

    @Override
    public final void onClick(View radioButton) {
        // Clears all four radios and then checks the clicked one, so only a single selection
        // remains.
        radioButtons[0].setChecked(false);
        radioButtons[1].setChecked(false);
        radioButtons[2].setChecked(false);
        radioButtons[3].setChecked(false);

        ((RadioButton) radioButton).setChecked(true);
    }
}
