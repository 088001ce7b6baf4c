/*
 * Shows the files held by FileRepository as rows of the item_file layout, reading the count and
 * each name afresh on every call.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bin.mt.apk.DictionaryManager;

public final class DictionaryListAdapter extends BaseAdapter {
    final DictionaryManager manager;

    private DictionaryListAdapter(DictionaryManager manager) {
        this.manager = manager;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a signature distinct from the
     * private one.
     */
    public DictionaryListAdapter(DictionaryManager manager, byte unused) {
        this(manager);
    }

    @Override
    public final int getCount() {
        return FileRepository.count();
    }

    @Override
    public final Object getItem(int index) {
        return null;
    }

    @Override
    public final long getItemId(int index) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String title;
        TextView textView;
        if(convertView == null) {
            convertView = manager.getLayoutInflater().inflate(R.layout.item_file, parent, false);
            textView = (TextView) convertView.findViewById(R.id.word);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        title = (position < FileRepository.count() ? FileRepository.getFile(position).getName() : "null");
        // Names longer than four characters lose their last four, so "words.txt" shows as "words",
        // while a name of four or fewer characters, such as "a.db", is shown unchanged.
        textView.setText(title.length() > 4 ? title.substring(0, title.length() - 4) : title);
        return convertView;
    }
}
