/*
 * Builds the search form, fills it from settings stored in a "config" file under the file system's
 * work directory, and replaces the OK handler so that invalid input keeps the dialog open. The
 * spinner position selects a search type, and it decides both which checkboxes are visible and how
 * the query is checked: types 0 and 4 compile a regex, and type 5 parses a hex or decimal number.
 * Only after the input passes these checks are the query history and settings saved, the dialog
 * closed and the query passed to DexSearchListener. That listener reads pathLocked, selectedPath
 * and includedPaths from this object.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import bin.mt.dex.DexEditorPlus;
import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

import java.io.File;
import java.util.HashSet;
import java.util.regex.Pattern;

public final class DexSearchDialog implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private final View dialogView;
    private final BaseActivity activity;
    private final RecordEditText searchInput;
    public final EditText pathInput;
    private final Spinner typeSpinner;
    public final CheckBox subDirCheck;
    private final CheckBox matchCaseCheck;
    private final CheckBox regexCheck;
    private final CheckBox hexCheck;
    private final CheckBox exactMatchCheck;
    /**
     * Created in the constructor as a DexSearchListener, which receives the validated query when
     * OK is pressed.
     */
    private SearchStarter listener;
    private AlertDialogHolder dialog;
    private PrefsStore configStore;
    /**
     * When true, the typed path is not written to the config, and DexSearchListener searches
     * selectedPath and includedPaths instead of the typed path.
     */
    public boolean pathLocked;
    public String selectedPath;
    public HashSet<String> includedPaths;

    /**
     * Returns "/" for null or empty input and appends a missing trailing slash, so "smali/com"
     * becomes "smali/com/" and "a/" stays "a/".
     */
    private static String normalizePath(String path) {
        if (path == null || path.isEmpty()) {
            return "/";
        }
        return path.endsWith("/") ? path : path + "/";
    }

    public DexSearchDialog(DexEditorPlus activity) {
        this(activity, null);
    }

    public DexSearchDialog(DexEditorPlus activity, String defaultPath) {
        this.activity = activity;
        configStore = new PrefsStore(new File(activity.fileSystem.workDir, "config"));
        dialogView = activity.inflate(R.layout.dex_search_dialog);
        searchInput = (RecordEditText) dialogView.findViewById(R.id.input);
        RecordEditText ret = searchInput;
        ret.recordStore = configStore;
        // The store is attached before loading so the input can fill its history from the saved
        // records.
        ret.loadRecords(ret.recordKey, null);
        pathInput = (EditText) dialogView.findViewById(R.id.input2);
        typeSpinner = (Spinner) dialogView.findViewById(R.id.search_type_select);
        subDirCheck = (CheckBox) dialogView.findViewById(R.id.check_subfolders);
        matchCaseCheck = (CheckBox) dialogView.findViewById(R.id.check_match_case);
        regexCheck = (CheckBox) dialogView.findViewById(R.id.check_regex);
        hexCheck = (CheckBox) dialogView.findViewById(R.id.check_hex);
        exactMatchCheck = (CheckBox) dialogView.findViewById(R.id.check_whole_word);
        // An explicit default path takes precedence over the last saved one; with neither,
        // normalizePath gives "/".
        if (defaultPath != null) {
            pathInput.setText(normalizePath(defaultPath));
        } else {
            pathInput.setText(normalizePath(configStore.getString("dex_search_path", (String) null)));
        }
        typeSpinner.setSelection(configStore.getInt("dex_search_type", 0));
        // Applies the checkbox visibility for the restored type at once, before the listener is
        // attached.
        onItemSelected(null, null, typeSpinner.getSelectedItemPosition(), 0L);
        typeSpinner.setOnItemSelectedListener(this);
        // Defaults for first use: subfolders, match case, hex and exact match are on, and regex is
        // off.
        subDirCheck.setChecked(configStore.getBoolean("dex_search_sub", true));
        matchCaseCheck.setChecked(configStore.getBoolean("dex_search_match_case", true));
        regexCheck.setChecked(configStore.getBoolean("dex_search_regex", false));
        hexCheck.setChecked(configStore.getBoolean("dex_search_hex", true));
        exactMatchCheck.setChecked(configStore.getBoolean("dex_search_exactly_match", true));
        listener = new DexSearchListener(this, activity);
    }

    public void show() {
        // Both buttons get null handlers here, and the positive one is rewired below once show()
        // returns.
        dialog = new DialogBuilder(activity)
            .setView(dialogView)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .show();
        // Replace the default handler so the dialog stays open on invalid input
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long numberValue;
        String query = searchInput.editText.getText().toString();
        // An empty query closes the dialog without searching or saving any settings.
        if (query.isEmpty()) {
            dialog.dismiss();
            return;
        }
        String path = pathInput.getText().toString();
        int type = typeSpinner.getSelectedItemPosition();
        boolean rec = subDirCheck.isChecked();
        boolean matchCase = matchCaseCheck.isChecked();
        boolean regex = regexCheck.isChecked();
        boolean hex = hexCheck.isChecked();
        boolean matchWholeWord = exactMatchCheck.isChecked();
        // Types 0 and 4 are text searches where regex applies, types 1 to 3 need no parsing, and
        // type 5 is a number search. numberValue stays 0 for every type except 5.
        if (type == 0 || type == 4) {
            if (regex) {
                try {
                    // The pattern is compiled only to check its syntax. On an error the toast
                    // shows the exception message and the dialog stays open with focus on the
                    // query.
                    Pattern.compile(query);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    activity.showToast(e.getMessage());
                    searchInput.requestFocus();
                    return;
                }
            }
            numberValue = 0;
        } else if (type != 5) {
            numberValue = 0;
        } else {
            if (hex) {
                // Up to 16 hex digits, optionally prefixed with 0x
                String hexStr = query;
                if (query.startsWith("0x") || query.startsWith("0X")) {
                    hexStr = query.substring(2);
                }
                boolean valid = false;
                // An empty string or more than 16 digits fails, because 16 hex digits already fill
                // the 64 bits of a long. A bare "0x" leaves an empty string and also fails.
                if (hexStr.length() > 0 && hexStr.length() <= 16) {
                    valid = true;
                    for (int i = 0; i < hexStr.length(); i++) {
                        char c = hexStr.charAt(i);
                        if ((c < '0' || c > '9') && ((c < 'A' || c > 'F') && (c < 'a' || c > 'f'))) {
                            valid = false;
                            break;
                        }
                    }
                }
                if (!valid) {
                    activity.showToast(R.string.invalid_value);
                    searchInput.requestFocus();
                    return;
                }
                numberValue = 0;
                for (char c : hexStr.toCharArray()) {
                    // Each digit shifts the value four bits left. "0x1A" gives 1, then 1*16+10 =
                    // 26, and a full FFFFFFFFFFFFFFFF keeps its bit pattern and reads as -1.
                    numberValue = (numberValue << 4) | HexParser.digit(c);
                }
            } else {
                try {
                    // Decimal input accepts an optional sign, so "-5" is valid. "1.5", text, or a
                    // value beyond the long range shows the invalid-value toast instead.
                    numberValue = Long.parseLong(query);
                } catch (NumberFormatException e) {
                    ErrorLogger.log(e);
                    activity.showToast(R.string.invalid_value);
                    searchInput.requestFocus();
                    return;
                }
            }
        }
        // Reached only after validation, so history and settings are stored only for queries that
        // actually start a search.
        searchInput.saveRecord();
        PrefsEditor editor = configStore.edit();
        if (!pathLocked) {
            editor.putString("dex_search_path", path);
        }
        editor.putInt("dex_search_type", type)
              .putBoolean("dex_search_sub", rec)
              .putBoolean("dex_search_match_case", matchCase)
              .putBoolean("dex_search_regex", regex)
              .putBoolean("dex_search_hex", hex)
              .putBoolean("dex_search_exactly_match", matchWholeWord)
              .apply();
        // The dialog closes before the search starts, and the search then shows its own progress
        // dialog.
        dialog.dismiss();
        listener.startSearch(query, path, numberValue, type, rec, matchCase, regex, matchWholeWord);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Mirrors the grouping in onClick. Types 0 and 4 show case and regex, types 1 to 3 show
        // case and exact match, and type 5 shows only hex; any other position leaves visibility
        // unchanged.
        switch (position) {
            case 0:
            case 4:
                matchCaseCheck.setVisibility(View.VISIBLE);
                regexCheck.setVisibility(View.VISIBLE);
                hexCheck.setVisibility(View.GONE);
                exactMatchCheck.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
            case 3:
                matchCaseCheck.setVisibility(View.VISIBLE);
                regexCheck.setVisibility(View.GONE);
                hexCheck.setVisibility(View.GONE);
                exactMatchCheck.setVisibility(View.VISIBLE);
                break;
            case 5:
                matchCaseCheck.setVisibility(View.GONE);
                regexCheck.setVisibility(View.GONE);
                hexCheck.setVisibility(View.VISIBLE);
                exactMatchCheck.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
