/*
 * A row of an EditText and a drop-down arrow, backed by an in-memory history list that mirrors a
 * string array in recordStore. The constructor loads the list when the view has an id, and
 * saveRecord moves the current text to the front and writes the list back. The arrow's popup puts
 * a picked entry into the field.
 */
package bin.mt.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import bin.mt.mpro.App;
import unnamed.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A text field with a history: saveRecord puts its text first in the list kept under recordKey
 * in recordStore, and the arrow beside it offers that list. The XML attributes of the view also
 * style its field.
 */
public class RecordEditText extends LinearLayout implements View.OnClickListener {
	/**
	 * The longest the history may grow; saveRecord trims the oldest entries beyond it.
	 */
	private static final int MAX_RECORDS = 20;
	public final EditText editText;
	public PrefsStore recordStore = App.prefs;
	public String recordKey;
	private final ArrayList<String> records = new ArrayList<>();

	public RecordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Giving the field the same attrs applies the layout's XML styling to it; its id is
		// cleared next so it does not share the outer view's id.
		editText = new EditText(context, attrs);
		editText.setId(NO_ID);
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ImageView arrow = new ImageView(context);
		arrow.setImageResource(android.R.drawable.arrow_down_float);
		arrow.setScaleType(ImageView.ScaleType.CENTER);
		arrow.setOnClickListener(this);
		int size = (int) (36 * getResources().getDisplayMetrics().density);
		addView(arrow, new LayoutParams(size, size));
		// An id named url_input gives the key "record_url_input"; with no id there is no key, and
		// saveRecord does nothing until loadRecords sets one.
		recordKey = getId() == NO_ID ? null : "record_" + getResources().getResourceEntryName(getId());
		if (recordKey != null) {
			loadRecords(recordKey, null);
		}
	}

	/**
	 * Reads the history kept under key; without one the list starts from defaults, if any.
	 */
	public final void loadRecords(String key, String[] defaults) {
		recordKey = key;
		records.clear();
		String[] saved = recordStore.getStringArray(key);
		if (saved != null) {
			records.addAll(Arrays.asList(saved));
		} else if (defaults != null) {
			records.addAll(Arrays.asList(defaults));
		}
	}

	public final void saveRecord() {
		String text = editText.getText().toString();
		if (text.isEmpty() || recordKey == null) return;
		// Removing and then inserting at 0 moves a repeat to the front instead of duplicating it:
		// [a, b, c] with "b" becomes [b, a, c].
		records.remove(text);
		records.add(0, text);
		while (records.size() > MAX_RECORDS) records.remove(MAX_RECORDS);
		recordStore.edit().putStringArray(recordKey, records.toArray(new String[0])).apply();
	}

	public final void setText(CharSequence text) {
		editText.setText(text);
		// Puts the cursor at the end of the new text.
		editText.setSelection(editText.length());
	}

	public final void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View view) {
		if (records.isEmpty()) return;
		ListPopupWindow popup = new ListPopupWindow(getContext());
		popup.setAnchorView(this);
		popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, records));
		popup.setOnItemClickListener((parent, item, position, id) -> {
			setText(records.get(position));
			popup.dismiss();
		});
		popup.show();
	}
}
