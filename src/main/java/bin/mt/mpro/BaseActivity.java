package bin.mt.mpro;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import unnamed.DialogBuilder;

/**
 * Base of the app's activities: inflating, toasts, message and error dialogs, copying text.
 */
public class BaseActivity extends AppCompatActivity {
	public Toolbar mainToolbar;
	public boolean initialized;
	/**
	 * The views of the toolbar row, which take the bar's colour.
	 */
	public View[] toolbarViews;

	public final void setToolbarViews(View[] views) {
		toolbarViews = views;
	}

	public final View inflate(int layout) {
		return getLayoutInflater().inflate(layout, null);
	}

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public final void showToast(int text) {
		showToast(getString(text));
	}

	/**
	 * A title of 0 shows none; with finish set the activity closes once the dialog is gone.
	 */
	public final void showMessage(int title, String message, boolean finish) {
		DialogBuilder builder = new DialogBuilder(this).setMessage(message).setPositiveButton(R.string.ok, null);
		if (title != 0) builder.setTitle(title);
		if (finish) builder.setOnDismissListener(d -> finish());
		builder.show();
	}

	public final void showMessage(String message, boolean finish) {
		showMessage(0, message, finish);
	}

	public final void showText(String text) {
		showMessage(text, false);
	}

	public final void showMessage(int title, int message) {
		showMessage(title, getString(message), false);
	}

	public final void showMessage(int message) {
		showMessage(0, getString(message), false);
	}

	/**
	 * May be called from any thread.
	 */
	public final void showMessageOnUi(int message) {
		runOnUiThread(() -> showMessage(message));
	}

	public final void showErrorOnUi(String message) {
		runOnUiThread(() -> showError(message, false));
	}

	public final void showError(String message, boolean finish) {
		showMessage(R.string.error, message, finish);
	}

	public final void showError(Throwable error, boolean finish) {
		showError(error.toString(), finish);
	}

	public final void copyText(String text, int toast) {
		((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
		showToast(toast);
	}
}
