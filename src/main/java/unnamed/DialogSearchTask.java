/*
 * Background task that runs the owning dialog's onSearch with a compiled pattern and then calls
 * its onCancel; failures are logged and shown, and the searching progress is dismissed in
 * onFinally.
 */
package unnamed;

import java.util.regex.Pattern;

final class DialogSearchTask extends AsyncTask {
	final SearchDialog owner;
	final Pattern pattern;

	DialogSearchTask(SearchDialog owner, Pattern pattern) {
		this.owner = owner;
		this.pattern = pattern;
	}

	@Override
	protected final void doInBackground() {
		// The raw, untrimmed query text is passed alongside the pattern built from it.
		owner.onSearch(pattern, owner.queryField.editText.getText().toString());
	}

	@Override
	protected final void onPreExecute() {
		showProgress(owner.activity, R.string.searching_title);
	}

	@Override
	protected final void onError(Exception error) {
		ErrorLogger.log(error);
		owner.activity.showError(error, false);
	}

	@Override
	protected final void onPostExecute() {
		owner.onCancel();
	}

	@Override
	protected final void onFinally() {
		this.dismissProgress();
	}
}
