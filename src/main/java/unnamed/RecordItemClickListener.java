/*
 * The tapped row's position indexes the dialog's own records list, which the adapter shows, so
 * each row copies the record it displays.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import bin.mt.mpro.R;

/**
 * Copies the tapped record.
 */
final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final RecordDialog dialog;

	RecordItemClickListener(RecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.context.main.copyText(dialog.records.get(position), R.string.copied);
	}
}
