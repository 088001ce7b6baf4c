/*
 * Shows a translation mode's entries as list rows, either all of them or only those the mode's
 * filter picked. A position maps through filteredIndexes while filtering, so one position can mean
 * different entries as the filter changes. Rows are reused through the ItemHolder kept as the
 * view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bin.mt.apk.TranslationMode;

/**
 * The rows of a translation mode: the word, its translation and its label; selected and marked
 * rows are tinted.
 */
public final class WordListAdapter extends BaseAdapter {
	private final TranslationMode mode;

	public WordListAdapter(TranslationMode mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// filteredCount, not the length of filteredIndexes, bounds the filtered list.
		return mode.filtered ? mode.filteredCount : mode.entries.size();
	}

	@Override
	public WordEntry getItem(int position) {
		return mode.entries.get(mode.filtered ? mode.filteredIndexes[position] : position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemHolder holder = view == null ? new ItemHolder(mode, parent) : (ItemHolder) view.getTag();
		WordEntry entry = getItem(position);
		holder.wordView.setText(entry.word);
		holder.translationView.setVisibility(entry.translation == null ? View.GONE : View.VISIBLE);
		holder.translationView.setText(entry.translation);
		holder.exampleView.setText(entry.example);
		// Selection wins over marking. A color of 0 clears the tint that a reused row may still
		// carry.
		holder.itemView.setBackgroundColor(entry.isSelected() ? ThemeHelper.iconColor : entry.isMarked() ? ThemeHelper.rippleColor : 0);
		return holder.itemView;
	}
}
