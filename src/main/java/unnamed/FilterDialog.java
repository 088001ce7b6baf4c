/*
 * Applies or clears a text filter over the word entries of a TranslationMode screen. onSubmit
 * stores the entered text and reads three check boxes on the mode. It then either switches
 * filtering off or rebuilds the mode's filtered index array from the entries that pass, and both
 * paths refresh the mode's entries, counter and adapter. onPositive clears the filter the same way
 * without rebuilding anything.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.TranslationMode;
import bin.mt.mpro.BaseActivity;

public final class FilterDialog extends BaseInputDialog {
    final TranslationMode translationMode;

    public FilterDialog(TranslationMode translationMode, BaseActivity baseActivity, String text, int hint) {
        super(baseActivity, text, hint);
        this.translationMode = translationMode;
    }

    @Override
    protected final void onSubmit() {
        TranslationMode.setFilterText(translationMode, getText());
        String searchText = TranslationMode.getFilterText(translationMode).toLowerCase();
        boolean ignoreCase = translationMode.caseBox.isChecked();
        boolean bothMatch = translationMode.wordBox.isChecked();
        boolean invertMatch = translationMode.invertBox.isChecked();
        // With caseBox and wordBox both unchecked, the loop below would skip every entry. With an
        // empty text and both boxes checked, any non-null word or translation contains the text.
        // In those cases filtering is simply switched off.
        if(searchText.length() == 0 && ignoreCase && bothMatch ||
           !ignoreCase && !bothMatch) {
            TranslationMode.setFiltering(translationMode, false);
            translationMode.setTitle(R.string.filter_title);
        } else {
            TranslationMode.setFiltering(translationMode, true);
            TranslationMode.resetFilter(translationMode);
            int marked = -1;
            String word, translation;
            for(int i = 0, size = TranslationMode.getEntries(translationMode).size(); i < size; i++) {
                WordEntry entry = TranslationMode.getEntries(translationMode).get(i);
                // The index of the latest marked entry is remembered; when a later entry matches,
                // that pending index is written to the filtered index array first and then
                // cleared.
                if(entry.isMarked()) {
                    marked = i;
                }
                translation = entry.translation;
                // An unchecked caseBox skips entries that already have a translation, and an
                // unchecked wordBox below skips entries that have none.
                if(!ignoreCase && translation != null) {
                    continue;
                }
                if(!bothMatch && translation == null) {
                    continue;
                }
                // The word is tested first and the translation only when the word fails, with
                // invertMatch flipping each test; with text "ab", the word "Cab" matches normally
                // but not when inverted.
                if(entry.word != null && (invertMatch ^ entry.word.toLowerCase().contains(searchText))) {
                    if(marked != -1 && marked != i) {
                        TranslationMode.getFilteredIndexes(translationMode)[TranslationMode.getFilteredCount(translationMode)] = marked;
                        marked = -1;
                    }
                    TranslationMode.getFilteredIndexes(translationMode)[TranslationMode.getFilteredCount(translationMode)] = i;
                } else if(translation != null && (invertMatch ^ translation.toLowerCase().contains(searchText))) {
                    if(marked != -1 && marked != i) {
                        TranslationMode.getFilteredIndexes(translationMode)[TranslationMode.getFilteredCount(translationMode)] = marked;
                        marked = -1;
                    }
                    TranslationMode.getFilteredIndexes(translationMode)[TranslationMode.getFilteredCount(translationMode)] = i;
                }
            }
            // searchText is reused here to build the title: the current filter text if there is
            // any, then a note for whichever box is unchecked.
            searchText = "";
            if(TranslationMode.getFilterText(translationMode).length() > 0) {
                searchText += translationMode.getString(R.string.current_filter, TranslationMode.getFilterText(translationMode));
            }
            if(!ignoreCase) {
                searchText += "(" + translationMode.getString(R.string.translated_only) + ")";
            } else if(!bothMatch) {
                searchText += "(" + translationMode.getString(R.string.both_match) + ")";
            }
            translationMode.setTitle(searchText);
            editText.saveRecord();
        }
        TranslationMode.refreshEntries(translationMode);
        TranslationMode.updateCounter(translationMode);
        TranslationMode.getAdapter(translationMode).notifyDataSetChanged();
        dialog.dismiss();
    }

    @Override
    protected final void onPositive() {
        TranslationMode.setFiltering(translationMode, false);
        translationMode.setTitle(R.string.filter_title);
        TranslationMode.refreshEntries(translationMode);
        TranslationMode.updateCounter(translationMode);
        TranslationMode.getAdapter(translationMode).notifyDataSetChanged();
    }

    @Override
    public final void onDismiss(DialogInterface content) {
        contentView.removeAllViews();
    }
}
