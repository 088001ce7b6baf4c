/*
 * Clears the service's shared records and the dialog's copy of them.
 */
package unnamed;

import android.view.View;

import bin.mt.mpro.ActivityRecordService;

/**
 * Clears the records; the dialog stays open.
 */
final class RecordNegativeListener implements View.OnClickListener {
	final RecordDialog dialog;

	RecordNegativeListener(RecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		ActivityRecordService.records.clear();
		// The adapter shows this copy, so clearing only the service's list would leave the rows on
		// screen.
		dialog.records.clear();
		dialog.adapter.notifyDataSetChanged();
	}
}
