/*
 * Base of the translation screens: a subclass loads its strings, passes them to setEntries and
 * sets saveCallback, which turns on the menu and saving. Taps edit an entry through
 * TextEditorHolder or, in selecting mode, toggle its selection. Toolbar actions go through run,
 * which puts an action code into filter and calls ToolbarClickListener. Back leaves selecting
 * mode, then the filter, then finishes, or asks to save when saveCallback reports changes.
 */
package bin.mt.apk;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;
import unnamed.DialogBuilder;
import unnamed.FilterDialog;
import unnamed.FinishWithResultRunnable;
import unnamed.FrameworkLoader;
import unnamed.ImportDialog;
import unnamed.OpenDictionaryRunnable;
import unnamed.SaveCallback;
import unnamed.StartWordTaskRunnable;
import unnamed.TextEditorHolder;
import unnamed.ToolbarClickListener;
import unnamed.WordEntry;
import unnamed.WordListAdapter;

/**
 * Lists the strings of a file with their translations: edit one, select some or all, filter,
 * translate with a dictionary or a translator, keep translations in a dictionary, save.
 */
public abstract class TranslationMode extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/** What ToolbarClickListener does next: 0 select all, 1 recount, 2 select mode set to flag, 3 translate, 4 toggle selecting. */
	public static final class Action {
		/**
		 * Read by ToolbarClickListener when run calls it; flag matters only for the codes that use
		 * it.
		 */
		public int mode;
		public boolean flag;
	}

	public ArrayList<WordEntry> entries = new ArrayList<>();
	/**
	 * setEntries sizes it to the entry count, so a filter can hold every entry.
	 */
	public int[] filteredIndexes = new int[0];
	public int filteredCount, selectedCount;
	/**
	 * toggled is selecting mode, and filtered means a filter limits the list.
	 */
	public boolean filtered, toggled;
	private String filterText = "";
	public BaseAdapter adapter;
	public final Action filter = new Action();
	public ImportDialog importDialog;
	public SaveCallback saveCallback;
	/**
	 * Created once and added to each new filter dialog, so their checked state carries over from
	 * one filter to the next.
	 */
	public CheckBox caseBox, wordBox, invertBox;
	private TextView counter;
	private TextEditorHolder editorHolder;
	private ToolbarClickListener toolbar;

	public static ArrayList<WordEntry> getEntries(TranslationMode mode) {
		return mode.entries;
	}

	public static BaseAdapter getAdapter(TranslationMode mode) {
		return mode.adapter;
	}

	public static String getFilterText(TranslationMode mode) {
		return mode.filterText;
	}

	public static void setFilterText(TranslationMode mode, String text) {
		mode.filterText = text;
	}

	public static void setFiltering(TranslationMode mode, boolean filtered) {
		mode.filtered = filtered;
	}

	public static int[] getFilteredIndexes(TranslationMode mode) {
		return mode.filteredIndexes;
	}

	/** The next free slot of filteredIndexes, which counts it as used. */
	public static int getFilteredCount(TranslationMode mode) {
		// Returns the slot before adding one: after resetFilter the calls give 0, 1, 2 and so on.
		return mode.filteredCount++;
	}

	public static void resetFilter(TranslationMode mode) {
		mode.filteredCount = 0;
	}

	/** Counts again the selected entries of those shown. */
	public static void refreshEntries(TranslationMode mode) {
		mode.selectedCount = 0;
		// The count starts from zero and reads the adapter's items, not all of entries.
		for (int i = 0, n = mode.adapter.getCount(); i < n; i++) {
			if (((WordListAdapter) mode.adapter).getItem(i).isSelected()) mode.selectedCount++;
		}
	}

	public static void updateCounter(TranslationMode mode) {
		int translated = 0;
		// Counts over all entries, whatever the filter shows; the counter gives the selected count
		// in selecting mode and translated/total otherwise.
		for (WordEntry entry : mode.entries) {
			if (entry.translation != null) translated++;
		}
		mode.counter.setText(mode.toggled ? mode.getString(R.string.tm_selected, mode.selectedCount)
				: mode.getString(R.string.tm_counter, translated, mode.entries.size()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translation_mode);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setTitle(R.string.filter_title);
		counter = (TextView) findViewById(R.id.tm_counter);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter = new WordListAdapter(this));
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		caseBox = checkBox(R.string.tm_show_translated, true);
		wordBox = checkBox(R.string.tm_show_untranslated, true);
		invertBox = checkBox(R.string.tm_invert, false);
		toolbar = new ToolbarClickListener(this);
		// Selecting mode starts as it is in the preferences.
		toggled = App.prefs.getBoolean("translation_select", false);
	}

	private CheckBox checkBox(int text, boolean checked) {
		CheckBox box = new CheckBox(this);
		box.setText(text);
		box.setChecked(checked);
		return box;
	}

	public void setEntries(ArrayList<WordEntry> entries) {
		this.entries = entries;
		// A new array for the new entries, with any earlier filter dropped.
		filteredIndexes = new int[entries.size()];
		filtered = false;
		adapter.notifyDataSetChanged();
		updateCounter(this);
		invalidateOptionsMenu();
	}

	/** Turns selecting on or off; off clears the selection. */
	public void updateSelection(boolean selecting) {
		toggled = selecting;
		if (!selecting) {
			// Turning selecting off deselects every entry, not only the shown ones.
			for (WordEntry entry : entries) entry.setSelected(false);
			selectedCount = 0;
		}
		updateCounter(this);
		adapter.notifyDataSetChanged();
		invalidateOptionsMenu();
	}

	private void run(int action, boolean flag) {
		filter.mode = action;
		// Both fields are set before the listener runs, since it reads them from filter.
		filter.flag = flag;
		toolbar.onClick(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		WordEntry entry = ((WordListAdapter) adapter).getItem(position);
		if (toggled) {
			entry.setSelected(!entry.isSelected());
			// In selecting mode a tap toggles the entry and recounts (action 1); otherwise it
			// edits.
			run(1, false);
		} else {
			edit(entry);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		((WordListAdapter) adapter).getItem(position).setSelected(true);
		// A long press selects the entry, turns on selecting mode when it is off (action 4), then
		// recounts.
		if (!toggled) run(4, false);
		run(1, false);
		return true;
	}

	/** Opens the edit dialog on entry, which becomes the marked one. */
	public void edit(WordEntry entry) {
		if (editorHolder == null) editorHolder = new TextEditorHolder(this);
		// Only one entry stays marked, the one being edited.
		for (WordEntry e : entries) e.setMarked(false);
		entry.setMarked(true);
		editorHolder.callback = entry;
		editorHolder.titleText.setText(entry.example);
		editorHolder.fromEdit.setText(entry.word);
		// With no translation yet, the target field starts from the original word.
		editorHolder.toEdit.setText(entry.translation != null ? entry.translation : entry.word);
		editorHolder.dialog.show();
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu until a subclass sets saveCallback, for example after a successful load.
		if (saveCallback == null) return false;
		menu.add(0, R.string.arsc_filter, 0, R.string.arsc_filter);
		menu.add(0, R.string.tm_select, 0, R.string.tm_select).setCheckable(true).setChecked(toggled);
		// Select all appears only in selecting mode.
		if (toggled) menu.add(0, R.string.tm_select_all, 0, R.string.tm_select_all);
		menu.add(0, R.string.tm_translate, 0, R.string.tm_translate);
		menu.add(0, R.string.tm_dictionaries, 0, R.string.tm_dictionaries);
		menu.add(0, R.string.tm_to_dictionary, 0, R.string.tm_to_dictionary);
		menu.add(0, R.string.save, 0, R.string.save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.string.arsc_filter) {
			FilterDialog dialog = new FilterDialog(this, this, filterText, R.string.btn_reset);
			dialog.contentView.addView(caseBox);
			dialog.contentView.addView(wordBox);
			dialog.contentView.addView(invertBox);
			dialog.setTitle(R.string.arsc_filter).show();
		} else if (id == R.string.tm_select) {
			run(4, false);
		} else if (id == R.string.tm_select_all) {
			run(0, false);
		} else if (id == R.string.tm_translate) {
			run(3, false);
		} else if (id == R.string.tm_dictionaries) {
			FrameworkLoader.ensureLoaded();
			// The dictionary actions run only through FrameworkLoader, after ensureLoaded.
			FrameworkLoader.loadThen(this, new OpenDictionaryRunnable(this));
		} else if (id == R.string.tm_to_dictionary) {
			FrameworkLoader.ensureLoaded();
			FrameworkLoader.loadThen(this, new StartWordTaskRunnable(this));
		} else if (id == R.string.save) {
			// Passes false, where the save offered by Back passes true.
			saveCallback.save(new FinishWithResultRunnable(this, false));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (toggled) {
			// Action 2 with flag false leaves selecting mode before the filter is touched.
			run(2, false);
		} else if (filtered) {
			filtered = false;
			setTitle(R.string.filter_title);
			updateCounter(this);
			adapter.notifyDataSetChanged();
		} else if (saveCallback == null || !saveCallback.isModified()) {
			finish();
		} else {
			new DialogBuilder(this).setMessage(R.string.arsc_save_changes)
					.setPositiveButton(R.string.save, (d, w) -> saveCallback.save(new FinishWithResultRunnable(this, true)))
					.setNegativeButton(R.string.cancel, null)
					.setNeutralButton(R.string.arsc_discard, (d, w) -> finish())
					.show();
		}
	}
}
