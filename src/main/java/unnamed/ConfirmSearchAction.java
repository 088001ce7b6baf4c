/*
 * Background task that runs a search with the trimmed text of two input fields and the selected
 * spinner position, then asks the owning dialog to show its results. A progress indicator titled
 * with the searching string is shown in onPreExecute and dismissed in onFinally, and any exception
 * is shown by the activity.
 */
package unnamed;

import android.widget.Spinner;

import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

final class ConfirmSearchAction extends AsyncTask {
	final RecordEditText sourceText;
	final BaseActivity activity;
	final SearchDialogBase owner;
	final RecordEditText targetText;
	final Spinner directionSpinner;

	ConfirmSearchAction(SearchDialogBase owner,
						BaseActivity activity,
						RecordEditText sourceText,
						RecordEditText targetText,
						Spinner directionSpinner) {
		this.owner = owner;
		this.activity = activity;
		this.sourceText = sourceText;
		this.targetText = targetText;
		this.directionSpinner = directionSpinner;
	}

	@Override
	protected final void doInBackground() {
		owner.search(sourceText.editText.getText().toString().trim(), targetText.editText.getText().toString().trim(), directionSpinner.getSelectedItemPosition());
	}

	@Override
	protected final void onPreExecute() {
		showProgress(activity, R.string.searching_title);
	}

	@Override
	protected final void onError(Exception error) {
		activity.showError(error, false);
	}

	@Override
	protected final void onPostExecute() {
		owner.showResults();
	}

	@Override
	protected final void onFinally() {
		this.dismissProgress();
	}
}
