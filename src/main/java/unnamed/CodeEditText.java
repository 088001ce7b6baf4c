package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import bin.mt.editview.EditView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The code editor's text: loads a file, keeps an undo and redo history, and moves the caret to a
 * line and column.
 */
public final class CodeEditText extends EditView {
	public CharSequence content;
	/**
	 * Set when the file's line breaks were written "\r\n" and are now "\n".
	 */
	public boolean hasNotice;
	public Runnable historyListener;
	private final ArrayList<Edit> undo = new ArrayList<>();
	private final ArrayList<Edit> redo = new ArrayList<>();
	private boolean replaying;
	private String savedText = "";

	/**
	 * A change: at start, before became after.
	 */
	private static final class Edit {
		final int start;
		final CharSequence before;
		CharSequence after;

		Edit(int start, CharSequence before) {
			this.start = start;
			this.before = before;
		}
	}

	public CodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			private Edit edit;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				edit = replaying ? null : new Edit(start, s.subSequence(start, start + count).toString());
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edit != null) {
					edit.after = s.subSequence(start, start + count).toString();
					undo.add(edit);
					redo.clear();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (historyListener != null) {
					historyListener.run();
				}
			}
		});
	}

	@Override
	public void setText(CharSequence t, BufferType type) {
		super.setText(t, type);
		content = getText();
	}

	/**
	 * Reads a UTF-8 file; the text shows once the UI thread gets to it.
	 */
	public void open(String path) throws IOException {
		String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		hasNotice = text.contains("\r\n");
		final String shown = text.replace("\r\n", "\n");
		new Handler(Looper.getMainLooper()).post(() -> {
			replaying = true;
			setText(shown);
			replaying = false;
		});
	}

	public void save(String path) throws IOException {
		Files.write(new File(path).toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
		markSaved();
	}

	public void setLocked(boolean locked) {
		setReadOnly(locked);
	}

	/**
	 * The text as it is now counts as saved.
	 */
	public void markSaved() {
		savedText = content.toString();
		setModified(false);
	}

	public String savedText() {
		return savedText;
	}

	public void clearHistory() {
		undo.clear();
		redo.clear();
	}

	public boolean canUndo() {
		return !undo.isEmpty();
	}

	public boolean canRedo() {
		return !redo.isEmpty();
	}

	public void undo() {
		Edit e = undo.remove(undo.size() - 1);
		replace(e.start, e.after, e.before);
		redo.add(e);
	}

	public void redo() {
		Edit e = redo.remove(redo.size() - 1);
		replace(e.start, e.before, e.after);
		undo.add(e);
	}

	private void replace(int start, CharSequence from, CharSequence to) {
		replaying = true;
		getText().replace(start, start + from.length(), to);
		replaying = false;
		setCursorPosition(start + to.length());
	}

	/**
	 * Puts the caret at a line (from 0) and column, as far as the text reaches.
	 */
	public void moveCursor(int line, int column) {
		String s = content.toString();
		int offset = 0;
		for (int i = 0; i < line && offset >= 0; i++) {
			offset = s.indexOf('\n', offset) + 1;
			if (offset == 0) {
				offset = s.length();
				break;
			}
		}
		int end = s.indexOf('\n', offset);
		offset = Math.min(offset + Math.max(column, 0), end < 0 ? s.length() : end);
		requestFocus();
		setCursorPosition(offset);
		scrollToOffset(offset, true);
	}
}
