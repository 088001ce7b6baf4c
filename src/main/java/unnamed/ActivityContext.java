package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;
import bin.mt.ui.FastScrollerListView;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A page shown in one pane of Main: the adapter and the tap and long-press listener of the pane's
 * list, with its own path, history and selection. DualPaneManager shows, hides, saves and restores
 * pages.
 */
public abstract class ActivityContext<T extends FileEntry> extends BaseAdapter
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static int lastPageId;

	public final ContextHelper contextHelper;
	public FastScrollerListView listView;
	public T[] entries;
	public String path = "/";
	public boolean leftPane;
	public final int pageId;
	/**
	 * The page this one was opened from, shown again when this one closes.
	 */
	public int parentPageId;
	public int modeIndex = -1;
	public boolean selectionMode;
	public int selectedCount;
	public int selectedIndex;
	/**
	 * Names that the next updateSelection selects or highlights.
	 */
	public final HashSet<String> pendingNames = new HashSet<>();
	/**
	 * True while the page is not shown in its pane; its views are then left alone.
	 */
	public boolean suppressLoad = true;
	/**
	 * Restored while hidden: reopen() runs when the page is shown.
	 */
	public boolean needsLoad;
	public boolean closed;
	public final ArrayDeque<HistoryEntry> backStack = new ArrayDeque<>();
	public final ArrayDeque<HistoryEntry> forwardStack = new ArrayDeque<>();
	public ModeState modeState;
	public String titlePrefix = "";
	public boolean forceEnabled;
	int savedPosition = -1;
	private String childName;

	public ActivityContext(ContextHelper contextHelper, FastScrollerListView listView, boolean leftPane, int parentPageId) {
		this.contextHelper = contextHelper;
		this.listView = listView;
		this.leftPane = leftPane;
		this.parentPageId = parentPageId;
		pageId = ++lastPageId;
	}

	/**
	 * Reads what saveState wrote; the subclass then reads its own values.
	 */
	public ActivityContext(ContextHelper contextHelper, ByteArraySink state) {
		this.contextHelper = contextHelper;
		pageId = state.readInt();
		lastPageId = Math.max(lastPageId, pageId);
		parentPageId = state.readInt();
		leftPane = state.readBoolean();
		suppressLoad = !state.readBoolean();
		savedPosition = state.readInt();
		listView = leftPane ? contextHelper.main.leftList : contextHelper.main.rightList;
		navigateTo(state.readString());
	}

	protected void saveState(ByteWriter writer) {
		writer.writeInt(pageId);
		writer.writeInt(parentPageId);
		writer.writeBoolean(leftPane);
		writer.writeBoolean(!suppressLoad);
		writer.writeInt(suppressLoad ? savedPosition : listView.getFirstVisiblePosition());
		writer.writeString(path);
	}

	abstract byte getType();

	public abstract void addMenuItems(Menu menu);

	public abstract void onMenuItemSelected(MenuItem item);

	protected abstract void populateActions(SortMenuBuilder builder);

	protected abstract void handleAction(int action);

	/**
	 * Up to the parent folder; the Back key. In selection mode it only leaves selection.
	 */
	public abstract void goUp();

	public abstract void goBack();

	public abstract void restoreForwardState();

	public abstract void loadListing();

	protected abstract void openPath(String path);

	public abstract void updateSelection(boolean reload, String path, boolean select);

	public abstract boolean onEvent(FileRecord record);

	public abstract void updateTitle();

	/**
	 * Closes the page; with showNext the pane shows another page.
	 */
	public abstract void clearEntries(boolean showNext);

	public void onSelected() {
		updateTitle();
		updateBars();
	}

	/**
	 * Reloads everything, e.g. after the settings changed.
	 */
	public void reload() {
		refresh(true);
	}

	/**
	 * Shows the entries again; with reload the folder is listed again too.
	 */
	public void refresh(boolean reload) {
		if (!suppressLoad) {
			notifyDataChanged();
			// A restored page scrolls back once its pane shows it.
			if (savedPosition >= 0 && listView.getAdapter() == this) {
				listView.setSelection(savedPosition);
				savedPosition = -1;
			}
		}
		if (reload) loadListing();
	}

	/**
	 * This page takes the place of the given one in the pane.
	 */
	public void restoreState(ActivityContext from) {
		updateTitle();
	}

	public void onStart() {
		if (needsLoad) reopen();
	}

	/**
	 * Opens again what a deferred restore left closed.
	 */
	public void reopen() {
		needsLoad = false;
	}

	public void onResume() {
		updateTitle();
	}

	public final void update(FileRecord... records) {
		for (FileRecord record : records)
			if (record != null) onEvent(record);
	}

	public String getPath() {
		return path;
	}

	public ModeState getSelectedInfo() {
		return modeState;
	}

	public void navigateTo(String path) {
		this.path = path;
	}

	public void enterFolder(String name) {
		path = new File(path, name).getPath();
	}

	public boolean canGoUp() {
		return path.length() > 1;
	}

	public boolean moveToParent() {
		if (!canGoUp()) return false;
		final File file = new File(path);
		childName = file.getName();
		path = file.getParent();
		return true;
	}

	public boolean canGoBack() {
		return !backStack.isEmpty();
	}

	public boolean canGoForward() {
		return !forwardStack.isEmpty();
	}

	/**
	 * Records the current place for Back; a new way (not Forward) also drops the forward history.
	 */
	public final void setSaveBack(boolean clearForward) {
		backStack.push(new HistoryEntry(path, suppressLoad ? 0 : listView.getFirstVisiblePosition()));
		if (clearForward) forwardStack.clear();
	}

	public final void pushForward() {
		forwardStack.push(new HistoryEntry(path, suppressLoad ? 0 : listView.getFirstVisiblePosition()));
	}

	public final void clearForwardHistory() {
		forwardStack.clear();
	}

	/**
	 * After going up, scrolls to the folder that was left.
	 */
	public final void onPathChanged() {
		if (suppressLoad || entries == null || childName == null) return;
		for (int i = 0; i < entries.length; i++)
			if (childName.equals(entries[i].name)) {
				listView.setSelection(i);
				break;
			}
		childName = null;
	}

	public final void onEntriesLoaded() {
		refresh(false);
	}

	@Override
	public int getCount() {
		return entries == null ? 0 : entries.length;
	}

	@Override
	public Object getItem(int position) {
		return entries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final void notifyDataChanged() {
		if (suppressLoad) return;
		int count = 0;
		if (entries != null)
			for (T entry : entries)
				if (!entry.isParentLink()) count++;
		titlePrefix = selectionMode ? getString(R.string.shell_selected_count, selectedCount, count)
				: getString(R.string.shell_item_count, count);
		notifyDataSetChanged();
		updateTitle();
		updateBars();
	}

	public final void scrollToTop(boolean top) {
		if (suppressLoad) return;
		notifyDataChanged();
		if (top) listView.setSelection(0);
	}

	public final void scrollToPosition(int position) {
		if (!suppressLoad) listView.setSelection(position);
	}

	/**
	 * The bottom toolbar and the buttons follow the page shown in the active pane.
	 */
	private void updateBars() {
		final Main main = contextHelper.main;
		if (suppressLoad || main.bottomToolbar == null) return;
		if (selectionMode) main.hideFabs(leftPane, true);
		else main.showFabs(leftPane);
		if (Main.leftPaneActive != leftPane) return;
		main.bottomToolbar.setItemEnabled(0, canGoBack());
		main.bottomToolbar.setItemEnabled(1, canGoForward());
		main.bottomToolbar.setItemEnabled(3, canGoUp());
		main.bottomToolbar.setActionsEnabled(forceEnabled || !selectionMode);
	}

	public final void setSelectionMode(boolean mode) {
		if (!mode) {
			if (entries != null)
				for (T entry : entries) entry.selected = false;
			selectedCount = 0;
		}
		selectionMode = mode;
		notifyDataChanged();
	}

	public final void clearSelection() {
		setSelectionMode(false);
	}

	public final void toggleSelection(View view, int position) {
		final T entry = entries[position];
		entry.selected = !entry.selected;
		selectedCount += entry.selected ? 1 : -1;
		if (selectedCount == 0) setSelectionMode(false);
		else notifyDataChanged();
	}

	public final boolean canSelectAll() {
		if (entries != null)
			for (T entry : entries)
				if (!entry.isParentLink()) return true;
		return false;
	}

	public final void selectAll() {
		for (T entry : entries)
			if (!entry.isParentLink() && !entry.selected) {
				entry.selected = true;
				selectedCount++;
			}
		notifyDataChanged();
	}

	public final void invertSelection() {
		for (T entry : entries)
			if (!entry.isParentLink()) {
				entry.selected = !entry.selected;
				selectedCount += entry.selected ? 1 : -1;
			}
		if (selectedCount == 0) setSelectionMode(false);
		else notifyDataChanged();
	}

	/**
	 * The selected entries, or outside selection mode the one that was pressed.
	 */
	public final List<T> getSelectedItems() {
		final ArrayList<T> list = new ArrayList<>();
		if (!selectionMode) {
			list.add(entries[selectedIndex]);
			return list;
		}
		for (T entry : entries)
			if (entry.selected) list.add(entry);
		return list;
	}

	/**
	 * The page shown in the other pane.
	 */
	public final ActivityContext<?> getOtherPage() {
		return leftPane ? contextHelper.host.rightPage : contextHelper.host.leftPage;
	}

	/**
	 * Shows the page this one was opened from and keeps this one open.
	 */
	public final void showInfo() {
		final DualPaneManager manager = contextHelper.host;
		for (int i = 0; i < manager.pages.size(); i++)
			if (manager.pages.get(i).pageId == parentPageId) {
				manager.selectPage(i, leftPane);
				return;
			}
		manager.selectPage(0, leftPane);
	}

	public final String getString(int resId, Object... args) {
		return contextHelper.main.getString(resId, args);
	}

	/**
	 * Opens a local folder in this pane's file list; with select, a file opens its folder and is
	 * highlighted there.
	 */
	public final void openPath(String path, boolean select) {
		final ActivityContext<?> page = this instanceof FileListFragment ? this : contextHelper.host.showFileList(leftPane);
		final File file = new File(path);
		if (select && !file.isDirectory()) {
			page.pendingNames.add(file.getName());
			page.updateSelection(true, file.getParent(), false);
		} else {
			page.openPath(path);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (entries == null || position >= entries.length || entries[position].isParentLink()) return false;
		if (selectionMode && !entries[position].selected) toggleSelection(view, position);
		selectedIndex = position;
		showActions();
		return true;
	}

	/**
	 * The action menu for the selection, or outside selection mode for the pressed row.
	 */
	public final void showActions() {
		final SortMenuBuilder builder = new SortMenuBuilder(contextHelper.main);
		populateActions(builder);
		builder.show(this, selectionMode ? titlePrefix : entries[selectedIndex].name);
	}
}
