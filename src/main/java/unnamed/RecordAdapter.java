package unnamed;

import android.widget.ArrayAdapter;

/**
 * Lists the dialog's records; it shows the dialog's own list, so clearing that list empties it.
 */
final class RecordAdapter extends ArrayAdapter<String> {
	RecordAdapter(RecordDialog dialog) {
		super(dialog.context.main, android.R.layout.simple_list_item_1, dialog.records);
	}
}
