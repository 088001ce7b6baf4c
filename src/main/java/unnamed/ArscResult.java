/*
 * Shows the entries of one archive file as a browsable list page in a dual-pane file manager. It
 * lets the user navigate folders inside the archive, select entries, open them and run actions
 * such as extract, delete, rename or properties. Each navigation step follows the same pattern:
 * change the in-archive path, refill `entries` with EntryLoader.load(this), notify the adapter,
 * then restore or reset the scroll position. The page records its archive path in the static
 * openPaths set while open and removes it in clearEntries, which also closes the FileSource reader
 * and deletes the page's cache directory. saveState writes fromFileList, path, lastModified and a
 * mount point string, and the restoring constructor reads them back in that same order. File
 * events compare the archive's current modification time with lastModified and reload the listing
 * when the two differ.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.Main;
import bin.mt.preference.FileMenuSortPreference;
import bin.mt.ui.FastScrollerListView;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

public final class ArscResult extends ActivityContext<FileItem> {
    /**
     * Archive paths currently open in any page of this kind; both constructors add the path and
     * clearEntries removes it.
     */
    public static final HashSet<String> openPaths = new HashSet<>();
    /**
     * Search state; the presets menu entry appears only while its selected collection is
     * non-empty, and the same object is passed to SearchRunner.start when that entry is picked.
     */
    SearchResults zipReader = new SearchResults();
    /**
     * True when the page that opened this one was a FileListFragment; this flag gates rename and
     * delete, and whether another archive page may add to this one.
     */
    private final boolean fromFileList;
    /**
     * Per-page cache directory under AppSettings.cacheDir, named hashName(path) plus the current
     * milliseconds mod 1000; a clock ending in 042 appends "42". getTempFile places files inside
     * it and clearEntries deletes it.
     */
    public final File cacheFile;
    public final String path;
    private final File file;
    private final FileAccess fileAccess;
    /**
     * Modification time recorded when the page opens or is restored; onEvent compares a fresh
     * reading with it to decide whether to reload.
     */
    long lastModified;
    /**
     * Created by createFileSource in the constructors and in reopen; clearEntries closes its
     * reader, and the properties action scans its entries array.
     */
    public FileSource fileSource;

    /**
     * Reapplies the names in pendingNames to the fresh entries. With select true the matches become
     * selected; otherwise they are only marked checked and the selection count is left alone.
     * Afterwards pendingNames is always emptied and the list scrolls to the first match, if there
     * is one.
     */
    final void updateSelection(boolean select) {
        if (select) {
            setSelectionMode(true);
        }
        // Index of the first entry whose name is pending, or -1 when none matched; it is the
        // scroll target below.
        int i = -1;
        for (int i1 = 0; i1 < entries.length; i1++) {
            FileItem oo = entries[i1];
            // Matching is by plain name against the entries of the current directory only.
            if (pendingNames.contains(oo.name)) {
                if (i == -1) {
                    i = i1;
                }
                if (select) {
                    oo.selected = true;
                    ++selectedCount;
                } else {
                    oo.highlighted = true;
                }
            } else if (select) {
                oo.selected = false;
            } else {
                oo.highlighted = false;
            }
        }
        // If nothing ended up selected, selection mode is dropped again even when select asked for it.
        if (selectedCount == 0) {
            setSelectionMode(false);
        }
        pendingNames.clear();
        // No scrolling happens while loading is suppressed or when no entry matched.
        if (!suppressLoad && i != -1) {
            scrollToTop(!select);
            if (i != -1) {
                scrollToPosition(i);
            }
        }
    }

    /**
     * Opens a fresh page on the archive at path. First it clears any stale cache directory that
     * has the same generated name. It then records the modification time and builds the
     * FileSource. Next it sets the in-archive path to the root "/" before the first
     * EntryLoader.load, and it registers the path in openPaths only once loading has returned.
     */
    public ArscResult(ContextHelper context, String path, FastScrollerListView view, boolean leftPane, ActivityContext source) {
        super(context, view, leftPane, source.pageId);
        fromFileList = source instanceof FileListFragment;
        File dir = AppSettings.cacheDir;
        String name = AppInitializer.hashName(path) + System.currentTimeMillis() % 1000L;
        cacheFile = new File(dir, name);
        // A leftover directory with the same name is removed so the new page starts with an empty
        // cache.
        if (cacheFile.exists()) {
            FileDeleter.deleteRecursively(cacheFile);
        }
        modeIndex = source.modeIndex;
        this.path = path;
        file = new File(path);
        fileAccess = FileAccess.resolve(path);
        lastModified = getLastModifiedTime();
        fileSource = createFileSource();
        super.navigateTo("/");
        entries = EntryLoader.load(this);
        openPaths.add(path);
    }

    /**
     * Restores a page from saved state. The reads must match saveState's write order exactly:
     * boolean, string, long, then the mount point string. The cache directory name gets a new
     * millisecond suffix, so it can differ from the one used before saving.
     */
    public ArscResult(ContextHelper context, ByteArraySink mode) {
        super(context, mode);
        fromFileList = mode.readBoolean();
        path = mode.readString();
        lastModified = mode.readLong();
        // The mode is saved as its mount point string and mapped back to an index here.
        modeIndex = ModeStateUtil.indexOf(mode.readString());
        cacheFile = new File(AppSettings.cacheDir, AppInitializer.hashName(path) + System.currentTimeMillis() % 1000L);
        file = new File(path);
        fileAccess = FileAccess.resolve(path);
        openPaths.add(path);
        // When loading is suppressed, fileSource stays unset and needsLoad is raised instead.
        // reopen later builds the source and loads the entries.
        if (suppressLoad) {
            needsLoad = true;
            return;
        }
        fileSource = createFileSource();
        entries = EntryLoader.load(this);
        onEntriesLoaded();
    }

    /**
     * Uses the FileAccess-backed source, with the application instance, when the path resolved to
     * one; otherwise it reads the plain File.
     */
    final FileSource createFileSource() {
        if (fileAccess != null) {
            return new FileSource(file, fileAccess, App.instance);
        }
        return new FileSource(file);
    }

    /**
     * Returns 0 when the FileAccess call throws anything. Without a FileAccess it uses
     * File.lastModified, which also gives 0 for a missing file. A 0 differs from any real stored
     * time, so onEvent then reloads.
     */
    final long getLastModifiedTime() {
        try {
            if (fileAccess != null) {
                return fileAccess.getModified();
            }
        } catch (Throwable e) {
            return 0L;
        }
        return file.lastModified();
    }

    /**
     * Any Throwable from FileAccess counts as missing, and in onEvent a missing archive closes the
     * page.
     */
    private boolean checkExists() {
        try {
            if (fileAccess != null) {
                return fileAccess.exists();
            }
        } catch (Throwable e) {
            return false;
        }
        return file.exists();
    }

    @Override
    public final void loadListing() {
        // The list is disabled while entries are swapped so taps cannot reach items that are being
        // replaced. Selection mode ends first so no selection refers to the old array.
        listView.setEnabled(false);
        setSelectionMode(false);
        entries = EntryLoader.load(this);
        notifyDataChanged();
        listView.setEnabled(true);
    }

    @Override
    public final void goUp() {
        if (selectionMode) {
            clearSelection();
            return;
        }
        listView.setEnabled(false);
        if (moveToParent()) {
            entries = EntryLoader.load(this);
            notifyDataChanged();
            onPathChanged();
        } else if (AppSettings.zipBackOperation) {
            clearEntries(true);
        } else {
            showInfo();
        }
        listView.setEnabled(true);
    }

    @Override
    public final void goBack() {
        if (selectionMode) {
            return;
        }
        // With no history left, goUp() takes over the back action.
        if (!super.canGoBack()) {
            goUp();
            return;
        }
        HistoryEntry state = backStack.pop();
        pushForward();
        super.navigateTo(state.path);
        entries = EntryLoader.load(this);
        notifyDataChanged();
        listView.setSelection(state.position);
    }

    @Override
    final byte getType() {
        return 1;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Runnable runnable = Main.pendingRunnables.get(pageId);
        if (runnable != null) {
            Main.pendingRunnables.remove(Integer.valueOf(pageId));
            runnable.run();
        }
    }

    /**
     * Named by hashing the archive path plus the display title, so each folder of each archive
     * maps to its own file name inside cacheFile.
     */
    public final File getTempFile() {
        return new File(cacheFile, AppInitializer.hashName(path + getDisplayTitle()));
    }

    @Override
    public final void reopen() {
        super.reopen();
        fileSource = createFileSource();
        entries = EntryLoader.load(this);
        onEntriesLoaded();
    }

    @Override
    public final View getView(int i, View view, ViewGroup group) {
        RowHolder tag;
        if (view != null) {
            tag = (RowHolder) view.getTag();
            if (tag.kind != ThemeHelper.themeVersion) {
                view = null;
            }
        } else {
            tag = null;
        }
        boolean singleLine = false;
        if (view == null) {
            view = contextHelper.main.getLayoutInflater().inflate(R.layout.file_list_item, group, false);
            tag = new RowHolder();
            tag.name = (TextView) view.findViewById(R.id.title);
            tag.size = (TextView) view.findViewById(R.id.fileSize);
            tag.date = (TextView) view.findViewById(R.id.date);
            tag.info = (TextView) view.findViewById(R.id.extraInfo);
            tag.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(tag);
        }
        // A position past the end of entries leaves the row content as it was.
        if (entries.length > i) {
            FileItem o = entries[i];
            if (selectionMode) {
                // The selected background is shown only in selection mode; 0 is transparent.
                view.setBackgroundColor(o.selected ? ThemeHelper.iconColor : 0);
            } else {
                view.setBackgroundColor(0);
            }
            if (o.highlighted) {
                tag.name.setTextColor(ThemeHelper.outlineColor);
            } else {
                tag.name.setTextColor(ThemeHelper.bgColor);
            }
            if (tag.boundItem != o) {
                tag.boundItem = o;
                tag.name.setText(o.name);
                // Invisible: the date field keeps its space but is hidden.
                tag.date.setVisibility(View.INVISIBLE);
                tag.date.setText(null);
                if (!o.isUpEntry()) {
                    if (o.kind == FileKind.DIRECTORY) {
                        tag.size.setText(null);
                    } else {
                        tag.size.setText(SizeFormatter.format(o.size));
                    }
                    tag.info.setText(o.date);
                } else {
                    tag.size.setText(null);
                    tag.info.setText(null);
                }
                o.loadIcon(tag.icon, this);
            }
        }
        if (tag.maxLines != AppSettings.maxLines) {
            tag.maxLines = AppSettings.maxLines;
            // Single-line mode is on only when the setting is 1; singleLine is always false here,
            // so any other value turns it off and leaves setMaxLines to limit the text.
            tag.name.setSingleLine(tag.maxLines == 1 ? true : singleLine);
            tag.name.setMaxLines(tag.maxLines);
        }
        if (tag.textSize != AppSettings.textSizeLevel) {
            tag.textSize = AppSettings.textSizeLevel;
            // Values other than 1, 2 or 3 leave the current sizes untouched.
            if (AppSettings.textSizeLevel == 1) {
                tag.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                tag.size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                tag.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                tag.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            } else if (AppSettings.textSizeLevel == 2) {
                tag.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                tag.size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                tag.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                tag.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            } else if (AppSettings.textSizeLevel == 3) {
                tag.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                tag.size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                tag.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                tag.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            }
        }
        return view;
    }

    @Override
    public final void addMenuItems(Menu menu) {
        menu.add(0, R.string.menu_refresh, 0, R.string.menu_refresh).setIcon(ThemeHelper.tintIcon02);
        if (canSelectAll()) {
            menu.add(0, R.string.menu_select_all, 0, R.string.menu_select_all).setIcon(ThemeHelper.tintIcon05);
        }
        menu.add(0, R.string.menu_sort, 0, R.string.menu_sort).setIcon(ThemeHelper.tintIcon03);
        if (file.getName().toLowerCase().endsWith(".apk")) {
            menu.add(0, R.string.apk_options, 0, R.string.apk_options).setIcon(ThemeHelper.tintIcon03);
        }
        if (zipReader.selected.size() > 0) {
            menu.add(0, R.string.menu_sort_presets, 0, R.string.menu_sort_presets).setIcon(ThemeHelper.tintIcon07);
        }
        menu.add(0, R.string.menu_view_options, 0, R.string.menu_view_options).setIcon(ThemeHelper.tintIcon06);
        if (AppSettings.zipBackOperation) {
            menu.add(0, R.string.menu_tools, 0, R.string.menu_tools).setIcon(ThemeHelper.tintIcon21);
            return;
        }
        menu.add(0, R.string.menu_close, 0, R.string.menu_close).setIcon(ThemeHelper.tintIcon22);
    }

    @Override
    public final void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.apk_options: {
                new ApkInstallDialog(this, path);
                return;
            }
            case R.string.menu_close:
                clearEntries(true);
                return;
            case R.string.menu_tools:
                showInfo();
                break;
            case R.string.menu_refresh:
                reload();
                return;
            case R.string.menu_sort:
                new ZipSearchDialog(this, contextHelper);
                return;
            case R.string.menu_view_options:
                new ApkChoiceDialog(null, this, false);
                return;
            case R.string.menu_sort_presets:
                SearchRunner.start(contextHelper, zipReader, this);
                return;
            case R.string.menu_select_all:
                ForbidTipDialog.showForbidTipRes(contextHelper.main, "sel_all", R.string.select_all_tip);
                setSelectionMode(true);
                selectAll();
                return;
        }
    }

    @Override
    protected final void populateActions(SortMenuBuilder builder) {
        ActivityContext source = getOtherPage();
        for (int i : FileMenuSortPreference.order) {
            boolean enabled = true;
            int actionId = -1;
            switch (i) {
                case 0: {
                    String s;
                    Drawable icon;
                    // The first action depends on the other pane. Against a file list it is
                    // extract; against another archive page it is add-to-archive, carrying its id
                    // only if that page came from a file list; otherwise it is an extract label
                    // with no action id.
                    if (source instanceof FileListFragment) {
                        s = contextHelper.getString(R.string.menu_extract);
                        icon = ThemeHelper.tintIcon16;
                        actionId = R.string.menu_extract;
                    } else if (source instanceof ArscResult) {
                        ArscResult other = (ArscResult) source;
                        s = contextHelper.getString(R.string.menu_add_to_archive);
                        if (other.fromFileList) {
                            actionId = R.string.menu_add_to_archive;
                        }
                        icon = ThemeHelper.tintIcon11;
                    } else {
                        s = contextHelper.getString(R.string.menu_extract);
                        icon = ThemeHelper.tintIcon16;
                    }
                    builder.addItem(leftPane ? s + " ->" : "<- " + s, actionId, icon);
                    break;
                }
                case 1:
                    if (leftPane) {
                        builder.addItem(contextHelper.getString(R.string.menu_copy) + " ->", -1, ThemeHelper.tintIcon12);
                        break;
                    }
                    builder.addItem("<- " + contextHelper.getString(R.string.menu_copy), -1, ThemeHelper.tintIcon12);
                    break;
                case 2:
                    if (leftPane) {
                        builder.addItem(contextHelper.getString(R.string.menu_move) + " ->", -1, ThemeHelper.tintIcon14);
                        break;
                    }
                    builder.addItem("<- " + contextHelper.getString(R.string.menu_move), -1, ThemeHelper.tintIcon14);
                    break;
                case 3: {
                    Drawable drawable = ThemeHelper.tintIcon13;
                    // Rename needs a page opened from a file list and at most one selected entry.
                    if (!fromFileList || selectedCount > 1) {
                        enabled = false;
                    }
                    builder.addItem(R.string.menu_rename, drawable, enabled);
                    break;
                }
                case 4:
                    builder.addItem(R.string.menu_delete, ThemeHelper.tintIcon15, fromFileList);
                    break;
                case 5:
                    builder.addItem(R.string.menu_compress, -1, ThemeHelper.tintIcon17);
                    break;
                case 6:
                    builder.addItem(R.string.menu_properties, R.string.menu_properties, ThemeHelper.tintIcon18);
                    break;
                case 7:
                    builder.addItem(R.string.menu_share, -1, ThemeHelper.tintIcon19);
                    break;
                case 8: {
                    Drawable icon = ThemeHelper.tintIcon20;
                    // Open is disabled for multiple selections or when the entry at selectedIndex
                    // is a directory.
                    if (selectedCount > 1 || entries[selectedIndex].isDirectory()) {
                        enabled = false;
                    }
                    builder.addItem(R.string.menu_open, icon, enabled);
                    break;
                }
                case 9:
                    builder.addItem(R.string.menu_bookmark, -1, ThemeHelper.tintIcon09);
                    break;
            }
        }
    }

    @Override
    protected final void saveState(ByteWriter writer) {
        super.saveState(writer);
        writer.writeBoolean(fromFileList);
        writer.writeString(path);
        writer.writeLong(lastModified);
        if (modeIndex == -1) {
            modeIndex = 0;
        }
        writer.writeString(ModeStateUtil.modes.get(modeIndex).mountPoint);
    }

    @Override
    public final void updateSelection(boolean flag, String s, boolean b1) {
        if (s != null) {
            if (!s.startsWith("/")) {
                s = "/" + s;
            }
            if (!s.equals(getPath())) {
                setSaveBack(true);
                navigateTo(s);
            }
        }
        if (flag) {
            ProgressDialogHelper dialog = contextHelper.createMenuItem(R.string.reloading);
            OverwriteListener listener = new OverwriteListener(this, dialog, b1);
            setSelectionMode(false);
            FileItem[] items = this.entries;
            new OverwriteTask(this, listener, items).start();
            return;
        }
        listView.setEnabled(false);
        setSelectionMode(false);
        this.entries = EntryLoader.load(this);
        listView.setEnabled(true);
        updateSelection(b1);
    }

    @Override
    public final boolean onEvent(FileRecord record) {
        switch (FileKindMap.kinds[record.type - 1]) {
            case 1:
                if (!suppressLoad) {
                    if (!checkExists()) {
                        clearEntries(true);
                        break;
                    }
                    if (getLastModifiedTime() != lastModified) {
                        reload();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public final void reload() {
        ProgressDialogHelper dialog = contextHelper.createMenuItem(R.string.reloading);
        OverwriteListener listener = new OverwriteListener(this, dialog, false);
        setSelectionMode(false);
        FileItem[] items = this.entries;
        new OverwriteTask(this, listener, items).start();
    }

    /**
     * Archive name followed by the in-archive path, so "app.apk" at the root gives "app.apk/".
     */
    public final String getDisplayTitle() {
        return file.getName() + getPath();
    }

    @Override
    public final void updateTitle() {
        // Only the page in the active pane updates the title, and not while loading is suppressed.
        if (!suppressLoad && Main.leftPaneActive == leftPane) {
            contextHelper.main.setTitle(getDisplayTitle());
            contextHelper.main.setTitlePath(titlePrefix);
        }
    }

    @Override
    protected final void openPath(String s) {
        listView.setEnabled(false);
        setSaveBack(true);
        navigateTo(s);
        entries = EntryLoader.load(this);
        notifyDataChanged();
        listView.setSelection(0);
        listView.setEnabled(true);
    }

    @Override
    public final void restoreForwardState() {
        if (selectionMode) {
            return;
        }
        if (canGoForward()) {
            HistoryEntry state = forwardStack.pop();
            setSaveBack(false);
            super.navigateTo(state.path);
            entries = EntryLoader.load(this);
            notifyDataChanged();
            listView.setSelection(state.position);
        }
    }

    @Override
    public final boolean canGoBack() {
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> view, View view1, int i, long l) {
        if (selectionMode) {
            if (!entries[i].isUpEntry()) {
                toggleSelection(view1, i);
                return;
            }
        } else {
            selectedIndex = i;
            FileItem o = entries[i];
            if (o.isUpEntry()) {
                goUp();
                return;
            }
            if (o.isDirectory()) {
                listView.setEnabled(false);
                clearForwardHistory();
                setSaveBack(true);
                enterFolder(o.name);
                entries = EntryLoader.load(this);
                notifyDataChanged();
                listView.setSelection(0);
                listView.setEnabled(true);
                return;
            }
            if (o.mimeType.startsWith("image/")) {
                ProgressDialogHelper dialog = contextHelper.createMenuItem(R.string.loading).show();
                ImageDialogListener listener = new ImageDialogListener(dialog, this);
                new PhotoListThread(this, o, listener).start();
                return;
            }
            FileOpeners.openByType(contextHelper, o.name, o.mimeType, new FileMenuCallback(this, o));
        }
    }

    @Override
    public final void handleAction(int i) {
        switch (i) {
            case R.string.menu_add_to_archive: {
                DirectoryExtractor extractor = new DirectoryExtractor(this, (ArscResult) getOtherPage());
                ModeState info = extractor.source.getSelectedInfo();
                if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
                    new PrepareThread().start();
                }
                if (info != null && !info.enabled) {
                    extractor.host.contextHelper.newDialogBuilder().setTitle(R.string.menu_add_to_archive).setMessage(R.string.mount_rw_prompt).setPositiveButton(R.string.menu_mount_rw, new DirectoryConfirmListener(extractor, info)).setNegativeButton(R.string.cancel, null).show();
                    return;
                }
                extractor.prepareOutput();
                return;
            }
            case R.string.menu_delete: {
                ExtractController controller = new ExtractController(this);
                ModeState info = controller.activity.getSelectedInfo();
                if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
                    new PrepareThread().start();
                }
                if (info != null && !info.enabled) {
                    controller.activity.contextHelper.newDialogBuilder().setTitle(R.string.menu_delete).setMessage(R.string.mount_rw_prompt).setPositiveButton(R.string.menu_mount_rw, new ExtractConfirmListener(controller, info)).setNegativeButton(R.string.cancel, null).show();
                    return;
                }
                controller.execute();
                return;
            }
            case R.string.menu_extract: {
                ArchiveTask task = new ArchiveTask(this, (FileListFragment) getOtherPage());
                ModeState info = task.job.getSelectedInfo();
                if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
                    new PrepareThread().start();
                }
                if (info != null && !info.enabled) {
                    task.activity.contextHelper.newDialogBuilder().setTitle(R.string.menu_extract).setMessage(R.string.mount_rw_prompt).setPositiveButton(R.string.menu_mount_rw, new ConfirmClickListener(task, info)).setNegativeButton(R.string.cancel, null).show();
                    return;
                }
                task.promptExtract();
                return;
            }
            case R.string.menu_open:
                FileActionDialogs.startZipTask(this, this.entries[selectedIndex], null);
                break;
            case R.string.menu_properties: {
                SelectionCollector collector = new SelectionCollector(this);
                FileInfoPanel panel = new FileInfoPanel(collector.fragment);
                List<FileItem> list = collector.fragment.getSelectedItems();
                // One selected entry gets a detailed panel; zero or several entries go to
                // showDetails.
                if (list.size() == 1) {
                    FileItem o = list.get(0);
                    if (o.isDirectory()) {
                        panel.selectedItem = o;
                        panel.rows[0].setText(o.name);
                        panel.rows[1].setText(FileInfoPanel.displayPath(o.path));
                        TextViewUtils.copyOnLongClick(panel.rows[0]);
                        TextViewUtils.copyOnLongClick(panel.rows[1]);
                        panel.rows[0].setOnLongClickListener(panel);
                        panel.rows[1].setOnLongClickListener(panel);
                        panel.rows[2].setText(R.string.type_folder);
                        String name = o.zipEntry.getName();
                        ZipEntry[] items = panel.activity.fileSource.entries;
                        int folders = 0;
                        long size = 0L;
                        long compressedSize = 0L;
                        int files = 0;
                        // Every archive entry whose name starts with the folder's name is counted,
                        // the folder itself included. With "res/", "res/x/" and "res/a.png" (100
                        // bytes, 60 compressed), this gives 2 folders, 1 file, size 100 and
                        // compressed 60.
                        for (ZipEntry entry : items) {
                            if (entry.getName().startsWith(name)) {
                                if (entry.isDirectory()) {
                                    ++folders;
                                } else {
                                    ++files;
                                    size += entry.getSize();
                                    compressedSize += entry.getCompressedSize();
                                }
                            }
                        }
                        panel.rows[3].setText(String.format("%s(%d)", SizeFormatter.format(size), size));
                        panel.rows[4].setText(String.format("%s(%d)", SizeFormatter.format(compressedSize), compressedSize));
                        panel.rows[5].setText(o.date);
                        // These rows do not apply to folders.
                        panel.fourthRow.setVisibility(View.GONE);
                        panel.seventhRow.setVisibility(View.GONE);
                        panel.rows[7].setText(String.valueOf(files));
                        panel.rows[8].setText(String.valueOf(folders));
                        panel.dialog.show();
                        return;
                    }
                    panel.selectedItem = o;
                    panel.rows[0].setText(o.name);
                    panel.rows[1].setText(FileInfoPanel.displayPath(o.path));
                    // CRC shown as uppercase hex, so 0x1a2b displays as "1A2B".
                    panel.rows[6].setText(Long.toHexString(o.zipEntry.getCrc()).toUpperCase());
                    TextViewUtils.copyOnLongClick(panel.rows[0]);
                    TextViewUtils.copyOnLongClick(panel.rows[1]);
                    TextViewUtils.copyOnLongClick(panel.rows[6]);
                    panel.rows[0].setOnLongClickListener(panel);
                    panel.rows[1].setOnLongClickListener(panel);
                    panel.rows[2].setText(R.string.type_file);
                    panel.rows[3].setText(SizeFormatter.format(o.size) + "(" + o.size + ")");
                    panel.rows[4].setText(SizeFormatter.format(o.zipEntry.getCompressedSize()) + "(" + o.zipEntry.getCompressedSize() + ")");
                    panel.rows[5].setText(o.date);
                    panel.thirdRow.setVisibility(View.GONE);
                    panel.sixthRow.setVisibility(View.GONE);
                    panel.seventhRow.setVisibility(View.GONE);
                    panel.dialog.show();
                    ZipEntry[] items = panel.activity.fileSource.entries;
                    // After the dialog is shown, a ResourcesThread starts for the first entry
                    // named exactly "resources.arsc"; if there is none, nothing more happens.
                    for (ZipEntry entry : items) {
                        if (entry.getName().equals("resources.arsc")) {
                            new Thread(new ResourcesThread(panel, entry, o)).start();
                            return;
                        }
                    }
                    return;
                }
                panel.showDetails(list);
                return;
            }
            case R.string.menu_rename: {
                FileTransfer transfer = new FileTransfer(this, this.entries[selectedIndex]);
                ModeState info = transfer.activity.getSelectedInfo();
                if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
                    new PrepareThread().start();
                }
                if (info != null && !info.enabled) {
                    transfer.activity.contextHelper.newDialogBuilder().setTitle(R.string.menu_add_to_archive).setMessage(R.string.mount_rw_prompt).setPositiveButton(R.string.menu_mount_rw, new TransferMountConfirmListener(transfer, info)).setNegativeButton(R.string.cancel, null).show();
                    return;
                }
                transfer.execute();
                return;
            }
        }
    }

    @Override
    public final void clearEntries(boolean showNext) {
        closed = true;
        if (fileSource != null) {
            try {
                fileSource.reader.close();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
        entries = null;
        openPaths.remove(path);
        if (cacheFile.exists()) {
            FileDeleter.deleteRecursively(cacheFile);
        }
        if (showNext) {
            // switch back to the page this one was opened from, or else the first page
            DualPaneManager manager = contextHelper.host;
            for (int i = 0; i < manager.pages.size(); i++) {
                if (parentPageId == manager.pages.get(i).pageId) {
                    manager.selectPage(i, leftPane);
                    return;
                }
            }
            if (manager.pages.size() != 0) {
                manager.selectPage(0, leftPane);
            }
        }
    }
}
