/*
 * Lists the entries of one UnusedConfigGroup. Each row shows the entry id as four hex digits, and
 * ResourceEntryAdapter.bindItem fills in the rest. A row is tinted with ThemeHelper.iconColor when
 * its flag in the shared checked array is set, so that array must have a slot for every position
 * in owner.entries.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bin.mt.arsc.ArscEditor;

final class EntryAdapter extends BaseAdapter {

    final UnusedConfigGroup owner;
    final ArscEditor editor;
    final boolean[] checked;

    EntryAdapter(UnusedConfigGroup owner, ArscEditor editor, boolean[] checked) {
        this.owner = owner;
        this.editor = editor;
        this.checked = checked;
    }

    @Override
    public final int getCount() {
        return owner.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns no item object; callers work from the position and owner.entries.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder;
        if (convertView == null) {
            convertView = editor.getLayoutInflater().inflate(R.layout.config_entry_item, parent, false);
            holder = new EntryViewHolder(convertView);
            holder.titleView.setSingleLine();
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        // Cleared first because a recycled row may still show the previous entry's value; bindItem
        // may set it again.
        holder.valueView.setVisibility(View.GONE);
        holder.valueView.setText(null);

        ConfigItem entry = owner.entries.get(position);
        // The id is padded to four uppercase hex digits after two spaces, e.g. id 26 shows as "
        // 001A".
        holder.codeView.setText(String.format("  %04X", entry.getId()));
        ResourceEntryAdapter.bindItem(editor, entry, holder);
        // Color 0 is fully transparent, which removes the tint from a recycled row that was
        // checked before.
        convertView.setBackgroundColor(checked[position] ? ThemeHelper.iconColor : 0);
        return convertView;
    }
}
