/*
 * Filters the members of the current class, or of the member result list on top, by a regular
 * expression. The matches are pushed as a new result list titled with the pattern. onSearch saves
 * the scroll position of the list it covers, builds the new WordList and shows it. onCancel
 * restores the title and ENTRIES mode from whatever list is on top.
 */
package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public final class PatternFilterRunner extends SearchDialog {
    final DexEditor dexEditor;
    final boolean fromCurrent;

    public PatternFilterRunner(DexEditor dexEditor, BaseActivity activity, boolean fromCurrent) {
        super(activity);
        this.dexEditor = dexEditor;
        this.fromCurrent = fromCurrent;
    }

    @Override
    protected final void onCancel() {
        this.dexEditor.setTitle(((WordList) DexEditor.getMemberResults(this.dexEditor).peek()).title);
        DexEditor.setResultMode(this.dexEditor, ResultMode.ENTRIES);
    }

    @Override
    protected final void onSearch(Pattern pattern, String patternStr) {
        ArrayList<MemberDef> list;
        // Saved on the list being covered so its scroll position is kept with it.
        if (!DexEditor.getMemberResults(this.dexEditor).isEmpty()) {
            ((WordList) DexEditor.getMemberResults(this.dexEditor).peek()).position = DexEditor.getListView(this.dexEditor).getFirstVisiblePosition();
        }
        if (this.fromCurrent) {
            list = ((WordList) DexEditor.getMemberResults(this.dexEditor).peek()).items;
        } else {
            list = new ArrayList();
            ClassDef classDef = DexEditor.getCurrentClass(this.dexEditor).classDef;
            // A class without a ClassDef yields an empty list, so an empty result is still pushed.
            if (classDef != null) {
                Collections.addAll(list, classDef.fields);
                Collections.addAll(list, classDef.methods);
            }
        }
        WordList newWordList = new WordList();
        newWordList.title = patternStr;
        for (MemberDef item : list) {
            if (SearchHelper.matches(item, pattern)) {
                newWordList.items.add(item);
            }
        }
        DexEditor.getMemberResults(this.dexEditor).push(newWordList);
        DexEditor.showMemberResults(this.dexEditor, DexEditor.getListState(this.dexEditor));
    }
}
