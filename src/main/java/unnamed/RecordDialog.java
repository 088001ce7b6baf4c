package unnamed;

import java.util.ArrayList;

import bin.mt.mpro.ActivityRecordService;

/**
 * The drawer's activity records dialog: a copy of the records taken when it opened, and its list.
 */
final class RecordDialog {
	final ContextHelper context;
	ArrayList<String> records;
	RecordAdapter adapter;
	AlertDialogHolder builder;

	RecordDialog(ContextHelper context) {
		this.context = context;
	}

	/**
	 * Whether recording is on.
	 */
	boolean isWide() {
		return ActivityRecordService.recording;
	}
}
