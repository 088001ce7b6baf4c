/*
 * Inflates one item_word row for a TranslationMode list without attaching it and keeps its word,
 * translation and example views. It stores itself as the row's tag, so a recycled row can return
 * its holder.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.mt.apk.TranslationMode;

public final class ItemHolder {
    final TranslationMode translationMode;
    final View itemView;
    final TextView wordView;
    final TextView translationView;
    final TextView exampleView;

    ItemHolder(TranslationMode translationMode, ViewGroup listView) {
        this.translationMode = translationMode;
        this.itemView = translationMode.getLayoutInflater().inflate(R.layout.item_word, listView, false);
        this.wordView = (TextView) itemView.findViewById(R.id.word);
        this.translationView = (TextView) itemView.findViewById(R.id.translation);
        this.exampleView = (TextView) itemView.findViewById(R.id.example);
        itemView.setTag(this);
    }
}
