/*
 * Shows a tip dialog unless the user has already silenced that tip. showForbidTipText looks up a
 * boolean stored under "forbid_tip_" plus the tip id, and builds the dialog only while that value
 * is false. The constructor decides whether to offer the don't-show-again button. Clicking that
 * button writes the preference, so later calls return early.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

public final class ForbidTipDialog implements DialogInterface.OnClickListener {
    private final String prefKey;
    private String selectedOption = null;

    private ForbidTipDialog(BaseActivity baseActivity, String key, String text, boolean showSpecialOption) {

        int count;
        boolean show = true;
        prefKey = key;
        // The "don't remind" button only appears after the tip was shown a few times
        if (!showSpecialOption && (count = App.prefs.getByte(key + "_count")) <= 3) {
            // Counts 0 through 3 each hide the button and increment the counter, so the first four
            // showings lack the button and the fifth offers it. With showSpecialOption, the
            // counter is neither read nor changed.
            App.prefs.edit().putByte(key + "_count", (byte) (count + 1)).save();
            show = false;
        }

        DialogBuilder builder = new DialogBuilder(baseActivity).setTitle(R.string.tip_title).
                setMessage(text).setPositiveButton(R.string.close, null);

        if (show)
            builder.setNeutralButton(R.string.btn_dont_show_again, this);
        builder.show();
    }

    public static void showForbidTipRes(BaseActivity activity, String tipId, int stringResId) {
        showForbidTipText(activity, tipId, activity.getString(stringResId), false);
    }

    public static void showForbidTipText(BaseActivity activity, String tipId, String text, boolean showSpecialOption) {
        String key = "forbid_tip_" + tipId;
        if (!App.prefs.getBoolean(key, false))
            new ForbidTipDialog(activity, key, text, showSpecialOption);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (selectedOption != null) {
            App.prefs.edit().putString(prefKey, selectedOption).save();
        } else {
            // Storing true under prefKey makes showForbidTipText skip this tip from now on.
            App.prefs.edit().putBoolean(prefKey, true).save();
        }
    }
}
