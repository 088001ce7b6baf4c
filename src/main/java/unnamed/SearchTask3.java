package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

import java.util.Iterator;

public final class SearchTask3 extends BaseInputDialog {

    final ArscEditor editor;

    public SearchTask3(ArscEditor editor, BaseActivity activity, String text) {
        super(activity, text);
        this.editor = editor;
    }

    @Override
    protected final void onSubmit() {
        if (editor.mode == EditorMode.MAIN) {
            editor.searchQuery = getText();
            String searchText = editor.searchQuery.toLowerCase();
            if (searchText.length() > 0) {
                Iterator iterator = editor.arsc.getPackages().iterator();
                while (iterator.hasNext()) {
                    for (ArscType type : ((ArscPackage) iterator.next()).getTypes()) {
                        for (ArscConfig config : type.getConfigs()) {
                            for (ArscEntry entry : config.getEntries()) {
                                for (ArscItem item : entry.getItems()) {
                                    if (item.hasStringValue() && item.getValue().text.toLowerCase().contains(searchText)) {
                                        editor.searchResults.add(new SearchResult(entry, item));
                                        // Do not include multiple items for one match
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                editor.setTitle(editor.searchQuery);
                ArscEditor.setMode(editor, EditorMode.SEARCH_STRING);
                editText.commit();
            }
        } else {
            editor.filterQuery = getText();
            String searchText = editor.filterQuery.toLowerCase();
            if (editor.filterQuery.length() > 0) {
                editor.filtering = true;
                if (editor.mode == EditorMode.STRING_POOL) {
                    editor.matchCount = 0;
                    for (int i = 0, c = editor.stringPool.strings.size(); i < c; i++) {
                        if (editor.stringPool.getString(i).toLowerCase().contains(searchText)) {
                            editor.matches[editor.matchCount++] = i;
                        }
                    }
                } else if (editor.mode == EditorMode.CONFIG) {
                    if (editor.matches.length < editor.entries.size()) {
                        editor.matches = new int[editor.entries.size()];
                    }
                    editor.matchCount = 0;
                    for (int i = 0; i < editor.entries.size(); i++) {
                        ArscEntry entry = editor.entries.get(i);
                        if (entry.getName().toLowerCase().contains(searchText)) {
                            editor.matches[editor.matchCount++] = i;
                        } else if (!editor.currentType.getName().equals("")) {
                            if (entry.complex && editor.currentType.getName().equals("style") && entry.getParentId() != 0
                                    && editor.resourceNames.getName(entry.getParentId()).toLowerCase().contains(searchText)) {
                                editor.matches[editor.matchCount++] = i;
                            } else {
                                for (int j = 0; j < entry.items.size(); j++) {
                                    ArscItem item = entry.getItem(j);
                                    int type = item.getType();
                                    int data = item.getData();
                                    String value = ResourceEntryAdapter.formatValue(editor.stringPool, type, data, null);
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
                editor.setTitle(editor.getString(2131624172, editor.filterQuery));
                editText.commit();
            } else {
                editor.filtering = false;
                if (editor.mode == EditorMode.STRING_POOL) {
                    editor.setTitle(2131624611);
                } else if (editor.mode == EditorMode.CONFIG) {
                    editor.setTitle(editor.currentConfig.getDisplayName());
                }
            }
            editor.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
