package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import bin.mt.mpro.ActivityRecordService;

/**
 * Starts or stops recording and relabels the button. Starting while the service is not enabled
 * opens the accessibility settings, where the user enables it.
 */
final class RecordPositiveListener implements View.OnClickListener {
	final RecordDialog dialog;

	RecordPositiveListener(RecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		ActivityRecordService.recording = !dialog.isWide();
		((Button) view).setText(dialog.isWide() ? R.string.btn_stop : R.string.btn_start);
		if (dialog.isWide() && !ActivityRecordService.connected)
			dialog.context.main.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
	}
}
