/*
 * Stores the display order of ten file actions. order[i] is the index into TITLES of the action at
 * place i, saved as comma-separated numbers. read loads it once when the class loads. The dialog
 * edits a copy, working, and OK makes that copy the new order and saves it.
 */
package bin.mt.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bin.mt.mpro.App;
import bin.mt.mpro.R;

/**
 * The order of a file pane's long-press actions (the slots of FileListFragment.populateActions).
 * In the dialog a tap moves an action one place up; OK keeps the order.
 */
public final class FileMenuSortPreference extends DialogPreference implements AdapterView.OnItemClickListener {
	private static final String KEY = "file_menu_sort";
	private static final int[] TITLES = {R.string.menu_paste, R.string.menu_copy, R.string.menu_move, R.string.menu_rename, R.string.menu_delete,
			R.string.menu_compress, R.string.menu_properties, R.string.menu_share, R.string.menu_open, R.string.menu_bookmark};
	/**
	 * If App.prefs is not yet set when the class loads, the order is the default 0 to 9.
	 */
	public static int[] order = read();
	private int[] working;
	private ArrayAdapter<String> adapter;

	public FileMenuSortPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static int[] read() {
		int[] result = new int[TITLES.length];
		String saved = App.prefs == null ? null : App.prefs.getString(KEY, null);
		String[] parts = saved == null ? new String[0] : saved.split(",");
		for (int i = 0; i < result.length; i++)
			result[i] = parts.length == result.length ? Integer.parseInt(parts[i]) : i;
		return result;
	}

	private String[] labels() {
		String[] labels = new String[working.length];
		for (int i = 0; i < labels.length; i++)
			labels[i] = getContext().getString(TITLES[working[i]]);
		return labels;
	}

	@Override
	protected View onCreateDialogView() {
		// The dialog edits a copy, so Cancel leaves order unchanged.
		working = order.clone();
		ListView list = new ListView(getContext());
		adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The top row has no place above it.
		if (position == 0)
			return;
		// Example: working = 0,1,2,… and a tap on position 2 gives 0,2,1,….
		int action = working[position];
		working[position] = working[position - 1];
		working[position - 1] = action;
		adapter.clear();
		adapter.addAll(labels());
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult)
			return;
		// working becomes order itself; the next dialog clones it again, so later edits do not
		// touch it.
		order = working;
		StringBuilder sb = new StringBuilder();
		for (int action : order)
			sb.append(sb.length() == 0 ? "" : ",").append(action);
		// persistString saves under the preference's own key, while read looks up KEY, so the two
		// keys must match for a saved order to be loaded.
		persistString(sb.toString());
	}
}
