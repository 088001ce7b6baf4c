package bin.mt.dex;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;
import unnamed.CodeEditText;
import unnamed.DexCompiler;
import unnamed.DexDecompileTask;
import unnamed.DexOptions;
import unnamed.DexSaveTask;
import unnamed.DexSyntaxException;
import unnamed.DialogBuilder;
import unnamed.SmaliText;
import unnamed.ViewerLauncher;
import unnamed.WordItem;

/**
 * Edits smali: a class file of a DEX++ project (extras "file" and "title"), or the method of the
 * DEX editor left in pendingMethod. Saving assembles the text; an error puts the caret at it.
 */
public class CodeEditor extends BaseActivity {
	/**
	 * The DEX editor's method to edit, taken when the editor starts.
	 */
	public static WordItem pendingMethod;
	private static final String[] SYMBOLS = {"{", "}", "(", ")", "->", ":", ";", "/", "\"", "L", "v", "p"};

	private WordItem method;
	private String file;
	private String title;
	private CodeEditText editText;
	private View toolPanel;
	private MenuItem undoItem;
	private MenuItem redoItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_editor);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		editText = (CodeEditText) findViewById(R.id.code_edit);
		toolPanel = findViewById(R.id.code_tools);
		ViewGroup symbols = (ViewGroup) findViewById(R.id.code_symbols);
		for (String symbol : SYMBOLS) {
			Button button = new Button(this, null, android.R.attr.borderlessButtonStyle);
			button.setText(symbol);
			button.setAllCaps(false);
			button.setOnClickListener(v -> editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), symbol));
			symbols.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		editText.setHighlight("code.smali", true);
		editText.historyListener = this::updateHistory;
		file = getIntent().getStringExtra("file");
		if (file != null) {
			title = getIntent().getStringExtra("title");
			setTitle(title);
			if (ViewerLauncher.owner == DexEditorPlus.class && getSupportActionBar() != null) {
				getSupportActionBar().setSubtitle(ViewerLauncher.label);
			}
			new DexSaveTask(this, file).execute();
			return;
		}
		method = pendingMethod;
		pendingMethod = null;
		if (method == null) {
			finish();
			return;
		}
		title = method.signature.name.data.value;
		setTitle(title);
		try {
			editText.setText(SmaliText.of(method));
		} catch (Exception e) {
			editText.setLocked(true);
			showError(e, false);
		}
		editText.markSaved();
		editText.clearHistory();
	}

	public static CodeEditText getTextEditor(CodeEditor e) {
		return e.editText;
	}

	public static View getToolPanel(CodeEditor e) {
		return e.toolPanel;
	}

	public static MenuItem getUndoItem(CodeEditor e) {
		return e.undoItem;
	}

	public static MenuItem getRedoItem(CodeEditor e) {
		return e.redoItem;
	}

	public static String getTitle(CodeEditor e) {
		return e.title;
	}

	private void updateHistory() {
		if (undoItem != null) {
			undoItem.setEnabled(editText.canUndo());
			undoItem.getIcon().setAlpha(editText.canUndo() ? 255 : 119);
			redoItem.setEnabled(editText.canRedo());
			redoItem.getIcon().setAlpha(editText.canRedo() ? 255 : 119);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.code_editor, menu);
		undoItem = menu.findItem(R.id.code_undo);
		redoItem = menu.findItem(R.id.code_redo);
		menu.findItem(R.id.code_java).setVisible(file != null);
		updateHistory();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.code_undo) {
			if (editText.canUndo()) editText.undo();
		} else if (id == R.id.code_redo) {
			if (editText.canRedo()) editText.redo();
		} else if (id == R.id.code_save) {
			save();
		} else if (id == R.id.code_java) {
			new DexDecompileTask(this).execute();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Assembles the text; a method goes back into its class, a file is written.
	 */
	private boolean save() {
		try {
			if (file == null) {
				SmaliText.assemble(method, editText.content.toString());
				DexEditor.modified = true;
				editText.markSaved();
			} else {
				DexCompiler.compile(editText.content.toString(), null, DexOptions.DEFAULT);
				editText.save(file);
				setResult(editText.savedText().equals(ViewerLauncher.text) ? RESULT_CANCELED : RESULT_OK);
			}
		} catch (DexSyntaxException e) {
			editText.moveCursor(e.line - 1, e.column);
			showError(e.getMessage(), false);
			return false;
		} catch (Exception e) {
			showError(e, false);
			return false;
		}
		showToast(R.string.code_saved);
		return true;
	}

	@Override
	public void onBackPressed() {
		if (editText.isModified()) {
			new DialogBuilder(this).setMessage(R.string.dex_save_changes)
					.setPositiveButton(R.string.ok, (d, w) -> {
						if (save()) finish();
					})
					.setNegativeButton(R.string.dex_discard, (d, w) -> finish())
					.setNeutralButton(R.string.cancel, null).show();
		} else {
			super.onBackPressed();
		}
	}
}
