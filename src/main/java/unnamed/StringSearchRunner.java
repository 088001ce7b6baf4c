/*
 * Searches the members of the current class, or the member result list on top, by name and type,
 * and pushes the result as a new list. onSearch chooses between SearchHelper's exact and contains
 * searches from the dialog's exact-match flag. onConfirm, run by SearchTask after the search, sets
 * the title and ENTRIES mode from the top list.
 */
package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class StringSearchRunner extends SearchTypeDialog {
    final DexEditor editor;
    final boolean fromCurrent;

    public StringSearchRunner(DexEditor dexEditor, BaseActivity activity, boolean fromCurrent) {
        super(activity);
        this.editor = dexEditor;
        this.fromCurrent = fromCurrent;
    }

    @Override
    protected final void onConfirm() {
        this.editor.setTitle(((WordList) DexEditor.getMemberResults(this.editor).peek()).title);
        DexEditor.setResultMode(this.editor, ResultMode.ENTRIES);
    }

    @Override
    protected final void onSearch(String name, String type, boolean exactMatch) {
        // Records the scroll position on the list about to be covered.
        if (!DexEditor.getMemberResults(this.editor).isEmpty()) {
            ((WordList) DexEditor.getMemberResults(this.editor).peek()).position = DexEditor.getListView(this.editor).getFirstVisiblePosition();
        }
        WordList newWordList;
        ArrayList items;
        if (this.fromCurrent) {
            items = ((WordList) DexEditor.getMemberResults(this.editor).peek()).items;
        } else {
            items = new ArrayList();
            ClassDef classDef = DexEditor.getCurrentClass(this.editor).classDef;
            // A class with no ClassDef searches an empty list.
            if (classDef != null) {
                Collections.addAll(items, classDef.fields);
                Collections.addAll(items, classDef.methods);
            }
        }
        if (exactMatch) {
            newWordList = SearchHelper.searchExact(name, type, items);
        } else {
            newWordList = SearchHelper.searchContains(name, type, items);
        }
        DexEditor.getMemberResults(this.editor).push(newWordList);
        DexEditor.showMemberResults(this.editor, DexEditor.getListState(this.editor));
    }
}
