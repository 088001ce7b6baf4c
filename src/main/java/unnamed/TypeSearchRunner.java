/*
 * Finds classes by the name and type of their members and pushes the found classes as a new class
 * result list. search draws candidates from the class result list on top or from the whole class
 * map. It then either compares names and descriptors exactly (searchType 0) or hands the work to
 * SearchHelper.searchPatterns (searchType 1). showResults restores the title and MATCHES mode from
 * the top list.
 */
package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

import java.util.Collection;
import java.util.Iterator;

public final class TypeSearchRunner extends SearchDialogBase {
    final DexEditor editor;
    final boolean fromCurrent;

    public TypeSearchRunner(DexEditor dexEditor, BaseActivity activity, boolean fromCurrent) {
        super(activity);
        this.editor = dexEditor;
        this.fromCurrent = fromCurrent;
    }

    @Override
    protected final void showResults() {
        this.editor.setTitle(((WordList) DexEditor.getClassResults(this.editor).peek()).title);
        DexEditor.setResultMode(this.editor, ResultMode.MATCHES);
    }

    @Override
    protected final void search(String name, String type, int searchType) {
        Collection<WordRef> list;
        if (!DexEditor.getClassResults(this.editor).isEmpty()) {
            ((WordList) DexEditor.getClassResults(this.editor).peek()).position = DexEditor.getListView(this.editor).getFirstVisiblePosition();
        }
        if (this.fromCurrent) {
            list = ((WordList) DexEditor.getClassResults(this.editor).peek()).items;
        } else {
            list = DexEditor.getClassMap(this.editor).values();
        }
        WordList wordList = null;
        switch (searchType) {
            case 0:
                wordList = new WordList();
                // The title is the two inputs joined, so name "run" and type "V" give "runV".
                wordList.title = name + type;
                Iterator<WordRef> iterator = list.iterator();
                while (iterator.hasNext()) {
                    WordRef item = iterator.next();
                    ClassDef classDef = item.classDef;
                    if (classDef != null) {
                        boolean found = false;
                        for (MemberDef field : classDef.fields) {
                            // An empty input matches anything: with the name empty and the type
                            // "I", any class with a field or method whose type descriptor is "I"
                            // is found. Both comparisons are exact and case-sensitive.
                            if ((name.length() <= 0 || field.signature.name.data.value.equals(name)) && (type.length() <= 0 || field.signature.returnType.getDescriptor().equals(type))) {
                                wordList.items.add(item);
                                found = true;
                                break;
                            }
                        }
                        // Methods are checked only when no field matched, so each class is added
                        // at most once.
                        if (!found) {
                            for (MemberDef method : classDef.methods) {
                                if ((name.length() <= 0 || method.signature.name.data.value.equals(name)) && (type.length() <= 0 || method.signature.returnType.getDescriptor().equals(type))) {
                                    wordList.items.add(item);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                wordList = SearchHelper.searchPatterns(name, type, list);
                break;
        }
        // Both search types push exactly one list, which becomes the top list read by showResults.
        DexEditor.getClassResults(this.editor).push(wordList);
        DexEditor.showClassResults(this.editor, DexEditor.getListState(this.editor));
    }
}
