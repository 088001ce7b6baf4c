/*
 * Parses a resource id typed by the user, collects every entry whose package, type and entry ids
 * match into editor.searchIds, then switches the editor to id-search mode titled with the typed
 * text.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

public final class SearchByIdDialog extends SingleInputDialog {
    final ArscEditor editor;

    public SearchByIdDialog(ArscEditor editor, BaseActivity activity) {
        super(activity);
        this.editor = editor;
    }

    @Override
    protected final void onConfirm() {
        String searchId = getText();
        // Stored before normalising, so the title shows exactly what was typed.
        ArscEditor.searchText = searchId;
        searchId = searchId.toLowerCase().trim();
        // Blank or whitespace-only text does nothing and leaves the dialog open.
        if (searchId.length() > 0) {
            // Only one prefix is removed: "@7f010002" and "0x7f010002" both become "7f010002".
            if (searchId.startsWith("@") || searchId.startsWith("?"))
                searchId = searchId.substring(1);
            else if (searchId.startsWith("0x") || searchId.startsWith("0X"))
                searchId = searchId.substring(2);

            // An invalid id only shows a toast, and the dialog stays open.
            if (!IdParser.isValid(searchId)) {
                editor.showToast(R.string.invalid_value);
                return;
            }
            int id = IdParser.parse(searchId);
            // 0x7f010002 splits into package 0x7f, type 0x01 and entry 0x0002.
            int packageId = (id >>> 24) & 0xff;
            int typeId = (id >>> 16) & 0xff;
            int entryId = id & 0xffff;

            for (ArscPackage p : editor.arsc.getPackages()) {
                if (p.getId() == packageId) {
                    for (ArscType t : p.getTypes()) {
                        if (t.getId() == typeId) {
                            // Every config group is searched, so one id can add several entries,
                            // one per config that defines it.
                            for (ConfigGroup resGroup : t.getConfigSets()) {
                                for (ConfigItem entry : resGroup.getEntries())
                                    if (entry.getId() == entryId)
                                        editor.searchIds.add(entry);
                            }
                        }
                    }
                }
            }
            editor.setTitle(ArscEditor.searchText);
            ArscEditor.switchMode(this.editor, EditorMode.SEARCH_BY_ID);
            dialog.dismiss();
        }
    }
}
