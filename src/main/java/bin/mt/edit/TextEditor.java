package bin.mt.edit;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import bin.mt.editview.EditView;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;
import unnamed.AttrInfo;
import unnamed.CompletionPanel;
import unnamed.DialogBuilder;
import unnamed.FileStreams;
import unnamed.FindReplacePanel;
import unnamed.ResourceTable;
import unnamed.XmlAttributeCompleter;
import unnamed.XmlDecompileTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits the text file in its intent's data: line numbers, find and replace, go to line, the
 * display settings, and for XML the attribute value editor. A binary XML file opens decoded and
 * read-only.
 */
public class TextEditor extends BaseActivity {
	/**
	 * Set before starting the editor on a binary XML file; the editor clears it when it starts.
	 */
	public static boolean readOnly;
	public EditView editView;
	public Uri fileUri;
	public ResourceTable resourceTable;
	public Map<String, AttrInfo> customAttrs = new HashMap<>();
	public CompletionPanel completionPanel;
	public byte[] documentData;
	public int idCount;
	FindReplacePanel findPanel;
	String fileName;
	private String lineSeparator = "\n";
	private Charset charset = StandardCharsets.UTF_8;
	private boolean settingsOpened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_editor);
		setSupportActionBar((Toolbar) findViewById(R.id.text_toolbar));
		editView = findViewById(R.id.edit_view);
		findPanel = new FindReplacePanel(this, editView, "edit");
		editView.cursorListener = this::invalidateOptionsMenu;
		load();
	}

	void load() {
		fileUri = getIntent().getData();
		fileName = fileUri.getLastPathSegment();
		setTitle(fileName);
		findPanel.startSearch(fileName, true);
		boolean binaryXml = readOnly;
		readOnly = false;
		boolean xml = fileName.toLowerCase().endsWith(".xml");
		if (xml && !binaryXml) {
			editView.callback = new XmlAttributeCompleter(this);
		}
		editView.setReadOnly(binaryXml);
		File file = "file".equals(fileUri.getScheme()) ? new File(fileUri.getPath()) : null;
		new Thread(() -> {
			try {
				ResourceTable table = xml ? ResourceTable.forFile(file) : null;
				String text = binaryXml ? null : decode(read());
				runOnUiThread(() -> {
					resourceTable = table;
					if (binaryXml) {
						new XmlDecompileTask(this).execute();
						return;
					}
					editView.setText(text);
					editView.setCursorPosition(0);
					editView.setModified(false);
				});
			} catch (IOException e) {
				runOnUiThread(() -> showError(e, true));
			}
		}).start();
	}

	private byte[] read() throws IOException {
		try (InputStream in = getContentResolver().openInputStream(fileUri)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[65536];
			for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	/**
	 * UTF-8 when the bytes are valid UTF-8, else ISO-8859-1 so that saving gives the bytes back.
	 * The file's line separator becomes "\n" and returns on saving.
	 */
	private String decode(byte[] data) {
		String text;
		try {
			text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
		} catch (CharacterCodingException e) {
			charset = StandardCharsets.ISO_8859_1;
			text = new String(data, charset);
		}
		lineSeparator = text.contains("\r\n") ? "\r\n" : text.indexOf('\r') != -1 ? "\r" : "\n";
		return lineSeparator.equals("\n") ? text : text.replace(lineSeparator, "\n");
	}

	private boolean save() {
		FileStreams.prepare(fileUri);
		byte[] data = editView.text.toString().replace("\n", lineSeparator).getBytes(charset);
		try (OutputStream out = "file".equals(fileUri.getScheme()) ? new FileOutputStream(fileUri.getPath())
				: getContentResolver().openOutputStream(fileUri, "wt")) {
			out.write(data);
		} catch (IOException e) {
			showError(e, false);
			return false;
		}
		editView.setModified(false);
		showToast(R.string.saved);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.text_editor, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.removeGroup(1);
		for (int id : editView.cursorEvent.items) {
			menu.add(1, id, 0, id);
		}
		menu.findItem(R.id.text_save).setVisible(!editView.config.readOnly);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (item.getGroupId() == 1) {
			editView.onMenuItemSelected(id);
		} else if (id == R.id.text_save) {
			save();
		} else if (id == R.id.text_find) {
			findPanel.showPanel();
		} else if (id == R.id.text_goto) {
			findPanel.showGoToLineDialog();
		} else if (id == R.id.text_settings) {
			settingsOpened = true;
			findPanel.openActivity(TextEditorSettings.class);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (settingsOpened) {
			settingsOpened = false;
			findPanel.release();
		}
	}

	@Override
	protected void onDestroy() {
		findPanel.prefs.unregisterOnSharedPreferenceChangeListener(findPanel);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		View panel = findViewById(R.id.find_panel);
		if (completionPanel != null && completionPanel.isShowing()) {
			completionPanel.hide();
		} else if (panel.getVisibility() == View.VISIBLE) {
			panel.setVisibility(View.GONE);
		} else if (editView.isModified() && !editView.config.readOnly) {
			new DialogBuilder(this).setTitle(R.string.edit_save_changes)
					.setPositiveButton(R.string.save, (d, w) -> {
						if (save()) finish();
					})
					.setNegativeButton(R.string.edit_discard, (d, w) -> finish())
					.setNeutralButton(R.string.cancel, null).show();
		} else {
			super.onBackPressed();
		}
	}
}
