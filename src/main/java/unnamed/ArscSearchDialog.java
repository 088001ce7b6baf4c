/*
 * Runs a search or a filter when the dialog is submitted, and all results go into fields of the
 * editor. In the editor's main mode it walks every package, type, config and entry of the table
 * and adds one SearchResult to editor.searchStrings for each entry whose string value contains the
 * query, then switches the editor to string search mode. In any other mode it fills editor.matches
 * with the indices of the listed items that match, sets editor.matchCount to their number, sets
 * editor.filtered, and refreshes the adapter.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

import java.util.Iterator;

public final class ArscSearchDialog extends BaseInputDialog {

    final ArscEditor editor;

    public ArscSearchDialog(ArscEditor editor, BaseActivity activity, String text) {
        super(activity, text);
        this.editor = editor;
    }

    @Override
    protected final void onSubmit() {
        if (editor.mode == EditorMode.MAIN) {
            editor.searchQuery = getText();
            // Both sides are lowercased, so the match ignores case: the query "OK" finds the value
            // "ok cancel".
            String searchText = editor.searchQuery.toLowerCase();
            // An empty query finds nothing and leaves the mode and title as they were, but the
            // dialog still closes at the end.
            if (searchText.length() > 0) {
                Iterator iterator = editor.arsc.getPackages().iterator();
                while (iterator.hasNext()) {
                    for (ArscType type : ((ArscPackage) iterator.next()).getTypes()) {
                        for (ConfigGroup config : type.getConfigSets()) {
                            for (ConfigItem entry : config.getEntries()) {
                                for (ArscItem item : entry.getItems()) {
                                    // Items without a string value are never checked.
                                    if (item.hasStringValue() && item.getValue().text.toLowerCase().contains(searchText)) {
                                        editor.searchStrings.add(new SearchResult(entry, item));
                                        // Do not include multiple items for one match
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                editor.setTitle(editor.searchQuery);
                ArscEditor.switchMode(editor, EditorMode.SEARCH_STRING);
                // The query is recorded only after a non-empty search.
                editText.saveRecord();
            }
        } else {
            editor.filterQuery = getText();
            String searchText = editor.filterQuery.toLowerCase();
            if (editor.filterQuery.length() > 0) {
                // Stays set until a submit with an empty query clears it.
                editor.filtered = true;
                if (editor.mode == EditorMode.STRING_POOL) {
                    editor.matchCount = 0;
                    for (int i = 0, c = editor.strings.items.size(); i < c; i++) {
                        if (editor.strings.getString(i).toLowerCase().contains(searchText)) {
                            // Indices point into the string pool: with "Apple", "pear", "Grape"
                            // and the query "ap", matches starts 0, 2 and matchCount is 2.
                            editor.matches[editor.matchCount++] = i;
                        }
                    }
                } else if (editor.mode == EditorMode.CONFIG) {
                    // The array only ever grows, and it grows to one slot per entry, so even a
                    // query that matches every entry fits.
                    if (editor.matches.length < editor.entries.size()) {
                        editor.matches = new int[editor.entries.size()];
                    }
                    editor.matchCount = 0;
                    for (int i = 0; i < editor.entries.size(); i++) {
                        ConfigItem entry = editor.entries.get(i);
                        // A match on the entry's name adds the entry and skips the checks on its
                        // values.
                        if (entry.getName().toLowerCase().contains(searchText)) {
                            editor.matches[editor.matchCount++] = i;
                        } else if (!editor.currentType.getName().equals("")) {
                            // For a style entry with a nonzero parent id, the parent's name also
                            // counts as a match.
                            if (entry.special && editor.currentType.getName().equals("style") && entry.getRefId() != 0
                                    && editor.names.getName(entry.getRefId()).toLowerCase().contains(searchText)) {
                                editor.matches[editor.matchCount++] = i;
                            } else {
                                for (int j = 0; j < entry.items.size(); j++) {
                                    ArscItem item = entry.getItem(j);
                                    int type = item.getType();
                                    int data = item.getData();
                                    // Each value is formatted to text as the list shows it; a null
                                    // result is skipped.
                                    String value = ResourceEntryAdapter.formatValue(editor.strings, type, data, null);
                                    if (value != null && value.toLowerCase().contains(searchText)) {
                                        editor.matches[editor.matchCount++] = i;
                                        // Do not include multiple items for one match
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                editor.setTitle(editor.getString(R.string.filter_title_format, editor.filterQuery));
                editText.saveRecord();
            } else {
                // An empty query turns the filter off and puts back the title of the mode.
                editor.filtered = false;
                if (editor.mode == EditorMode.STRING_POOL) {
                    editor.setTitle(R.string.string_pool_title);
                } else if (editor.mode == EditorMode.CONFIG) {
                    editor.setTitle(editor.currentGroup.getName());
                }
            }
            // Runs for both filtering and clearing, so the list shows either the matches or
            // everything.
            editor.adapter.notifyDataSetChanged();
        }
        // Reached on every submit, whatever the mode or query.
        dialog.dismiss();
    }
}
