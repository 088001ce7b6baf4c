/*
 * Shows one radio row per visible file in FileRepository. The row at outer.selectedIndex is
 * checked, and each label is the file name without its last four characters.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class FileListAdapter extends BaseAdapter {

    final FileDialogBase outer;

    private FileListAdapter(FileDialogBase outer) {
        this.outer = outer;
    }

    /**
     * The byte argument only picks this constructor and is ignored.
     */
    FileListAdapter(FileDialogBase outer, byte unused) {
        this(outer);
    }

    @Override
    public final int getCount() {
        return FileRepository.count();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RadioButtonHolder holder;
        if (convertView == null) {
            convertView = outer.activity.getLayoutInflater().inflate(R.layout.radio_item, parent, false);
            holder = new RadioButtonHolder(convertView, (byte) 0);
            convertView.setTag(holder);
        } else {
            holder = (RadioButtonHolder) convertView.getTag();
        }
        String fileName = FileRepository.getFile(position).getName();
        // Drops the last four characters, the same trim getEntry applies, so a 10-character name
        // shows its first 6.
        fileName = fileName.substring(0, fileName.length() - 4);
        holder.radioButton.setText(fileName);
        holder.radioButton.setChecked(outer.selectedIndex == position);
        return convertView;
    }
}
