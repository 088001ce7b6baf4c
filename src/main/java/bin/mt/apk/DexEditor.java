/*
 * Browses and edits a dex through one ListView, whose rows depend on mode; the adapter reads the
 * state through the static accessors. LoadDexTask loads the dex, and onDexLoaded then sets the
 * string pool and the root package. Each step deeper pushes a ListState onto backStack before mode
 * changes, and Back pops it. Searches push their result list onto classResults or memberResults
 * and their state through showClassResults or showMemberResults, and Back pops both together.
 * Edits change the dex strings and class definitions in place, and reloadFields and
 * refreshClassList bring the lists up to date.
 */
package bin.mt.apk;

import android.content.DialogInterface;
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
import unnamed.ApplyEditDialog;
import unnamed.ClassDef;
import unnamed.ClassEditDialog;
import unnamed.ClassMenuClickListener;
import unnamed.ClassTree;
import unnamed.DecompileTask;
import unnamed.DexItemIterTask;
import unnamed.DexMenuClickListener;
import unnamed.DexModel;
import unnamed.DialogBuilder;
import unnamed.FastScrollAdapter;
import unnamed.ItemEditDialog;
import unnamed.LoadDexTask;
import unnamed.MemberDef;
import unnamed.MemberEntry;
import unnamed.PatternFilterRunner;
import unnamed.PatternSearchRunner;
import unnamed.ResultMode;
import unnamed.SaveDexTask;
import unnamed.SearchDexDialog;
import unnamed.ShowItemClickListener;
import unnamed.StringId;
import unnamed.StringMenuClickListener;
import unnamed.StringSearchRunner;
import unnamed.TypeSearchRunner;
import unnamed.WordItem;
import unnamed.WordList;
import unnamed.WordRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * The DEX editor. One list shows, by mode: 1 the start (classes, string pool), 2 a package, 3 a
 * class (info, fields, methods, Java), 4 its methods, 5 class search results, 6 member search
 * results, 7 the string pool, 8 the class's fields. Back returns to the list shown before.
 */
