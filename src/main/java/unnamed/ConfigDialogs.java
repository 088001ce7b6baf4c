/*
 * Finds entries that other config groups of the current type define but the current group lacks,
 * and offers those groups in a picker. showUnusedConfigs marks every entry id present in the
 * current group, then gathers each other group's unmarked entries into an UnusedConfigGroup. It
 * passes labels and groups, in matching order, to showConfigPicker, which builds the list dialog.
 * A helper also turns raw float bits into a short decimal string.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public final class ConfigDialogs {
    /**
     * Goes through BigDecimal to drop trailing zeros, e.g. the bits of 1.5f give "1.5" and those
     * of 2.0f give "2.0", then "2".
     */
    static String floatBitsToString(int bits) {
        String s = Float.toString(Float.intBitsToFloat(bits));
        return new BigDecimal(s).stripTrailingZeros().toString();
    }

    public static void showUnusedConfigs(ArscEditor editor) {
        // One flag per spec index; an entry id at or beyond specs.size() throws, and the catch
        // below reports it.
        boolean[] resourceChecked = new boolean[editor.currentType.specs.size()];
        ArrayList<UnusedConfigGroup> resources = new ArrayList<UnusedConfigGroup>();
        try {
            for (ConfigItem entry : editor.currentGroup.getEntries())
                resourceChecked[entry.getId()] = true;
            for (ConfigGroup group : editor.currentType.getConfigSets()) {
                // Compared by identity, so only the current group object itself is skipped.
                if (group != editor.currentGroup) {
                    UnusedConfigGroup upage = null;
                    for (ConfigItem entry : group.getEntries()) {
                        if (!resourceChecked[entry.getId()]) {
                            // Created lazily, so a group appears in the result only if it has at
                            // least one entry the current group lacks.
                            if (upage == null) {
                                upage = new UnusedConfigGroup(group);
                                resources.add(upage);
                            }
                            upage.entries.add(entry);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure aborts with an error dialog and no picker is shown.
            editor.showMessage(R.string.error_title, e.getMessage(), false);
            return;
        }

        if (resources.size() == 0)
            editor.showMessage(R.string.arsc_no_unused);
        else {
            // Row i of names labels resources.get(i); the pick listener depends on this to map a
            // tapped row back to its group.
            String[] names = new String[resources.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = resources.get(i).toString();
            showConfigPicker(editor, names, resources);
        }
    }

    static void showConfigPicker(ArscEditor editor, String[] names, ArrayList<UnusedConfigGroup> entries) {
        new DialogBuilder(editor).setTitle(R.string.unused_configs)
                .setItems(names, new ConfigPickListener(editor, names, entries))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.nav_copy, new ConfigPickPositiveListener(editor))
                .show();
    }
}
