/*
 * Lists the string pool of a binary XML document and lets the user filter, edit, translate, view
 * and save it. onCreate starts InitViewTask, and the menu does nothing until a document has been
 * set. The helper dialogs and tasks read and change this activity's state through its static
 * accessors. While filtering, a list position is mapped to a pool index through filteredPositions.
 * Back first leaves the filter, then finishes, or asks to save when modified is set.
 */
package bin.mt.apk;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;
import unnamed.ApplyTranslationDialog;
import unnamed.DialogBuilder;
import unnamed.FastScrollAdapter;
import unnamed.InitViewTask;
import unnamed.LoadStringsTask;
import unnamed.ManifestDocument;
import unnamed.ResourceTable;
import unnamed.StringsSaveTask;
import unnamed.StringsSearchDialog;
import unnamed.StringTranslator;

/**
 * Edits the strings of a binary XML file: list and filter them, edit one or all in turn, view the
 * file as XML text and save it back.
 */
public class AXmlStringsEditor extends BaseActivity implements AdapterView.OnItemClickListener {
	private Uri uri;
	private ResourceTable reader;
	private ManifestDocument document;
	/**
	 * While filtering, list position p shows pool string filteredPositions[p]; nextFilteredIndex
	 * hands out its slots in order.
	 */
	private int[] filteredPositions;
	private int filteredCount, selectedIndex;
	/**
	 * Set through setModified; decides whether Back finishes at once or asks to save first.
	 */
	private boolean filtering, modified;
	private FastScrollAdapter adapter;
	private ListView listView;
	/**
	 * Starts empty, so the first filter dialog opens with no text.
	 */
	private String xmlText, searchText = "";

	public static Uri getUri(AXmlStringsEditor e) {
		return e.uri;
	}

	public static void setUri(AXmlStringsEditor e, Uri uri) {
		e.uri = uri;
	}

	/** The resource table that names ids when the file is shown as text. */
	public static void setReader(AXmlStringsEditor e, ResourceTable reader) {
		e.reader = reader;
	}

	public static ManifestDocument getDocument(AXmlStringsEditor e) {
		return e.document;
	}

	public static void setDocument(AXmlStringsEditor e, ManifestDocument document) {
		e.document = document;
		// The document takes whatever reader is set at this moment, so setReader must come first;
		// a later setReader does not reach a document already set.
		document.names = e.reader;
	}

	public static int[] getFilteredPositions(AXmlStringsEditor e) {
		return e.filteredPositions;
	}

	public static void setFilteredPositions(AXmlStringsEditor e, int[] positions) {
		e.filteredPositions = positions;
	}

	public static int getFilteredCount(AXmlStringsEditor e) {
		return e.filteredCount;
	}

	public static void resetFilteredCount(AXmlStringsEditor e) {
		e.filteredCount = 0;
	}

	public static int nextFilteredIndex(AXmlStringsEditor e) {
		// Returns the count before adding one: after resetFilteredCount the calls give 0, 1, 2 and
		// so on.
		return e.filteredCount++;
	}

	public static boolean isFiltering(AXmlStringsEditor e) {
		return e.filtering;
	}

	public static void setFiltering(AXmlStringsEditor e, boolean filtering) {
		e.filtering = filtering;
	}

	public static int getSelectedIndex(AXmlStringsEditor e) {
		return e.selectedIndex;
	}

	public static void setModified(AXmlStringsEditor e, boolean modified) {
		e.modified = modified;
	}

	public static FastScrollAdapter getAdapter(AXmlStringsEditor e) {
		return e.adapter;
	}

	public static FastScrollAdapter setAdapter(AXmlStringsEditor e, FastScrollAdapter adapter) {
		return e.adapter = adapter;
	}

	public static ListView getListView(AXmlStringsEditor e) {
		return e.listView;
	}

	public static String getXmlText(AXmlStringsEditor e) {
		return e.xmlText;
	}

	public static void setXmlText(AXmlStringsEditor e, String text) {
		e.xmlText = text;
	}

	public static String getDisplayTitle(AXmlStringsEditor e) {
		// Needs uri to have been set; Back uses this to restore the title after a filter.
		return e.uri.getLastPathSegment();
	}

	public static String getSearchText(AXmlStringsEditor e) {
		return e.searchText;
	}

	public static void setSearchText(AXmlStringsEditor e, String text) {
		e.searchText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arsc_list_activity);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		listView = (ListView) findViewById(R.id.list);
		setTitle(getIntent().getData().getLastPathSegment());
		// Until this task sets the document, onOptionsItemSelected ignores every menu item.
		new InitViewTask(this).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Turns the list position into a pool index; with filteredPositions {4, 9}, tapping
		// position 1 edits string 9.
		selectedIndex = filtering ? filteredPositions[position] : position;
		new ApplyTranslationDialog(this, this).setText(document.strings.getString(selectedIndex)).show(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.string.arsc_filter, 0, R.string.arsc_filter);
		menu.add(0, R.string.axml_translate_all, 0, R.string.axml_translate_all);
		menu.add(0, R.string.axml_view_xml, 0, R.string.axml_view_xml);
		menu.add(0, R.string.save, 0, R.string.save);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (document == null) {
			// Still loading.
		} else if (id == R.string.arsc_filter) {
			new StringsSearchDialog(this, this).setTitle(R.string.arsc_filter).setText(searchText).selectAll().show(true);
		} else if (id == R.string.axml_translate_all) {
			new StringTranslator(this, this);
		} else if (id == R.string.axml_view_xml) {
			// Builds the XML text of the document on a task instead of the UI thread.
			new LoadStringsTask(this).execute();
		} else if (id == R.string.save) {
			// Passes false, where the save offered by Back passes true.
			new StringsSaveTask(this, false).execute();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// A filter is left first and the full list comes back, without finishing or asking to
		// save.
		if (filtering) {
			filtering = false;
			setTitle(getDisplayTitle(this));
			adapter.notifyDataSetChanged();
		} else if (!modified) {
			finish();
		} else {
			// Save saves through the task, Discard finishes without saving, and Cancel keeps the
			// editor open.
			new DialogBuilder(this).setMessage(R.string.arsc_save_changes)
					.setPositiveButton(R.string.save, (d, w) -> new StringsSaveTask(this, true).execute())
					.setNegativeButton(R.string.cancel, null)
					.setNeutralButton(R.string.arsc_discard, (d, w) -> finish())
					.show();
		}
	}
}
