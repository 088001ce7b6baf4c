/*
 * Runs an overlay panel for editing one attribute value in the editor's text. The fields start,
 * end, attrInfo and styleReference describe the value being edited and are not set here. When the
 * input gains focus while showing is true, fill gathers every candidate name and filter lists the
 * matches. Typing refilters, tapping a list entry puts it in the field, OK writes the field into
 * the text between start and end, and OK or a tap on the overlay runs hide.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import bin.mt.edit.TextEditor;
import bin.mt.editview.EditView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Edits one attribute value over the text: the field shows the value, the list below offers the
 * names that contain what is typed (the attribute's own values, true and false, resource
 * references), OK writes the field back between start and end.
 */
public final class CompletionPanel implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * The value field; typing filters the list while textWatchEnabled is set.
	 */
	public static final class Input extends EditText {
		/**
		 * While false, the field's text can change without the list being refiltered, since
		 * afterTextChanged checks it.
		 */
		public boolean textWatchEnabled = true;

		public Input(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	private final EditView editView;
	private final ResourceTable table;
	String title;
	boolean showing;
	int start;
	int end;
	boolean styleReference;
	AttrInfo attrInfo;
	final View overlay;
	final View panelView;
	final View valuesButton;
	final Input input;
	private final ListView list;
	private final ArrayList<String> candidates = new ArrayList<>();
	private final ArrayAdapter<String> adapter;

	public CompletionPanel(TextEditor editor, EditView editView, ResourceTable table) {
		this.editView = editView;
		this.table = table;
		overlay = editor.findViewById(R.id.completion_overlay);
		panelView = overlay.findViewById(R.id.completion_panel);
		valuesButton = panelView.findViewById(R.id.completion_values);
		input = panelView.findViewById(R.id.completion_input);
		list = panelView.findViewById(R.id.completion_list);
		// The adapter holds only what is shown; candidates keeps the full set between keystrokes.
		adapter = new ArrayAdapter<>(editor, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		input.addTextChangedListener(this);
		// The completer focuses the field each time it opens the panel; hide takes the focus away.
		input.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus && showing) {
				fill();
				filter("");
			}
		});
		overlay.setOnClickListener(this);
		panelView.setOnClickListener(this);
		valuesButton.setOnClickListener(this);
		panelView.findViewById(R.id.completion_ok).setOnClickListener(this);
	}

	public final boolean isShowing() {
		return showing;
	}

	private void fill() {
		candidates.clear();
		// Without attrInfo the format is 0, which admits only resource references.
		int format = attrInfo == null ? 0 : attrInfo.format;
		if (attrInfo != null) {
			for (AttrInfo.AttrValue value : attrInfo.values) candidates.add(value.name);
		}
		// Format flag 8 adds the boolean words; flag 1, format 0 or a style reference adds the
		// table's references. Format 9 (8 | 1) gives the attribute's values, "true", "false" and
		// the references.
		if ((format & 8) != 0) {
			candidates.add("true");
			candidates.add("false");
		}
		if (table != null && (format == 0 || (format & 1) != 0 || styleReference)) {
			candidates.addAll(table.references(styleReference));
		}
	}

	private void filter(String typed) {
		// Matching is a case-insensitive substring test, so typing "col" keeps "textColor".
		String key = typed.toLowerCase(Locale.ROOT);
		// Notification is off while the adapter is rebuilt, so the list redraws once, at
		// notifyDataSetChanged.
		adapter.setNotifyOnChange(false);
		adapter.clear();
		for (String candidate : candidates) {
			if (candidate.toLowerCase(Locale.ROOT).contains(key)) {
				adapter.add(candidate);
				// At most 200 matches are listed; later matching candidates are left out.
				if (adapter.getCount() == 200) break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	public final void hide() {
		showing = false;
		// Candidates are dropped here; the next focus gain refills them.
		candidates.clear();
		editView.requestFocus();
		// The overlay is set GONE only when its fade ends, while the panel slides up by its own
		// height.
		overlay.animate().alpha(0).setDuration(200).withEndAction(() -> overlay.setVisibility(View.GONE));
		panelView.animate().translationY(-panelView.getHeight()).setDuration(200);
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.completion_ok) {
			// A style reference keeps its 9-character "$" tail, which the field does not show.
			editView.text.replace(start, styleReference ? end - 9 : end, input.getText().toString());
			hide();
		} else if (id == R.id.completion_values) {
			// Lists only the attribute's own values, unfiltered, and leaves candidates as they
			// are, so the next keystroke brings back the filtered full list.
			adapter.clear();
			if (attrInfo != null) {
				for (AttrInfo.AttrValue value : attrInfo.values) adapter.add(value.name);
			}
		} else if (view == overlay) {
			hide();
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// setText fires afterTextChanged, which refilters the list to the entries containing the
		// chosen name.
		input.setText(adapter.getItem(position));
		input.setSelection(input.length());
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (input.textWatchEnabled) {
			filter(s.toString());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
