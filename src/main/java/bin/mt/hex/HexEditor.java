/*
 * Reads the file named by the intent's data into the view's buffer on a worker thread, then on the
 * UI thread enables the menu, puts the cursor at 0 and redraws. Later changes go through
 * onChanged, which redraws and refreshes the value inspector only while it is shown. Menu items
 * run search, go to, undo, redo, the inspector toggle and save; back asks before leaving unsaved
 * bytes.
 */
package bin.mt.hex;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;
import unnamed.DialogBuilder;
import unnamed.GotoDialog;
import unnamed.HexSaver;
import unnamed.HexSearchPanel;
import unnamed.ValueInspector;

import java.io.InputStream;

/**
 * Opens the file in its intent's data as bytes: edit, search and replace, the value inspector,
 * undo and redo, save.
 */
public class HexEditor extends BaseActivity {
	public HexEditView hexView;
	public Uri uri;
	HexSearchPanel searchPanel;
	ValueInspector inspector;
	private View inspectorView;
	/**
	 * Gates the options menu, which stays hidden until the bytes are loaded.
	 */
	private boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hex_editor);
		setSupportActionBar((Toolbar) findViewById(R.id.hex_toolbar));
		hexView = findViewById(R.id.hex_view);
		inspectorView = findViewById(R.id.hex_inspector);
		searchPanel = new HexSearchPanel(this);
		inspector = new ValueInspector(this);
		hexView.changeListener = this::onChanged;
		uri = getIntent().getData();
		setTitle(uri.getLastPathSegment());
		new Thread(() -> {
			try (InputStream in = getContentResolver().openInputStream(uri)) {
				hexView.buffer.load(in);
				// Buffer state is used only after the load, back on the UI thread;
				// invalidateOptionsMenu makes the menu check loaded again.
				runOnUiThread(() -> {
					loaded = true;
					invalidateOptionsMenu();
					hexView.buffer.setCursor(0);
					hexView.requestLayout();
					onChanged();
				});
			} catch (Exception e) {
				// A failed open or read is reported through showError.
				runOnUiThread(() -> showError(e, true));
			}
		}).start();
	}

	private void onChanged() {
		hexView.invalidate();
		if (inspectorView.getVisibility() == View.VISIBLE) {
			inspector.refresh();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hex_editor, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return loaded;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.hex_search) {
			searchPanel.searchBar.setVisibility(View.VISIBLE);
			searchPanel.panelVisible = true;
		} else if (id == R.id.hex_goto) {
			GotoDialog.showGotoDialog(hexView);
		} else if (id == R.id.hex_undo) {
			hexView.buffer.undo();
			// Undo and redo move the cursor, so its row is brought into view.
			hexView.scrollToOffset(hexView.buffer.cursor);
		} else if (id == R.id.hex_redo) {
			hexView.buffer.redo();
			hexView.scrollToOffset(hexView.buffer.cursor);
		} else if (id == R.id.hex_values) {
			inspectorView.setVisibility(inspectorView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			onChanged();
		} else if (id == R.id.hex_save) {
			new HexSaver(this, false).start();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the search panel, then asks about unsaved bytes, and leaves at once
		// only when neither applies.
		if (searchPanel.panelVisible) {
			searchPanel.hide();
		} else if (hexView.buffer.isModified()) {
			new DialogBuilder(this).setTitle(R.string.edit_save_changes)
					.setPositiveButton(R.string.save, (d, w) -> new HexSaver(this, true).start())
					.setNegativeButton(R.string.edit_discard, (d, w) -> finish())
					.setNeutralButton(R.string.cancel, null).show();
		} else {
			super.onBackPressed();
		}
	}
}
