package unnamed;

import android.widget.RadioButton;

import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

/**
 * Runs the owner's search through the AsyncTask hooks. A progress view is shown, and
 * onConfirm is called when the task finishes.
 */
final class SearchTask extends AsyncTask {
    final SearchTypeDialog owner;
    final BaseActivity activity;
    final String query;
    final RecordEditText patternField;
    final RadioButton exactMatch;

    SearchTask(SearchTypeDialog owner, BaseActivity activity, String query, RecordEditText patternField, RadioButton exactMatch) {
        this.owner = owner;
        this.activity = activity;
        this.query = query;
        this.patternField = patternField;
        this.exactMatch = exactMatch;
    }

    @Override
    protected final void doInBackground() {
        // The type text is read when the search runs, not when the task is built.
        owner.onSearch(query, this.patternField.editText.getText().toString(), this.exactMatch.isChecked());
    }

    @Override
    protected final void onPreExecute() {
        this.showProgress(activity, R.string.searching);
    }

    @Override
    protected final void onError(Exception exception) {
        activity.showError(exception, false);
    }

    @Override
    protected final void onPostExecute() {
        owner.onConfirm();
    }

    /**
     * Runs after success or error and only dismisses the progress view.
     */
    @Override
    protected final void onFinally() {
        dismissProgress();
    }
}
