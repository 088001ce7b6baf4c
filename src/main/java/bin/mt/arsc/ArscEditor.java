package bin.mt.arsc;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;
import unnamed.AddEntryDialog;
import unnamed.ArscFile;
import unnamed.ArscItem;
import unnamed.ArscPackage;
import unnamed.ArscType;
import unnamed.ConfigDialogs;
import unnamed.ConfigGroup;
import unnamed.ConfigItem;
import unnamed.CopyConfigDialog;
import unnamed.DialogBuilder;
import unnamed.EditValueDialog;
import unnamed.EditorMode;
import unnamed.FastScrollAdapter;
import unnamed.LoadTask;
import unnamed.NewItemDialogHandler;
import unnamed.PackageNameIterator;
import unnamed.PackageRenameDialog;
import unnamed.PopupMenuHelper;
import unnamed.ResetMenuListener;
import unnamed.ResourceNames;
import unnamed.SaveResourcesTask;
import unnamed.SearchByIdDialog;
import unnamed.SearchResult;
import unnamed.ArscSearchDialog;
import unnamed.SetValueDialogHandler;
import unnamed.StringPool;

/**
 * The resources.arsc editor: the string pool, packages, types, config groups, entries and their
 * values, with searches, config editing and saving back to the file.
 */
public class ArscEditor extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static String searchText;
	private Uri uri;
	public ArscFile arsc;
	public StringPool strings;
	public ResourceNames names;
	public int[] matches;
	public int matchCount;
	public boolean filtered;
	public String searchQuery = "", filterQuery = "";
	public final ArrayList<ConfigItem> searchIds = new ArrayList<>();
	public final ArrayList<SearchResult> searchStrings = new ArrayList<>();
	public ArscPackage currentPackage;
	public ArscType currentType;
	public ConfigGroup currentGroup;
	public ArrayList<ConfigItem> entries;
	/** The entry whose values the ENTRY and the two "in" modes list. */
	public ConfigItem currentEntries;
	public ArscItem selectedEntry;
	public int selectedIndex;
	public EditorMode mode = EditorMode.MAIN;
	public FastScrollAdapter adapter;
	public ListView listView;
	public boolean modified;
	/** The first visible row of each mode, restored when going back to it. */
	public final int[] positions = new int[EditorMode.values().length];

	public static void setUri(ArscEditor editor, Uri uri) {
		editor.uri = uri;
	}

	public static Uri getUri(ArscEditor editor) {
		return editor.uri;
	}

	public static Uri getOutputUri(ArscEditor editor) {
		return editor.uri;
	}

	public static void switchMode(ArscEditor editor, EditorMode mode) {
		editor.positions[editor.mode.ordinal()] = editor.listView.getFirstVisiblePosition();
		editor.mode = mode;
		editor.filtered = false;
		switch (mode) {
			case MAIN:
				editor.setTitle(editor.uri.getLastPathSegment());
				break;
			case STRING_POOL:
				editor.setTitle(R.string.string_pool_title);
				break;
			case PACKAGE:
				editor.setTitle(editor.currentPackage.getName());
				break;
			case TYPE:
				editor.setTitle(editor.currentType.getName());
				break;
			case CONFIG:
				editor.setTitle(editor.currentGroup.getName());
				break;
			case SEARCH_STRING:
				editor.setTitle(editor.searchQuery);
				break;
			case SEARCH_BY_ID:
				editor.setTitle(searchText);
				break;
			default:
				editor.setTitle(editor.currentEntries.getFullName());
		}
		editor.adapter.notifyDataSetChanged();
		editor.listView.setSelection(0);
		editor.invalidateOptionsMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arsc_list_activity);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		listView = (ListView) findViewById(R.id.list);
		setTitle(getIntent().getData().getLastPathSegment());
		new LoadTask(this).execute();
	}

	private int row(int position) {
		return filtered ? matches[position] : position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (mode) {
			case MAIN:
				if (position == 0) {
					switchMode(this, EditorMode.STRING_POOL);
				} else if (position == 1) {
					new SearchByIdDialog(this, this).setTitle(R.string.arsc_search_id).setText(searchText).selectAll().show(true);
				} else if (position == 2) {
					new ArscSearchDialog(this, this, searchQuery).setTitle(R.string.arsc_search).show();
				} else {
					currentPackage = arsc.getPackage(position - 3);
					switchMode(this, EditorMode.PACKAGE);
				}
				break;
			case STRING_POOL:
				EditValueDialog.edit(this, null, row(position));
				break;
			case PACKAGE:
				currentType = currentPackage.getType(position);
				switchMode(this, EditorMode.TYPE);
				break;
			case TYPE:
				currentGroup = currentType.groups.get(position);
				entries = currentGroup.getEntries();
				switchMode(this, EditorMode.CONFIG);
				break;
			case CONFIG: {
				ConfigItem item = entries.get(row(position));
				if (item.special) {
					currentEntries = item;
					switchMode(this, EditorMode.ENTRY);
				} else {
					EditValueDialog.edit(this, item, 0);
				}
				break;
			}
			case SEARCH_STRING:
				currentEntries = searchStrings.get(position).item;
				switchMode(this, EditorMode.SEARCH_STRING_IN);
				break;
			case SEARCH_BY_ID:
				currentEntries = searchIds.get(position);
				switchMode(this, EditorMode.SEARCH_BY_ID_IN);
				break;
			default:
				EditValueDialog.edit(this, currentEntries, position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		PopupMenuHelper popup = new PopupMenuHelper(this, view);
		switch (mode) {
			case CONFIG:
				// Renames the id's spec, which every config's entry for that id shares.
				selectedIndex = entries.get(row(position)).getId();
				popup.menu.add(0, R.string.menu_rename, 0, R.string.menu_rename);
				popup.listener = item -> {
					new SetValueDialogHandler(this, this).setTitle(R.string.menu_rename).setText(currentType.getSpec(selectedIndex).name).selectAll().show(true);
					return true;
				};
				break;
			case ENTRY:
			case SEARCH_STRING_IN:
			case SEARCH_BY_ID_IN:
				if (!currentEntries.special) return false;
				selectedEntry = currentEntries.getItem(position);
				popup.menu.add(0, R.string.reset, 0, R.string.reset);
				popup.listener = new ResetMenuListener(this, position);
				break;
			default:
				return false;
		}
		popup.popup.show();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		switch (mode) {
			case MAIN:
				menu.add(0, R.string.arsc_search, 0, R.string.arsc_search);
				menu.add(0, R.string.arsc_search_id, 0, R.string.arsc_search_id);
				break;
			case STRING_POOL:
				menu.add(0, R.string.arsc_filter, 0, R.string.arsc_filter);
				break;
			case TYPE:
				menu.add(0, R.string.arsc_add_config, 0, R.string.arsc_add_config);
				menu.add(0, R.string.arsc_add_entry, 0, R.string.arsc_add_entry);
				menu.add(0, R.string.arsc_rename_entries, 0, R.string.arsc_rename_entries);
				break;
			case CONFIG:
				menu.add(0, R.string.arsc_filter, 0, R.string.arsc_filter);
				menu.add(0, R.string.arsc_edit_config, 0, R.string.arsc_edit_config);
				menu.add(0, R.string.arsc_copy_config, 0, R.string.arsc_copy_config);
				menu.add(0, R.string.unused_configs, 0, R.string.unused_configs);
				menu.add(0, R.string.arsc_add_entry, 0, R.string.arsc_add_entry);
				break;
		}
		menu.add(0, R.string.save, 0, R.string.save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (arsc == null) {
			// Still loading.
		} else if (id == R.string.save) {
			new SaveResourcesTask(this, false).execute();
		} else if (id == R.string.arsc_search) {
			new ArscSearchDialog(this, this, searchQuery).setTitle(R.string.arsc_search).show();
		} else if (id == R.string.arsc_search_id) {
			new SearchByIdDialog(this, this).setTitle(R.string.arsc_search_id).setText(searchText).selectAll().show(true);
		} else if (id == R.string.arsc_filter) {
			if (matches.length < strings.items.size()) matches = new int[strings.items.size()];
			new ArscSearchDialog(this, this, filterQuery).setTitle(R.string.arsc_filter).show();
		} else if (id == R.string.arsc_add_config) {
			new AddEntryDialog(this, this).setTitle(R.string.arsc_add_config).show(true);
		} else if (id == R.string.arsc_add_entry) {
			new NewItemDialogHandler(this, this).setTitle(R.string.arsc_add_entry).show(true);
		} else if (id == R.string.arsc_rename_entries) {
			new PackageNameIterator(this, this);
		} else if (id == R.string.arsc_edit_config) {
			new PackageRenameDialog(this, this).setTitle(R.string.arsc_edit_config).setText(currentGroup.getName()).selectAll().show(true);
		} else if (id == R.string.arsc_copy_config) {
			new CopyConfigDialog(this, this).setTitle(R.string.arsc_copy_config).setText(currentGroup.getName()).selectAll().show(true);
		} else if (id == R.string.unused_configs) {
			ConfigDialogs.showUnusedConfigs(this);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/** Shows the count of a batch rename. */
	public void setStatus(String status) {
		showToast(status);
	}

	@Override
	public void onBackPressed() {
		if (arsc == null) {
			super.onBackPressed();
		} else if (filtered) {
			filtered = false;
			switchMode(this, mode);
		} else if (mode == EditorMode.MAIN) {
			if (!modified) {
				finish();
			} else {
				new DialogBuilder(this).setMessage(R.string.arsc_save_changes)
						.setPositiveButton(R.string.save, (d, w) -> new SaveResourcesTask(this, true).execute())
						.setNegativeButton(R.string.cancel, null)
						.setNeutralButton(R.string.arsc_discard, (d, w) -> finish())
						.show();
			}
		} else {
			switch (mode) {
				case TYPE:
					switchMode(this, EditorMode.PACKAGE);
					break;
				case CONFIG:
					switchMode(this, EditorMode.TYPE);
					break;
				case ENTRY:
					switchMode(this, EditorMode.CONFIG);
					break;
				case SEARCH_STRING_IN:
					switchMode(this, EditorMode.SEARCH_STRING);
					break;
				case SEARCH_BY_ID_IN:
					switchMode(this, EditorMode.SEARCH_BY_ID);
					break;
				default:
					searchIds.clear();
					searchStrings.clear();
					switchMode(this, EditorMode.MAIN);
			}
			listView.setSelection(positions[mode.ordinal()]);
		}
	}
}
