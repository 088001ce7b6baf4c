/*
 * Shows a folder on an FTP server as one page of the dual-pane file manager, and each page holds
 * its own FtpClient connection. The first constructor connects, logs in with the saved connection
 * settings, changes into the start folder and loads its entries on the calling thread. The restore
 * constructor hands that work to ConnectTask, or to onStart when the page was restored hidden.
 * Each folder's listing is cached in listingCache by its normalized path. loadedPath tracks the
 * folder the server session is in, so ensureDirectory and setPath send a change-directory only
 * when path differs from it. When the connection drops, reconnectClient rebuilds it while a
 * progress dialog is shown, and clearEntries ends the session, deletes the page's temp folder and
 * selects another page.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import bin.mt.mpro.Main;
import bin.mt.preference.FileMenuSortPreference;
import bin.mt.ui.FastScrollerListView;

import java.io.File;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

public final class FtpFileList extends ActivityContext<FtpEntry> {
    /**
     * One client per page and it is never replaced: reopen and reconnectClient call connect and
     * login again on this same object.
     */
    public final FtpClient ftpClient = new FtpClient();
    public FtpConnectionSettings connectionSettings;
    /**
     * The folder the server session was last changed into, with a leading and trailing slash. It
     * starts at the root and is updated only after a change-directory succeeds.
     */
    public String loadedPath = "/";
    /**
     * Keyed by the normalized folder path, for example "/pub/". reload clears the whole cache and
     * removeCache drops one folder's entry.
     */
    HashMap<String, FtpEntry[]> listingCache = new HashMap<>();
    /**
     * Time of the last back press at the root. A second press within 2000 ms of it disconnects.
     */
    private long lastBackTime;
    /**
     * Progress dialog for a reconnect. reconnectClient polls until it is non-null, then dismisses
     * it and sets it back to null in its finally block.
     */
    ProgressDialogHelper syncLock;
    /**
     * Per-page scratch folder under AppSettings.cacheDir. It is removed when the page is built and
     * again in clearEntries.
     */
    public final File tempDir;
    /** The move on the server waiting for its target folder (PasteBar). */
    boolean moveMode;
    /**
     * Stored by the menu_copy action at the same moment moveMode is set to true.
     */
    CopyPasteAction pasteAction;

    /**
     * Runs connect, login, change-directory and listing on the calling thread. SneakyThrows lets
     * the checked Exception leave without being declared. A failure is rethrown with the localized
     * connect_failed or login_failed text as a prefix, followed by the cause's message.
     */
    @SneakyThrows
    public FtpFileList(ContextHelper ctx, FtpConnectionSettings connSett, FastScrollerListView stripedListView, boolean pane, ActivityContext current) {
        super(ctx, stripedListView, pane, current.pageId);
        this.connectionSettings = connSett;
        // The suffix is the current time in milliseconds modulo 1000, so it runs from 0 to 999.
        // For example, a time ending in 042 gives "FTP42", since the number is not padded.
        this.tempDir = new File(AppSettings.cacheDir, "FTP" + (System.currentTimeMillis() % 1000));
        // A folder left over with the same name is deleted, so the page starts with an empty
        // scratch folder.
        if (this.tempDir.exists()) {
            FileDeleter.deleteRecursively(this.tempDir);
        }
        try {
            this.ftpClient.setHost(connSett.host);
            this.ftpClient.connect(connSett.port, connSett.timeout);
        } catch (Exception e) {
            String message = ctx.getString(R.string.connect_failed);
            throw new Exception(message + ": " + e.getMessage(), e);
        }
        try {
            this.ftpClient.login(connSett.user, connSett.password);
            // names are sent and read in the charset the settings name
            this.ftpClient.setCharset(connSett.encoding);
            this.ftpClient.setPassiveMode(connSett.passive);
        } catch (Exception e) {
            // The socket opened by connect is closed before the login error is rethrown.
            this.ftpClient.disconnect(false);
            String message = ctx.getString(R.string.login_failed);
            throw new Exception(message + ": " + e.getMessage(), e);
        }
        // navigateTo normalizes this.path to a leading and trailing slash before the
        // change-directory below uses it.
        navigateTo(connSett.path);
        this.ftpClient.changeDirectory(this.path);
        this.loadedPath = this.path;
        // The listing is cached under the same key as loadedPath, so later visits to this folder
        // can find it.
        this.entries = FileEntryLoader.load(this);
        this.listingCache.put(this.loadedPath, this.entries);
    }

    /**
     * Restores a saved page. The superclass reads its part of the sink first, then the connection
     * settings are read, which matches the write order in saveState.
     */
    FtpFileList(ContextHelper ctx, ByteArraySink sink) {
        super(ctx, sink);
        this.connectionSettings = FtpConnectionSettings.read(sink);
        this.tempDir = new File(AppSettings.cacheDir, "FTP" + (System.currentTimeMillis() % 1000));
        if (this.tempDir.exists()) {
            FileDeleter.deleteRecursively(this.tempDir);
        }
        // The page is restored hidden: needsLoad is set so onStart connects later, and no network
        // work starts now.
        if (this.suppressLoad) {
            this.needsLoad = true;
            return;
        }
        // A visible page connects on a background task instead of in this constructor.
        new ConnectTask(this, ctx).execute();
    }

    /**
     * Replaces the entries with an empty listing. The root "/" has length 1 and gets an empty
     * array, while "/pub/" gets only the parent link.
     */
    static void showEmptyListing(FtpFileList list) {
        // outside the root only the link to the parent folder is shown
        if (list.path.length() > 1) {
            list.entries = new FtpEntry[]{FtpEntry.createParentLink()};
            return;
        }
        list.entries = new FtpEntry[0];
    }

    /**
     * Marks every entry whose name is in pendingNames, selecting it when select is true and
     * highlighting it otherwise. Every other entry has that same flag cleared. It then scrolls to
     * the first match and empties pendingNames, so each set of marks is applied once.
     */
    static void applyPendingMarks(FtpFileList list, boolean select) {
        if (select) {
            // Selection mode is turned on before the loop, and the loop counts each match into
            // selectedCount.
            list.setSelectionMode(true);
        }
        int firstIndex = -1;
        for (int i = 0; i < list.entries.length; i++) {
            FileEntry entry = list.entries[i];
            if (list.pendingNames.contains(entry.name)) {
                if (firstIndex == -1) {
                    // Only the first matching index is kept, and it becomes the scroll target
                    // below.
                    firstIndex = i;
                }
                if (select) {
                    entry.selected = true;
                    list.selectedCount++;
                } else {
                    entry.highlighted = true;
                }
            } else if (select) {
                entry.selected = false;
            } else {
                entry.highlighted = false;
            }
        }
        // Leaves selection mode again when selectedCount is still 0, for example when none of the
        // pending names are in the listing.
        if (list.selectedCount == 0) {
            list.setSelectionMode(false);
        }
        list.pendingNames.clear();
        // Scrolling is skipped for a page that was restored hidden.
        if (!list.suppressLoad) {
            list.scrollToTop(!select);
            if (firstIndex != -1) {
                list.scrollToPosition(firstIndex);
            }
        }
    }

    /**
     * Runs NewFolderTask. It is called after navigation from refresh, openPath and onItemClick.
     */
    private void startLoad() {
        new NewFolderTask(this).execute();
    }

    @Override // unnamed.ActivityContext
    public final void reload() {
        // Every cached folder is dropped, not just the current one, before the current listing is
        // loaded again.
        this.listingCache.clear();
        loadListing();
    }

    @Override // unnamed.ActivityContext
    public final void goUp() {
        if (this.selectionMode) {
            clearSelection();
        } else if (canGoUp()) {
            new NavigateUpTask(this).execute();
        } else if (System.currentTimeMillis() - this.lastBackTime < 2000) {
            clearEntries(true);
        } else {
            this.contextHelper.showToast(R.string.press_back_to_disconnect);
            this.lastBackTime = System.currentTimeMillis();
        }
    }

    public final boolean isLocal() {
        return false;
    }

    @Override // unnamed.ActivityContext
    public final void goBack() {
        // Ignored while entries are selected.
        if (!this.selectionMode && canGoBack()) {
            new UploadTask(this).execute();
        }
    }

    @Override // unnamed.ActivityContext
    final byte getType() {
        return (byte) 3;
    }

    @SneakyThrows
    @Override // unnamed.ActivityContext
    public final void reopen() {
        super.reopen();
        try {
            this.ftpClient.setHost(this.connectionSettings.host);
            this.ftpClient.connect(this.connectionSettings.port, this.connectionSettings.timeout);
        } catch (Exception e) {
            String message = this.contextHelper.getString(R.string.connect_failed);
            throw new Exception(message + ": " + e.getMessage(), e);
        }
        try {
            this.ftpClient.login(this.connectionSettings.user, this.connectionSettings.password);
            this.ftpClient.setCharset(this.connectionSettings.encoding);
            this.ftpClient.setPassiveMode(this.connectionSettings.passive);
        } catch (Exception e) {
            String message = this.contextHelper.getString(R.string.login_failed);
            throw new Exception(message + ": " + e.getMessage(), e);
        }
        this.ftpClient.changeDirectory(this.path);
        this.loadedPath = this.path;
        this.entries = FileEntryLoader.load(this);
        this.listingCache.put(this.loadedPath, this.entries);
        // onEntriesLoaded is posted to the UI thread, where the list views may be updated.
        this.contextHelper.main.runOnUiThread(this::onEntriesLoaded);
    }

    @Override // unnamed.ActivityContext
    public final void onStart() {
        // a page restored while hidden connects in the background once shown
        if (this.needsLoad) {
            new ConnectTask(this, this.contextHelper).execute();
        }
    }

    @Override // unnamed.ActivityContext
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        if (view != null) {
            itemViewHolder = (ItemViewHolder) view.getTag();
            // A row built under an older theme is thrown away, so colors and drawables come from
            // the current theme.
            if (itemViewHolder.themeVersion != ThemeHelper.themeVersion) {
                view = null;
            }
        } else {
            itemViewHolder = null;
        }
        if (view == null) {
            view = this.contextHelper.main.getLayoutInflater().inflate(R.layout.file_list_item, viewGroup, false);
            itemViewHolder = new ItemViewHolder((byte) 0);
            itemViewHolder.name = (TextView) view.findViewById(R.id.title);
            itemViewHolder.size = (TextView) view.findViewById(R.id.fileSize);
            // The symlink arrow is shown in the view with id date, and the date text goes into
            // extraInfo.
            itemViewHolder.arrow = (TextView) view.findViewById(R.id.date);
            itemViewHolder.date = (TextView) view.findViewById(R.id.extraInfo);
            itemViewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(itemViewHolder);
        }
        // When entries is null or shorter than the position, for example after clearEntries, the
        // row keeps whatever content it had.
        if (this.entries != null && this.entries.length > i) {
            FtpEntry entry = this.entries[i];
            if (this.selectionMode) {
                // Background and name color are set on every bind, because selection and highlight
                // can change while the row still shows the same entry.
                view.setBackgroundColor(entry.selected ? ThemeHelper.iconColor : 0);
            } else {
                view.setBackgroundColor(0);
            }
            if (entry.highlighted) {
                itemViewHolder.name.setTextColor(ThemeHelper.outlineColor);
            } else {
                itemViewHolder.name.setTextColor(ThemeHelper.bgColor);
            }
            // Name, size, date and icon are rebound only when the holder shows a different entry
            // object.
            if (itemViewHolder.entry != entry) {
                itemViewHolder.entry = entry;
                itemViewHolder.name.setText(entry.name);
                if (entry.hasSize()) {
                    itemViewHolder.size.setText(SizeFormatter.format(entry.size));
                } else {
                    itemViewHolder.size.setText((CharSequence) null);
                }
                // The parent link row shows only its name, icon and any size text; the arrow and
                // date are cleared.
                if (entry.isParentLink()) {
                    itemViewHolder.arrow.setVisibility(View.INVISIBLE);
                    itemViewHolder.arrow.setText((CharSequence) null);
                    itemViewHolder.date.setText((CharSequence) null);
                } else {
                    if (entry.isSymlink()) {
                        itemViewHolder.arrow.setVisibility(View.VISIBLE);
                        itemViewHolder.arrow.setText("->");
                    } else {
                        itemViewHolder.arrow.setVisibility(View.INVISIBLE);
                    }
                    itemViewHolder.date.setTypeface(Typeface.DEFAULT);
                    itemViewHolder.date.setText(entry.shortDate);
                }
                entry.loadIcon(itemViewHolder.icon, this);
            }
        }
        // maxLines and textSize are cached in the holder, so a settings change reaches rows
        // already on screen at their next bind without inflating them again.
        if (itemViewHolder.maxLines != AppSettings.maxLines) {
            itemViewHolder.maxLines = AppSettings.maxLines;
            itemViewHolder.name.setSingleLine(itemViewHolder.maxLines == 1);
            itemViewHolder.name.setMaxLines(itemViewHolder.maxLines);
        }
        if (itemViewHolder.textSize != AppSettings.textSizeLevel) {
            itemViewHolder.textSize = AppSettings.textSizeLevel;
            // Level 1 uses 13 sp for the name and 10 sp for the rest, level 2 uses 14 and 11, and
            // level 3 uses 15 and 11. Any other level keeps the sizes the row already had.
            if (AppSettings.textSizeLevel == 1) {
                itemViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                itemViewHolder.size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                itemViewHolder.arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                itemViewHolder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            } else if (AppSettings.textSizeLevel == 2) {
                itemViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                itemViewHolder.size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                itemViewHolder.arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                itemViewHolder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            } else if (AppSettings.textSizeLevel == 3) {
                itemViewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                itemViewHolder.size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                itemViewHolder.arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                itemViewHolder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            }
        }
        return view;
    }

    @Override // unnamed.ActivityContext
    public final void addMenuItems(Menu menu) {
        menu.add(0, R.string.menu_refresh, 0, R.string.menu_refresh).setIcon(ThemeHelper.refreshIcon);
        if (!this.moveMode && canSelectAll()) {
            menu.add(0, R.string.menu_select_all, 0, R.string.menu_select_all).setIcon(ThemeHelper.selectAllIcon);
        }
        menu.add(0, R.string.menu_view_options, 0, R.string.menu_view_options).setIcon(ThemeHelper.newFileIcon);
        menu.add(0, R.string.mkfile, 0, R.string.mkfile).setIcon(ThemeHelper.newFileIcon);
        menu.add(0, R.string.menu_tools, 0, R.string.menu_tools).setIcon(ThemeHelper.tintIcon21);
        menu.add(0, R.string.menu_disconnect, 0, R.string.menu_disconnect).setIcon(ThemeHelper.settingsIcon);
    }

    @Override // unnamed.ActivityContext
    public final void onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.string.menu_disconnect:
                clearEntries(true);
                return;
            case R.string.menu_tools:
                showInfo();
                break;
            case R.string.menu_refresh:
                loadListing();
                return;
            case R.string.menu_view_options:
                new ApkChoiceDialog(null, this, false);
                return;
            case R.string.mkfile:
                new NewFolderDialog(this);
                return;
            case R.string.menu_select_all:
                ForbidTipDialog.showForbidTipRes(this.contextHelper.main, "sel_all", R.string.select_all_tip);
                setSelectionMode(true);
                selectAll();
                return;
            default:
                break;
        }
    }

    @Override // unnamed.ActivityContext
    protected final void populateActions(SortMenuBuilder sortMenu) {
        ActivityContext owner = getOtherPage();
        for (int i : FileMenuSortPreference.order) {
            int i2 = -1;
            switch (i) {
                case 0:
                    String label = this.contextHelper.getString(R.string.menu_download);
                    // The arrow points toward the other pane. The left pane shows "Download ->"
                    // and the right pane shows "<- Download".
                    if (this.leftPane) {
                        label = label + " ->";
                    } else {
                        label = "<- " + label;
                    }
                    // Download gets its action id only when the other page is a FileListFragment,
                    // because handleAction casts getOtherPage to that type.
                    if (owner instanceof FileListFragment) {
                        i2 = R.string.menu_download;
                    }
                    sortMenu.addItem(label, i2, ThemeHelper.downloadIcon);
                    break;
                case 1:
                    sortMenu.addItem(this.contextHelper.getString(R.string.menu_copy), R.string.menu_copy, ThemeHelper.copyIcon);
                    break;
                case 2:
                    if (this.leftPane) {
                        sortMenu.addItem(this.contextHelper.getString(R.string.menu_move) + " ->", -1, ThemeHelper.moveIcon);
                        break;
                    } else {
                        sortMenu.addItem("<- " + this.contextHelper.getString(R.string.menu_move), -1, ThemeHelper.moveIcon);
                        break;
                    }
                case 3:
                    sortMenu.addItem(R.string.menu_rename, R.string.menu_rename, ThemeHelper.renameIcon);
                    break;
                case 4:
                    sortMenu.addItem(R.string.menu_delete, R.string.menu_delete, ThemeHelper.editIcon);
                    break;
                case 5:
                    sortMenu.addItem(R.string.menu_extract, -1, ThemeHelper.transferIcon);
                    break;
                case 6:
                    sortMenu.addItem(R.string.menu_properties, R.string.menu_properties, ThemeHelper.propertiesIcon);
                    break;
                case 7:
                    sortMenu.addItem(R.string.menu_share, -1, ThemeHelper.shareIcon);
                    break;
                case 8:
                    // Open is enabled only when at most one entry is selected and the entry at
                    // selectedIndex is not a directory.
                    sortMenu.addItem(R.string.menu_open, ThemeHelper.openIcon, this.selectedCount <= 1 && !this.entries[this.selectedIndex].isDirectory());
                    break;
                case 9:
                    sortMenu.addItem(R.string.menu_bookmark, -1, ThemeHelper.bookmarkIcon);
                    break;
                default:
                    break;
            }
        }
    }

    @Override // unnamed.ActivityContext
    protected final void saveState(ByteWriter writer) {
        super.saveState(writer);
        this.connectionSettings.write(writer);
    }

    @Override // unnamed.ActivityContext
    public final void updateSelection(boolean alwaysReload, String path, boolean openDir) {
        if (path != null) {
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            if (!path.equals(this.path)) {
                setSaveBack(true);
                navigateTo(path);
            }
        }
        if (alwaysReload) {
            new NavigateTask(this, openDir).execute();
        }
    }

    @Override // unnamed.ActivityContext
    public final boolean onEvent(FileRecord fileRecord) {
        return false;
    }

    @Override // unnamed.ActivityContext
    public final void loadListing() {
        new LoadListingTask(this).execute();
    }

    /**
     * The key must be the normalized form with its trailing slash, such as "/pub/", or nothing is
     * removed.
     */
    public final void removeCache(String path) {
        this.listingCache.remove(path);
    }

    /** A file is being downloaded for opening. */
    public final boolean isBusy() {
        return WriteController.active != null;
    }

    @Override // unnamed.ActivityContext
    public final void navigateTo(String path) {
        // a remote folder's path starts and ends with "/", so names are appended directly
        path = path.startsWith("/") ? path : "/" + path;
        // For example, "pub" becomes "/pub/" and "/" stays "/".
        super.navigateTo(path.endsWith("/") ? path : path + "/");
    }

    @Override // unnamed.ActivityContext
    public final void enterFolder(String name) {
        // Relies on path ending in "/", so "/pub/" plus "incoming" gives "/pub/incoming/", which
        // navigateTo leaves as it is.
        navigateTo(this.path + name);
    }

    @Override // unnamed.ActivityContext
    public final void refresh(boolean reload) {
        // The superclass refresh always gets false, and loading from the server is done only
        // through startLoad.
        super.refresh(false);
        if (reload) {
            startLoad();
        }
    }

    @Override // unnamed.ActivityContext
    public final void updateTitle() {
        // The title is set only when the page is shown and its pane is the active one. It reads as
        // the connection name followed by the path, for example a name plus "/pub/".
        if (!this.suppressLoad && Main.leftPaneActive == this.leftPane) {
            this.contextHelper.main.setTitle(this.connectionSettings.getName() + this.path);
            this.contextHelper.main.setTitlePath(this.titlePrefix);
        }
    }

    @Override // unnamed.ActivityContext
    protected final void openPath(String targetPath) {
        // Back history is saved before the path changes, so the previous folder can be returned
        // to.
        setSaveBack(true);
        navigateTo(targetPath);
        startLoad();
    }

    @Override // unnamed.ActivityContext
    public final void restoreForwardState() {
        if (!this.selectionMode && canGoForward()) {
            new DownloadTask(this).execute();
        }
    }

    /**
     * Blocks on the network. If the change-directory fails for any reason, the connection is
     * closed when still open, rebuilt, and the change is tried once more. A second failure
     * propagates, and loadedPath then keeps its old value.
     */
    public final void ensureDirectory() {
        if (!this.path.equals(this.loadedPath)) {
            try {
                this.ftpClient.changeDirectory(this.path);
            } catch (Exception e) {
                if (this.ftpClient.isConnected()) {
                    this.ftpClient.disconnect(false);
                }
                reconnectClient();
                this.ftpClient.changeDirectory(this.path);
            }
            this.loadedPath = this.path;
        }
    }

    @SneakyThrows
    public final void reconnectClient() {
        if (this.ftpClient.isConnected()) {
            try {
                this.ftpClient.sendNoop();
                return;
            } catch (Exception e) {
                ErrorLogger.log(e);
                if (this.ftpClient.isConnected()) {
                    this.ftpClient.disconnect(false);
                }
            }
        }
        this.contextHelper.main.runOnUiThread(new ReconnectTask(this));
        // wait until the progress dialog has been created on the UI thread
        while (this.syncLock == null) {
            SystemClock.sleep(1L);
        }
        // The finally block dismisses the dialog and clears syncLock even when connect or login
        // fails, so the next reconnect waits for a new dialog.
        try {
            try {
                this.ftpClient.setHost(this.connectionSettings.host);
                this.ftpClient.connect(this.connectionSettings.port, this.connectionSettings.timeout);
            } catch (Exception e) {
                String message = this.contextHelper.getString(R.string.connect_failed);
                throw new Exception(message + ": " + e.getMessage(), e);
            }
            try {
                this.ftpClient.login(this.connectionSettings.user, this.connectionSettings.password);
                this.ftpClient.setCharset(this.connectionSettings.encoding);
            } catch (Exception e) {
                String message = this.contextHelper.getString(R.string.login_failed);
                throw new Exception(message + ": " + e.getMessage(), e);
            }
            this.ftpClient.changeDirectory(this.path);
            // The change-directory above returns the session to the page's folder, and loadedPath
            // is updated to match.
            this.loadedPath = this.path;
        } finally {
            this.syncLock.dismissQuietly();
            this.syncLock = null;
        }
    }

    @Override // unnamed.ActivityContext
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        if (this.selectionMode) {
            if (!this.entries[position].isParentLink()) {
                toggleSelection(v, position);
                return;
            }
            return;
        }
        // selectedIndex is recorded before dispatch, because the open action and goUp-related code
        // read entries[selectedIndex].
        this.selectedIndex = position;
        FtpEntry entry = this.entries[position];
        if (entry.isParentLink()) {
            goUp();
        } else if (entry.isDirectory()) {
            // Opening a new folder drops forward history and saves the current folder for back.
            clearForwardHistory();
            setSaveBack(true);
            enterFolder(entry.name);
            startLoad();
        } else if (!this.moveMode) {
            FileOpeners.openByType(this.contextHelper, entry.name, entry.mimeType, new ItemClickListener(this, entry));
        }
    }

    @Override // unnamed.ActivityContext
    protected final void handleAction(int i) {
        switch (i) {
            case R.string.menu_delete:
                CreateFolderDialog createFolderDialog = new CreateFolderDialog(this);
                // Asks for confirmation first, and CreateFolderListener runs only when OK is
                // pressed.
                createFolderDialog.ftp.contextHelper.newDialogBuilder().setTitle(R.string.menu_delete).setMessage(createFolderDialog.ftp.getString(R.string.menu_delete)).setPositiveButton(R.string.ok, new CreateFolderListener(createFolderDialog)).setNegativeButton(R.string.cancel, null).show();
                return;
            case R.string.menu_download:
                // The cast holds because menu_download is only offered when the other page is a
                // FileListFragment.
                CopyController copyAction = new CopyController(this, (FileListFragment) getOtherPage());
                ModeState targetInfo = copyAction.source.getSelectedInfo();
                if (targetInfo != null && targetInfo.mountPoint.length() == 1 && targetInfo.enabled && targetInfo.device.length() == 1) {
                    new PrepareThread().start();
                }
                // A target that is not enabled gets a prompt whose confirm button runs
                // CopyMountConfirmListener. In every other case promptNewFolder is called at once.
                if (targetInfo != null && !targetInfo.enabled) {
                    copyAction.host.contextHelper.newDialogBuilder().setTitle(R.string.menu_download).setMessage(R.string.mount_rw_prompt).setPositiveButton(R.string.menu_mount_rw, new CopyMountConfirmListener(copyAction, targetInfo)).setNegativeButton(R.string.cancel, null).show();
                    return;
                }
                copyAction.promptNewFolder();
                return;
            case R.string.menu_copy:
                CopyPasteAction pasteAction = new CopyPasteAction(this);
                FtpFileList activityContext = pasteAction.host;
                // Does nothing when a move is already waiting. Otherwise the action is stored, the
                // PasteBar is shown and any selection is cleared.
                if (!activityContext.moveMode) {
                    activityContext.pasteAction = pasteAction;
                    new PasteBar(activityContext);
                    activityContext.moveMode = true;
                    if (activityContext.selectionMode) {
                        FileEntry[] fileEntryArr = activityContext.entries;
                        int length = fileEntryArr.length;
                        for (int i2 = 0; i2 < length; i2++) {
                            fileEntryArr[i2].selected = false;
                        }
                        activityContext.selectionMode = false;
                        activityContext.selectedCount = 0;
                        // notifyDataChanged runs only for a page that is shown in the active pane,
                        // while notifyDataSetChanged always runs.
                        if (!activityContext.suppressLoad && Main.leftPaneActive == activityContext.leftPane) {
                            activityContext.notifyDataChanged();
                        }
                    }
                    activityContext.notifyDataSetChanged();
                }
                return;
            case R.string.menu_open:
                OpenWithDialog.show(this, this.entries[this.selectedIndex], null);
                return;
            case R.string.menu_properties:
                PropertiesCallbackHolder propertiesCallbackHolder = new PropertiesCallbackHolder(this);
                propertiesCallbackHolder.infoView = new FileInfoView(propertiesCallbackHolder.list, propertiesCallbackHolder);
                List<FtpEntry> selectedEntries = propertiesCallbackHolder.list.getSelectedItems();
                // With one directory selected, the dialog opens with counts of "0" and
                // SizeCalcWorker fills them in. With one other entry, a static dialog with its
                // size is shown. With several entries, a summary is shown and ListSizeWorker
                // totals them.
                if (selectedEntries.size() == 1) {
                    FtpEntry entry = selectedEntries.get(0);
                    if (entry.isDirectory()) {
                        FileInfoView fileInfoView = propertiesCallbackHolder.infoView;
                        fileInfoView.entry = entry;
                        fileInfoView.values[0].setText(entry.name);
                        fileInfoView.values[1].setText(entry.parentPath);
                        TextCopy.enable(fileInfoView.values[0]);
                        TextCopy.enable(fileInfoView.values[1]);
                        fileInfoView.values[0].setOnLongClickListener(fileInfoView);
                        fileInfoView.values[1].setOnLongClickListener(fileInfoView);
                        // A directory of kind DIRECTORY is labelled as a folder, and any other
                        // kind that passed isDirectory is labelled as a link.
                        if (entry.kind == FileKind.DIRECTORY) {
                            fileInfoView.values[2].setText(R.string.type_folder);
                        } else {
                            fileInfoView.values[2].setText(R.string.type_link);
                        }
                        fileInfoView.values[3].setText("0");
                        fileInfoView.values[4].setText(entry.fullDate);
                        fileInfoView.values[8].setText("0");
                        fileInfoView.values[9].setText("0");
                        if (entry.isSymlink()) {
                            fileInfoView.values[10].setText(entry.linkTarget);
                            fileInfoView.values[10].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            fileInfoView.values[10].getPaint().setAntiAlias(true);
                            fileInfoView.values[10].setOnClickListener(fileInfoView);
                            AppSettings.applyLinkStyle(fileInfoView.values[10]);
                        } else {
                            fileInfoView.linkRow.setVisibility(View.GONE);
                        }
                        fileInfoView.divider.setVisibility(View.VISIBLE);
                        fileInfoView.dialog.show();
                        // The listener is attached after show so the holder is told when the
                        // dialog closes.
                        propertiesCallbackHolder.infoView.dialog.setOnDismissListener(propertiesCallbackHolder);
                        PropertiesCallback propertiesCallback = new PropertiesCallback(propertiesCallbackHolder, (byte) 0);
                        new SizeCalcWorker(propertiesCallbackHolder, entry, propertiesCallback).start();
                        return;
                    }
                    FileInfoView fileInfoView2 = propertiesCallbackHolder.infoView;
                    fileInfoView2.entry = entry;
                    fileInfoView2.values[0].setText(entry.name);
                    fileInfoView2.values[1].setText(entry.parentPath);
                    TextCopy.enable(fileInfoView2.values[0]);
                    TextCopy.enable(fileInfoView2.values[1]);
                    fileInfoView2.values[0].setOnLongClickListener(fileInfoView2);
                    fileInfoView2.values[1].setOnLongClickListener(fileInfoView2);
                    if (entry.kind == FileKind.FILE) {
                        fileInfoView2.values[2].setText(R.string.type_file);
                    } else {
                        fileInfoView2.values[2].setText(R.string.type_link);
                    }
                    // The size is shown formatted and then raw, for example the formatted text
                    // followed by "(2048)" for 2048 bytes.
                    fileInfoView2.values[3].setText(SizeFormatter.format(entry.size) + "(" + entry.size + ")");
                    fileInfoView2.values[4].setText(entry.fullDate);
                    fileInfoView2.permissionRow.setVisibility(View.GONE);
                    fileInfoView2.ownerRow.setVisibility(View.GONE);
                    if (entry.isSymlink()) {
                        fileInfoView2.values[10].setText(entry.linkTarget);
                        fileInfoView2.values[10].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        fileInfoView2.values[10].getPaint().setAntiAlias(true);
                        fileInfoView2.values[10].setOnClickListener(fileInfoView2);
                        AppSettings.applyLinkStyle(fileInfoView2.values[10]);
                    } else {
                        fileInfoView2.linkRow.setVisibility(View.GONE);
                    }
                    fileInfoView2.dialog.show();
                    return;
                }
                // For several entries the name, type and date rows are hidden, and the location
                // shows the page's current folder.
                FileInfoView fileInfoView3 = propertiesCallbackHolder.infoView;
                String pagePath = propertiesCallbackHolder.list.path;
                fileInfoView3.typeRow.setVisibility(View.GONE);
                fileInfoView3.values[1].setText(pagePath);
                TextCopy.enable(fileInfoView3.values[1]);
                fileInfoView3.dateRow.setVisibility(View.GONE);
                ((View) fileInfoView3.values[0].getParent()).setVisibility(View.GONE);
                fileInfoView3.values[3].setText("0");
                fileInfoView3.values[8].setText("0");
                fileInfoView3.values[9].setText("0");
                fileInfoView3.linkRow.setVisibility(View.GONE);
                fileInfoView3.divider.setVisibility(View.VISIBLE);
                fileInfoView3.dialog.setButton(DialogInterface.BUTTON_POSITIVE, fileInfoView3.host.contextHelper.getString(R.string.close), null);
                fileInfoView3.dialog.show();
                // move the positive button to the other side of the button bar
                ViewGroup viewGroup = (ViewGroup) fileInfoView3.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getParent();
                View childAt = viewGroup.getChildAt(1);
                viewGroup.removeViewAt(1);
                viewGroup.addView(childAt, 2);
                propertiesCallbackHolder.infoView.dialog.setOnDismissListener(propertiesCallbackHolder);
                PropertiesCallback propertiesCallback2 = new PropertiesCallback(propertiesCallbackHolder, (byte) 0);
                new ListSizeWorker(propertiesCallbackHolder, selectedEntries, propertiesCallback2).start();
                return;
            case R.string.menu_rename:
                RenameDialogHolder renameDialogHolder = new RenameDialogHolder(this);
                List<FtpEntry> selectedEntries2 = renameDialogHolder.ftp.getSelectedItems();
                // One entry opens an input dialog. Several entries open the dialog from
                // PreviewDialogTask, which is kept in editor.
                if (selectedEntries2.size() == 1) {
                    String name = selectedEntries2.get(0).name;
                    String folder = renameDialogHolder.ftp.path;
                    // The preselected range stops before the last dot. For example
                    // "report.txt" selects "report". For ".bashrc" or "Makefile" the whole name is
                    // selected.
                    int nameEnd = name.lastIndexOf('.');
                    if (nameEnd <= 0) {
                        nameEnd = name.length();
                    }
                    new RenameInputDialog(renameDialogHolder, renameDialogHolder.ftp.contextHelper.main, name, folder).setTitle(R.string.menu_rename).setText(name).setSelection(0, nameEnd).show(true);
                    return;
                }
                String folder = renameDialogHolder.ftp.path;
                renameDialogHolder.editor = new PreviewDialogTask(renameDialogHolder, renameDialogHolder.ftp.contextHelper, selectedEntries2, folder).showDialog();
                return;
            default:
                return;
        }
    }

    /**
     * Normalizes both ends, so "pub" becomes "/pub/", and returns early when the session is
     * already in that folder. A SocketException leads to a reconnect and one retry; other
     * exceptions from changeDirectory propagate. loadedPath changes only after a change succeeds.
     */
    public final void setPath(String path) {
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        if (this.loadedPath.equals(path)) {
            return;
        }
        try {
            // lets the compiler accept the catch below; changeDirectory throws it undeclared
            if (false) {
                throw (SocketException) null;
            }
            this.ftpClient.changeDirectory(path);
        } catch (SocketException e) {
            reconnectClient();
            this.ftpClient.changeDirectory(path);
        }
        this.loadedPath = path;
    }

    @Override // unnamed.ActivityContext
    public final void clearEntries(boolean selectAnotherSession) {
        this.closed = true;
        if (this.ftpClient != null) {
            new CloseTask(this).start();
        }
        this.entries = null;
        if (this.tempDir.exists()) {
            FileDeleter.deleteRecursively(this.tempDir);
        }
        // A further temp cleanup is scheduled on the main handler 800 ms later.
        Main.mainHandler.postDelayed(ClearTempTask::clean, 800L);
        if (selectAnotherSession) {
            DualPaneManager dualPaneManager = this.contextHelper.host;
            for (int i = 0; i < dualPaneManager.pages.size(); i++) {
                if (this.parentPageId == dualPaneManager.pages.get(i).pageId) {
                    dualPaneManager.selectPage(i, this.leftPane);
                    return;
                }
            }
            if (dualPaneManager.pages.size() != 0) {
                dualPaneManager.selectPage(0, this.leftPane);
            }
        }
    }
}