public class DexEditor extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static final Pattern SPLIT_PATTERN = Pattern.compile("\\s+");
	/**
	 * Static and shared by every instance, so onCreate resets it; Back asks to save when it is set
	 * and no list is left to go back to.
	 */
	public static boolean modified;

	public FastScrollAdapter adapter;
	/**
	 * Keyed by descriptor without the leading L and the trailing semicolon: "La/B;" is found under
	 * "a/B".
	 */
	public final HashMap<String, WordRef> classIndex = new HashMap<>();
	public ClassTree.Package currentPackage;
	private ListView listView;
	private Uri uri;
	private DexModel dex;
	private ClassTree classTree;
	private int mode = 1;
	private WordRef currentClass;
	/**
	 * In mode 4 the positions run over the direct methods first, then over the virtual ones.
	 */
	private final ArrayList<WordItem> directMethods = new ArrayList<>();
	private final ArrayList<WordItem> virtualMethods = new ArrayList<>();
	/**
	 * In mode 8 the positions run over the static fields first, then over the instance fields.
	 */
	private final ArrayList<MemberEntry> staticFields = new ArrayList<>();
	private final ArrayList<MemberEntry> instanceFields = new ArrayList<>();
	/**
	 * The top list is the one mode 5 shows, and its position sets the scroll when Back returns to
	 * it.
	 */
	private final Stack<WordList<WordRef>> classResults = new Stack<>();
	private final Stack<WordList<MemberDef>> memberResults = new Stack<>();
	private final Stack<ListState> backStack = new Stack<>();
	private StringId[] strings;
	private String filter = "";
	private boolean filtering;
	/**
	 * While filtering the pool, list position p shows strings[matches[p]]; nextMatchIndex hands
	 * out the slots.
	 */
	private int[] matches;
	private int matchCount;
	private int selectedIndex;
	/**
	 * Volatile, since search threads and the UI thread read and write these.
	 */
	private volatile int progress;
	private volatile boolean cancelled;
	/**
	 * Handed to the helper classes through getIconColors.
	 */
	private final int[] iconColors = {0xff43a047, 0xff1e88e5, 0xfffb8c00, 0xff8e24aa, 0xffe53935, 0xff00897b};

	/**
	 * What a list showed, to go back to it.
	 */
	public static final class ListState {
		/**
		 * Captured before the list changes; the constructor reads listView, so it must not run
		 * before onCreate.
		 */
		final int mode;
		final CharSequence title;
		final int position;
		final ClassTree.Package pkg;
		final WordRef cls;

		ListState(DexEditor e) {
			mode = e.mode;
			title = e.getTitle();
			position = e.listView.getFirstVisiblePosition();
			pkg = e.currentPackage;
			cls = e.currentClass;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dex_editor);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Resets the static flag, which may still be set from an earlier editor.
		modified = false;
		setTitle(getIntent().getData().getLastPathSegment());
		// adapter stays null until loading ends, so menu items and Back skip the list logic
		// meanwhile.
		new LoadDexTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The code editor may have changed a method of the list
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// Accessors the helper classes use

	public static void setUri(DexEditor e, Uri uri) {
		e.uri = uri;
	}

	public static Uri getUri(DexEditor e) {
		return e.uri;
	}

	public static void setDex(DexEditor e, DexModel dex) {
		e.dex = dex;
	}

	public static DexModel getDexFile(DexEditor e) {
		return e.dex;
	}

	public static HashMap<String, WordRef> getClassMap(DexEditor e) {
		return e.classIndex;
	}

	public static void setClassTree(DexEditor e, ClassTree tree) {
		e.classTree = tree;
	}

	public static ClassTree getClassTree(DexEditor e) {
		return e.classTree;
	}

	/**
	 * Runs on the loading thread, once the class map and tree are built.
	 */
	public static void onDexLoaded(DexEditor e) {
		e.strings = e.dex.strings();
		e.currentPackage = e.classTree.root;
	}

	public static ListView getListView(DexEditor e) {
		return e.listView;
	}

	public static int[] getIconColors(DexEditor e) {
		return e.iconColors;
	}

	public static int getMode(DexEditor e) {
		return e.mode;
	}

	public static WordRef getCurrentClass(DexEditor e) {
		return e.currentClass;
	}

	public static ClassTree.Package getCurrentPackage(DexEditor e) {
		return e.currentPackage;
	}

	public static String getClassName(DexEditor e) {
		String name = e.currentClass.type.getDescriptor();
		// Keeps the text after the last slash and drops the semicolon: "La/b/C;" gives "C", and
		// "LC;" (no slash, so index 0) also gives "C".
		return name.substring(Math.max(name.lastIndexOf('/'), 0) + 1, name.length() - 1);
	}

	/**
	 * The direct methods; getOtherItems gives the virtual ones.
	 */
	public static ArrayList<WordItem> getItems(DexEditor e) {
		return e.directMethods;
	}

	public static ArrayList<WordItem> getOtherItems(DexEditor e) {
		return e.virtualMethods;
	}

	public static ArrayList<MemberEntry> getStaticFieldList(DexEditor e) {
		return e.staticFields;
	}

	public static ArrayList<MemberEntry> getInstanceFieldList(DexEditor e) {
		return e.instanceFields;
	}

	public static Stack<WordList<WordRef>> getClassResults(DexEditor e) {
		return e.classResults;
	}

	public static Stack<WordList<MemberDef>> getMemberResults(DexEditor e) {
		return e.memberResults;
	}

	public static StringId[] getStrings(DexEditor e) {
		return e.strings;
	}

	public static int getSelectedIndex(DexEditor e) {
		return e.selectedIndex;
	}

	public static void setFilter(DexEditor e, String filter) {
		e.filter = filter;
	}

	public static String getFilter(DexEditor e) {
		return e.filter;
	}

	public static void setFiltering(DexEditor e, boolean filtering) {
		e.filtering = filtering;
	}

	public static boolean isFiltering(DexEditor e) {
		return e.filtering;
	}

	public static void setMatches(DexEditor e, int[] matches) {
		e.matches = matches;
	}

	public static int[] getMatches(DexEditor e) {
		return e.matches;
	}

	public static void resetMatchCount(DexEditor e) {
		e.matchCount = 0;
	}

	public static int nextMatchIndex(DexEditor e) {
		return e.matchCount++;
	}

	public static int getMatchCount(DexEditor e) {
		return e.matchCount;
	}

	public static int getProgress(DexEditor e) {
		return e.progress;
	}

	public static void setProgress(DexEditor e, int progress) {
		e.progress = progress;
	}

	public static boolean isCancelled(DexEditor e) {
		return e.cancelled;
	}

	public static void setCancelled(DexEditor e, boolean cancelled) {
		e.cancelled = cancelled;
	}

	/**
	 * The list now shown, as Back will bring it again. Searches call this on their own thread.
	 */
	public static ListState getListState(DexEditor e) {
		// Reads the title and scroll position from the views, so it must be called before the list
		// changes.
		return new ListState(e);
	}

	public static void showClassResults(DexEditor e, ListState state) {
		// Only records where Back returns; the caller pushes the result list, and setResultMode
		// switches the mode.
		e.backStack.push(state);
	}

	public static void showMemberResults(DexEditor e, ListState state) {
		e.backStack.push(state);
	}

	public static void setResultMode(DexEditor e, ResultMode resultMode) {
		// MATCHES shows class results (mode 5) and anything else member results (mode 6), both
		// from the top.
		e.setMode(resultMode == ResultMode.MATCHES ? 5 : 6, 0);
	}

	/**
	 * Gives every type whose descriptor starts with "L" + from (a class "a/B", or a package
	 * "a/b/") that name with to instead, arrays included. The strings of the dex change, so each
	 * use of the types follows.
	 */
	public static void renameClasses(DexEditor e, String from, String to) {
		boolean isPackage = from.endsWith("/");
		// Every string of the dex is checked, since a type descriptor is stored as a pool string.
		for (StringId id : e.dex.strings()) {
			String s = id.data.value;
			int dims = 0;
			// Skips the array brackets, so "[[La/B;" is matched from index 2 like "La/B;".
			while (dims < s.length() && s.charAt(dims) == '[') {
				dims++;
			}
			if (!s.startsWith("L" + from, dims)) {
				continue;
			}
			// end is just past the matched "L" + from; for "[[La/B;" with from "a/B", end = 2 + 1
			// + 3 = 6, and that character is ';', so the string becomes "[[L" + to + ";".
			int end = dims + 1 + from.length();
			// A class keeps its inner classes and others that share the prefix: only "B;" and "B<"
			if (isPackage || end < s.length() && (s.charAt(end) == ';' || s.charAt(end) == '<')) {
				id.setValue(s.substring(0, dims + 1) + to + s.substring(end));
			}
		}
	}

	public static void refreshClassList(DexEditor e) {
		// After a rename the current package's path may be gone; the list then falls back to the
		// root.
		ClassTree.Package pkg = e.classTree.find(e.currentPackage.path);
		e.currentPackage = pkg == null ? e.classTree.root : pkg;
		e.adapter.notifyDataSetChanged();
	}

	/**
	 * Lists the current class's fields and methods again.
	 */
	public static void reloadFields(DexEditor e) {
		ClassDef def = e.currentClass.classDef;
		// update comes first, so the lists show the definition's current members.
		def.update();
		e.staticFields.clear();
		e.staticFields.addAll(def.staticFields);
		e.instanceFields.clear();
		e.instanceFields.addAll(Arrays.asList(def.entries));
		e.directMethods.clear();
		e.directMethods.addAll(def.directMethods);
		e.virtualMethods.clear();
		e.virtualMethods.addAll(def.virtualMethods);
		// May run before the list exists.
		if (e.adapter != null) {
			e.adapter.notifyDataSetChanged();
		}
	}

	public final void showMessage(String message) {
		showMessage(0, message, false);
	}

	/**
	 * Opens the class of a descriptor such as "La/B;"; one this dex lacks is copied, and notFound
	 * toasted.
	 */
	public final void viewClass(String descriptor, int notFound) {
		// Only an "L...;" descriptor is looked up; "[La/B;", a primitive or a class outside the
		// index is copied to the clipboard.
		WordRef ref = descriptor.startsWith("L") && descriptor.endsWith(";") ? classIndex.get(descriptor.substring(1, descriptor.length() - 1)) : null;
		if (ref == null) {
			copyText(descriptor, notFound);
			return;
		}
		// Pushed before currentClass changes, so Back returns to the previous class and list.
		backStack.push(new ListState(this));
		currentClass = ref;
		reloadFields(this);
		setTitle(descriptor.substring(1, descriptor.length() - 1));
		setMode(3, 0);
	}

	private void setMode(int mode, int position) {
		this.mode = mode;
		adapter.notifyDataSetChanged();
		listView.setSelection(position);
		// The menu is built again so onPrepareOptionsMenu shows the items of the new mode.
		invalidateOptionsMenu();
	}

	private void openPackage(ClassTree.Package pkg) {
		backStack.push(new ListState(this));
		currentPackage = pkg;
		setTitle("/" + pkg.path);
		setMode(2, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (mode) {
			case 1:
				// Row 0 is the class tree; any other row opens the string pool.
				if (position == 0) {
					openPackage(classTree.root);
				} else {
					backStack.push(new ListState(this));
					// While filtering, strings keeps the array that the indexes in matches point
					// into.
					if (!filtering) {
						// Strings added since (new names, values) show too
						strings = dex.strings();
					}
					setTitle(filtering ? getString(R.string.filter_title_format, filter) : getString(R.string.string_pool_title));
					setMode(7, 0);
				}
				break;
			case 2:
				// Sub-packages come first, then classes: with 2 sub-packages, position 3 opens
				// classNames.get(1).
				if (position < currentPackage.packages.size()) {
					openPackage(currentPackage.packages.get(position));
				} else {
					viewClass("L" + currentPackage.path + currentPackage.classNames.get(position - currentPackage.packages.size()) + ";", R.string.copied);
				}
				break;
			case 3:
				// Rows are 0 class info, 1 fields (mode 8), 2 methods (mode 4) and 3 Java source.
				if (position == 0) {
					editClass();
				} else if (position == 3) {
					new DecompileTask(this).execute();
				} else {
					backStack.push(new ListState(this));
					setMode(position == 1 ? 8 : 4, 0);
				}
				break;
			case 4:
				methodMenu(position < directMethods.size() ? directMethods.get(position) : virtualMethods.get(position - directMethods.size()));
				break;
			case 5:
				WordRef ref = classResults.peek().items.get(position);
				viewClass(ref.type.getDescriptor(), R.string.copied);
				break;
			case 6:
				MemberDef member = memberResults.peek().items.get(position);
				// Member results mix both kinds: a WordItem is a method and anything else is a
				// field.
				if (member instanceof WordItem) {
					methodMenu((WordItem) member);
				} else {
					fieldMenu((MemberEntry) member);
				}
				break;
			case 7:
				// Maps a filtered position to the pool index, which the dialog then edits.
				selectedIndex = filtering ? matches[position] : position;
				new ApplyEditDialog(this, this).setTitle(R.string.dex_menu_edit).setText(strings[selectedIndex].data.value).show(true);
				break;
			case 8:
				fieldMenu(position < staticFields.size() ? staticFields.get(position) : instanceFields.get(position - staticFields.size()));
				break;
		}
	}

	private void methodMenu(WordItem item) {
		boolean direct = directMethods.contains(item);
		// The position is within the member's own list, as the menu listener expects.
		int position = direct ? directMethods.indexOf(item) : virtualMethods.indexOf(item);
		int[] items = {R.string.method_menu_info, R.string.method_menu_edit_code, R.string.delete_member_title};
		new DialogBuilder(this).setTitle(item.signature.name.data.value)
				.setItems(labels(items), new StringMenuClickListener(this, items, item, position, direct)).show();
	}

	private void fieldMenu(MemberEntry entry) {
		boolean isStatic = staticFields.contains(entry);
		int position = isStatic ? staticFields.indexOf(entry) : instanceFields.indexOf(entry);
		int[] items = {R.string.dex_menu_edit, R.string.dex_menu_delete};
		new DialogBuilder(this).setTitle(entry.signature.name.data.value)
				.setItems(labels(items), new DexMenuClickListener(this, items, entry, position, isStatic)).show();
	}

	private CharSequence[] labels(int[] items) {
		CharSequence[] labels = new CharSequence[items.length];
		for (int i = 0; i < items.length; i++) {
			labels[i] = getString(items[i]);
		}
		return labels;
	}

	private void editClass() {
		ClassEditDialog dialog = new ClassEditDialog(this);
		// The four fields are access flags, super type, space-separated interfaces and source
		// file; a missing value shows as empty text.
		dialog.getEditText(0).setText(org.jf.dexlib2.AccessFlags.formatAccessFlagsForClass(currentClass.accessFlags));
		dialog.getEditText(1).setText(currentClass.superType == null ? "" : currentClass.superType.getDescriptor());
		dialog.getEditText(2).setText(currentClass.interfaces == null ? "" : String.join(" ", currentClass.interfaces.descriptors()));
		dialog.getEditText(3).setText(currentClass.sourceFile == null ? "" : currentClass.sourceFile.data.value);
		dialog.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mode == 2) {
			boolean isPackage = position < currentPackage.packages.size();
			String name = isPackage ? currentPackage.packages.get(position).name : currentPackage.classNames.get(position - currentPackage.packages.size());
			// Packages offer rename and full name, and classes offer open as well.
			int[] items = isPackage ? new int[]{R.string.class_menu_rename, R.string.class_menu_full_name} : new int[]{R.string.class_menu_open, R.string.class_menu_rename, R.string.class_menu_full_name};
			new DialogBuilder(this).setTitle(name).setItems(labels(items), new ClassMenuClickListener(this, items, name, isPackage)).show();
			return true;
		}
		if (mode == 3 && position == 0 && currentClass.superType != null) {
			// The super class, when this dex has it, can be opened from here
			String type = currentClass.superType.getDescriptor();
			// Strips the L and the semicolon to get the class index key.
			WordRef ref = classIndex.get(type.substring(1, type.length() - 1));
			if (ref != null) {
				new DialogBuilder(this).setTitle(R.string.dex_super_class).setMessage(type)
						.setPositiveButton(R.string.dex_open, new ShowItemClickListener(this, ref)).setNegativeButton(R.string.cancel, null).show();
				return true;
			}
		}
		// Other long presses are not consumed, so the list handles them as usual.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dex_editor, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Class searches appear over a package or class results, member searches over a class, its
		// lists or member results, filter and replace over the string pool, and add field over the
		// field list.
		boolean classes = mode == 2 || mode == 5;
		boolean members = mode == 3 || mode == 4 || mode == 6 || mode == 8;
		menu.findItem(R.id.dex_search_class).setVisible(classes);
		menu.findItem(R.id.dex_search_class_regex).setVisible(classes);
		menu.findItem(R.id.dex_search_member).setVisible(members);
		menu.findItem(R.id.dex_search_member_regex).setVisible(members);
		menu.findItem(R.id.dex_filter).setVisible(mode == 7);
		menu.findItem(R.id.dex_replace).setVisible(mode == 7);
		menu.findItem(R.id.dex_add_field).setVisible(mode == 8);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Nothing can act before the dex is loaded.
		if (adapter == null) {
			return true;
		}
		int id = item.getItemId();
		if (currentClass != null) {
			// The searches read the members as they are now
			currentClass.classDef.update();
		}
		if (id == R.id.dex_save) {
			new SaveDexTask(this, false).execute();
		} else if (id == R.id.dex_search_class) {
			// In mode 5 the search runs within the current results; elsewhere it runs over all
			// classes.
			TypeSearchRunner search = new TypeSearchRunner(this, this, mode == 5);
			search.titleView.setText(mode == 5 ? R.string.dex_search_in_results : R.string.dex_search_all);
			search.dialog.show();
		} else if (id == R.id.dex_search_class_regex) {
			new PatternSearchRunner(this, this, mode == 5).showResult(mode == 5);
		} else if (id == R.id.dex_search_member) {
			new StringSearchRunner(this, this, mode == 6).showResult(mode == 6);
		} else if (id == R.id.dex_search_member_regex) {
			new PatternFilterRunner(this, this, mode == 6).showResult(mode == 6);
		} else if (id == R.id.dex_filter) {
			new SearchDexDialog(this, this, filter).setTitle(R.string.dex_filter).show();
		} else if (id == R.id.dex_replace) {
			new DexItemIterTask(this, this);
		} else if (id == R.id.dex_add_field) {
			ItemEditDialog dialog = new ItemEditDialog(this);
			// -1 matches no entry of the field lists; this is the path for adding a field.
			dialog.position = -1;
			dialog.addTextWatchers();
			dialog.show();
			dialog.getInputLayout().setVisibility(View.GONE);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (!backStack.isEmpty() && adapter != null) {
			if (mode == 5) {
				// The result list is popped before the state, so the peek below sees the list of
				// the state being restored: with results [r1, r2], Back from r2 scrolls back to
				// r1.position.
				classResults.pop();
			} else if (mode == 6) {
				memberResults.pop();
			}
			ListState state = backStack.pop();
			currentPackage = state.pkg;
			// Fields are loaded again only when the restored state has a class that differs from
			// the one shown.
			if (state.cls != currentClass && state.cls != null) {
				currentClass = state.cls;
				reloadFields(this);
			}
			setTitle(state.title);
			setMode(state.mode, state.mode == 5 ? classResults.peek().position : state.mode == 6 ? memberResults.peek().position : state.position);
		} else if (modified) {
			new DialogBuilder(this).setMessage(R.string.dex_save_changes)
					.setPositiveButton(R.string.ok, (d, w) -> new SaveDexTask(this, true).execute())
					.setNegativeButton(R.string.dex_discard, (d, w) -> finish())
					.setNeutralButton(R.string.cancel, null).show();
		} else {
			super.onBackPressed();
		}
	}
}
