/*
 * Converts between twelve permission flags and text, and wraps an AlertDialog of twelve check
 * boxes that edits them. Flags run owner read, write and exec at 0–2, group at 3–5 and other at
 * 6–8, then the set-user-ID, set-group-ID and sticky flags at 9–11. setPermissions loads flags
 * into the boxes, getSymbolic copies the boxes into checkedState and renders them, and getOctal
 * renders that copy. Subclasses supply onConfirm for Yes and onCancelled for No or cancel.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class PermissionsDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    /**
     * Builds the nine-character symbolic form followed by the octal mode in parentheses. In each
     * triple read adds 4, write adds 2 and exec adds 1, and indexes 9–11 form the special digit
     * the same way. Owner rwx with group and other r-x and no special flag gives "rwxr-xr-x(755)".
     */
    public static String formatPermissions(boolean[] states) {
        if (states.length != 12) throw new IndexOutOfBoundsException("boolean[].length != 12");
        int[] bits = new int[4];
        for (int i = 0; i < 4; i++) {
            int i3 = i * 3;
            if (states[i3]) bits[i] += 4;
            if (states[i3+1]) bits[i] += 2;
            if (states[i3+2]) bits[i] ++;
        }

        char[] chars = new char[9];
        for (int i = 0; i < 3; i++) {
            int i3 = i * 3;
            if (states[i3]) chars[i3] = 'r';
            else chars[i3] = '-';
            if (states[i3+1]) chars[i3+1] = 'w';
            else chars[i3+1] = '-';
            if (states[i3+2]) {
                // A special flag takes over the exec slot, lowercase when exec is also set and
                // uppercase when it is not, using s for owner and group and t for other. Setting
                // index 9 in the example above gives "rwsr-xr-x(4755)".
                if (states[i + 9]) {
                    chars[i3+2] = i == 2 ? 't' : 's';
                } else chars[i3+2] = 'x';
            } else {
                if (states[i + 9]) {
                    chars[i3+2] = i == 2 ? 'T' : 'S';
                } else chars[i3+2] = '-';
            }
        }
        StringBuilder sb = new StringBuilder(new String(chars));

        sb.append("(");
        // The special digit is printed only when nonzero, so the mode has three or four digits and
        // never gets a leading zero.
        if (bits[3] != 0) {
            sb.append(bits[3]);
            sb.append(bits[0]);
            sb.append(bits[1]);
            sb.append(bits[2]);
        } else {
            sb.append(bits[0]);
            sb.append(bits[1]);
            sb.append(bits[2]);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Reverses only the nine-character symbolic part; a string carrying the octal suffix fails the
     * length check. Read and write are true only for the letters r and w, and any other character
     * counts as off.
     */
    public static boolean[] parsePermissions(String flags) {
        if (flags.length() != 9) throw new IndexOutOfBoundsException("String.length() != 9");
        boolean[] states = new boolean[12];
        String[] val = {flags.substring(0, 3), flags.substring(3, 6), flags.substring(6, 9)};
        for (int i = 0; i < 3; i++) {
            int i3 = i * 3;
            states[i3] = val[i].charAt(0) == 'r';
            states[i3+1] = val[i].charAt(1) == 'w';
            char c = val[i].charAt(2);
            if (c == '-') {
                states[i3+2] = false;
            } else if (c == 'x') {
                states[i3+2] = true;
            } else {
                // Any exec character other than - or x sets the special flag for that triple, and
                // exec is true only for the lowercase form. For example, "rwsr-xr-T" gives
                // states[2] and states[9] true, and states[8] false with states[11] true.
                switch (i) {
                    case 0:
                        states[i3+2] = c == 's';
                        states[9] = true;
                        break;
                    case 1:
                        states[i3+2] = c == 's';
                        states[10] = true;
                        break;
                    case 2:
                        states[i3+2] = c == 't';
                        states[11] = true;
                        break;
                }
            }
        }
        return states;
    }

    final TextView summaryText;
    /**
     * Box i holds flag i, and the order of ids in the constructor fixes this mapping.
     */
    final CheckBox[] checkBoxes = new CheckBox[12];
    /**
     * These are the same views as checkBoxes[9] and checkBoxes[10], found again by their ids.
     */
    final CheckBox suidBox, sgidBox;
    private final AlertDialogHolder dialog;
    private final boolean showSpecialBits;
    /**
     * Only getSymbolic fills this array, and getOctal reads it. getOctal therefore reflects the
     * boxes as of the last getSymbolic call and gives "000" before any such call.
     */
    final boolean[] checkedState = new boolean[12];

    public PermissionsDialog(ContextHelper host, boolean showSpecial) {
        showSpecialBits = showSpecial;
        int[] ids = {
            R.id.file_info_setting_read_owner, R.id.file_info_setting_write_owner, R.id.file_info_setting_exec_owner,
            R.id.file_info_setting_read_group, R.id.file_info_setting_write_group, R.id.file_info_setting_exec_group,
            R.id.file_info_setting_read_other, R.id.file_info_setting_write_other, R.id.file_info_setting_exec_other,
            R.id.file_info_setting_suid, R.id.file_info_setting_sgid, R.id.file_info_setting_other_config
        };
        PermissionCheckListener listener = new PermissionCheckListener(this);
        View v = host.inflate(R.layout.file_info_setting);
        for (int i = 0; i < 12; i++) {
            checkBoxes[i] = (CheckBox) v.findViewById(ids[i]);
            checkBoxes[i].setOnClickListener(listener);
        }
        suidBox = (CheckBox) v.findViewById(R.id.file_info_setting_suid);
        sgidBox = (CheckBox) v.findViewById(R.id.file_info_setting_sgid);
        // Only the set-user-ID and set-group-ID boxes are hidden; the sticky box at index 11 stays
        // visible and is still read.
        if (!showSpecial) {
            suidBox.setVisibility(View.GONE);
            sgidBox.setVisibility(View.GONE);
        }
        summaryText = (TextView) v.findViewById(R.id.command_out);
        dialog = host.newDialogBuilder()
            .setView(v)
            .create();
        summaryText.setTypeface(Typeface.MONOSPACE);
        // Both buttons route to this object's onClick and a cancel routes to onCancel, so
        // onCancelled runs for No and for a cancel alike.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, host.getString(R.string.yes), (DialogInterface.OnClickListener) this);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, host.getString(R.string.no), (DialogInterface.OnClickListener) this);
        dialog.setOnCancelListener(this);
    }

    public final PermissionsDialog showDialog() {
        dialog.show();
        // Padding is removed only in special-bits mode and only after the dialog has been shown.
        if (showSpecialBits) MessageDialogs.removeDialogPadding(dialog);
        return this;
    }

    public final PermissionsDialog setPermissions(boolean[] states) {
        if (states.length != 12) throw new IndexOutOfBoundsException("boolean[].length != 12");
        for (int i = 0; i < 12; i++) {
            checkBoxes[i].setChecked(states[i]);
        }
        // The summary comes from the given array; checkedState is left unchanged here.
        summaryText.setText(formatPermissions(states));
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onCancelled();
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Any button except the positive one ends in onCancelled.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            onConfirm();
        } else onCancelled();
    }

    public abstract void onConfirm();

    public abstract void onCancelled();

    public final String getSymbolic() {
        // Copies the live box states into checkedState for getOctal. The rest matches the symbolic
        // half of formatPermissions, without the octal suffix.
        for (int i = 0; i < 12; i++) checkedState[i] = checkBoxes[i].isChecked();

        boolean[] states = checkedState;
        if (states.length != 12) throw new IndexOutOfBoundsException("boolean[].length != 12");

        char[] chars = new char[9];
        for (int i = 0; i < 3; i++) {
            int i3 = i * 3;
            if (states[i3]) chars[i3] = 'r';
            else chars[i3] = '-';
            if (states[i3+1]) chars[i3+1] = 'w';
            else chars[i3+1] = '-';
            if (states[i3+2]) {
                if (states[i + 9]) {
                    chars[i3+2] = i == 2 ? 't' : 's';
                } else chars[i3+2] = 'x';
            } else {
                if (states[i + 9]) {
                    chars[i3+2] = i == 2 ? 'T' : 'S';
                } else chars[i3+2] = '-';
            }
        }
        return new String(chars);
    }

    public final String getOctal() {
        // Uses the same digit rule as formatPermissions. Flags 0–2 and 9 set give "4700", and
        // flags 0–2 alone give "700".
        boolean[] states = checkedState;
        if (states.length != 12) throw new IndexOutOfBoundsException("boolean[].length != 12");
        int[] mode = new int[4];
        for (int i = 0; i < 4; i++) {
            int i3 = i * 3;
            if (states[i3]) mode[i] += 4;
            if (states[i3+1]) mode[i] += 2;
            if (states[i3+2]) mode[i]++;
        }
        StringBuilder sb = new StringBuilder();
        if (mode[3] != 0) {
            sb.append(mode[3]);
            sb.append(mode[0]);
            sb.append(mode[1]);
            sb.append(mode[2]);
        } else {
            sb.append(mode[0]);
            sb.append(mode[1]);
            sb.append(mode[2]);
        }
        return sb.toString();
    }
}
