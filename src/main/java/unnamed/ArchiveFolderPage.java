/*
 * Shows the entries of one archive file as a browsable list page on top of the ActivityContext
 * pane machinery. Both constructors resolve the path to either a Uri or a plain File, open it
 * through ZipOpener, wrap the stream in an ArchiveReader and check its failed flag before loading
 * entries. Most navigation methods follow one pattern: change the inner path, reload entries with
 * EntryListLoader, notify the list and restore a scroll position. reload swaps the reader on an
 * ArchiveReloadThread, while clearEntries closes the reader, unregisters the path and deletes
 * cacheDir.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import bin.mt.mpro.App;
import bin.mt.mpro.Main;
import bin.mt.mpro.R;
import bin.mt.preference.FileMenuSortPreference;
import bin.mt.ui.FastScrollerListView;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

/**
 * Page that lists the inside of one archive file. Its path stays in openArchives from construction
 * until close, or until the archive fails to parse, and it keeps its own cache directory, which
 * close deletes.
 */
public final class ArchiveFolderPage extends ActivityContext<RarPageEntry> {
	/**
	 * Static, so every archive page in the process adds to and removes from this one set.
	 */
	public static final HashSet<String> openArchives = new HashSet<>();
	
	/**
	 * Scratch directory for this page under AppSettings.cacheDir, named by the hash of the archive
	 * path plus the current milliseconds mod 1000, e.g. hash "ab12" at a time ending in 457 gives
	 * "ab12457"; the suffix has only 1000 values, so the constructor wipes any directory already
	 * at that name.
	 */
	public final File cacheDir;
	final File archiveFile;
	/**
	 * Non-null when UriResolver maps the path to a Uri; the archive is then opened through the Uri
	 * instead of archiveFile, here, in reopen and in ArchiveReloadThread.
	 */
	final Uri archiveUri;
	public final String archivePath;
	/**
	 * Replaced by reopen and ArchiveReloadThread and closed by clearEntries; a page restored while
	 * suppressLoad is set leaves it null, which clearEntries allows for.
	 */
	public ArchiveReader reader;

	/**
	 * Opens a new page from srcPage, taking its pageId and modeIndex; any failure, checked or not,
	 * leaves through rethrow.
	 */
	public ArchiveFolderPage(final ContextHelper contextHelper, final String archivePath, FastScrollerListView listView, boolean leftSide, ActivityContext srcPage) {
		super(contextHelper, listView, leftSide, srcPage.pageId);
		try {
			cacheDir = new File(AppSettings.cacheDir, AppInitializer.hashName(archivePath) + System.currentTimeMillis() % 1000);
			if(cacheDir.exists()) {
				// Removes leftovers from an earlier page whose directory got the same name, so
				// they do not mix with this page's cache.
				FileDeleter.deleteRecursively(cacheDir);
			}
			modeIndex = srcPage.modeIndex;
			this.archivePath = archivePath;
			archiveFile = new File(archivePath);
			openArchives.add(archivePath);
			// A null result means the path is a plain file, opened read-only with mode "r".
			Uri archiveUri = UriResolver.resolve(archivePath);
			this.archiveUri = archiveUri;
			ArchiveStream stream = (archiveUri == null ?
										ZipOpener.open(archiveFile, "r") :
										ZipOpener.open(archiveUri, App.instance, true));
			reader = new ArchiveReader(stream);
			// Sets the inner path to the archive root before anything is loaded.
			navigateTo("/");
			// On a failed parse the reader is closed and the path unregistered before throwing, so
			// the failed page keeps no open stream.
			if(reader.failed) {
				reader.close();
				openArchives.remove(archivePath);
				throw new IOException(this.contextHelper.getString(R.string.open_archive_failed));
			}
			// EntryListLoader reads the current path and reader from this page.
			entries = EntryListLoader.load(this);
		} catch(Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Restores a page from saved state, reading the archive path and then the mount point string
	 * in the order saveState writes them after the base class data; the mount point is mapped back
	 * to a mode index.
	 */
	ArchiveFolderPage(ContextHelper contextHelper, ByteArraySink state) {
		super(contextHelper, state);
		try {
			archivePath = state.readString();
			modeIndex = ModeStateUtil.indexOf(state.readString());
			// Computed anew rather than read from state, so a restored page may get a different
			// directory name.
			cacheDir = new File(AppSettings.cacheDir, AppInitializer.hashName(archivePath) + System.currentTimeMillis() % 1000);
			archiveFile = new File(archivePath);
			archiveUri = UriResolver.resolve(archivePath);
			openArchives.add(archivePath);
			// With suppressLoad set, opening is deferred: needsLoad is flagged and reader stays
			// null.
			if(suppressLoad) {
				needsLoad = true;
			} else {
				reader = (new ArchiveReader(archiveUri == null ?
												ZipOpener.open(archiveFile, "r") :
												ZipOpener.open(archiveUri, App.instance, true)));
				if(reader.failed) {
					reader.close();
					openArchives.remove(archivePath);
					throw new IOException(this.contextHelper.getString(R.string.open_archive_failed));
				}
				onEntriesLoaded();
			}
		} catch(Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Archive file name followed by the inner path, e.g. "a.zip" and path "/lib/" give
	 * "a.zip/lib/"; used for the window title and as part of the cache file key.
	 */
	private String buildTitle() {
		return archiveFile.getName() + path;
	}
	
	@Override
	public final void loadListing() {
		// The list is disabled while entries are replaced, and selection is dropped because it
		// refers to the old entries.
		listView.setEnabled(false);
		setSelectionMode(false);
		entries = EntryListLoader.load(this);
		notifyDataChanged();
		listView.setEnabled(true);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Rows are recycled through the EntryRowHolder tag; a holder built under an older
		// ThemeHelper.themeVersion is discarded so the row is inflated again with the current
		// theme.
		EntryRowHolder holder = null;
		if(view != null) {
			holder = (EntryRowHolder) view.getTag();
			if(holder.themeVersion != ThemeHelper.themeVersion) {
				view = null;
			}
		}
		if(view == null) {
			view = contextHelper.main.getLayoutInflater().inflate(R.layout.file_list_item, parent, false);
			holder = new EntryRowHolder();
			holder.titleView = view.findViewById(R.id.title);
			holder.sizeView = view.findViewById(R.id.fileSize);
			holder.dateView = view.findViewById(R.id.date);
			holder.extraView = view.findViewById(R.id.extraInfo);
			holder.iconView = view.findViewById(R.id.icon);
			view.setTag(holder);
		}
		// Positions past the end of entries skip binding and only get the per-setting updates
		// below.
		if(entries.length > position) {
			RarPageEntry item = entries[position];
			// Background and title colour are set on every call, since selection and highlight
			// change without the row being rebound.
			if(selectionMode) {
				view.setBackgroundColor(item.selected ? ThemeHelper.iconColor : Color.TRANSPARENT);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			if(item.highlighted) {
				holder.titleView.setTextColor(ThemeHelper.outlineColor);
			} else {
				holder.titleView.setTextColor(ThemeHelper.bgColor);
			}
			// Text and icon are rebound only when the holder shows a different entry than before.
			if(holder.boundEntry != item) {
				holder.boundEntry = item;
				holder.titleView.setText(item.name);
				// Archive rows never show a date.
				holder.dateView.setVisibility(View.INVISIBLE);
				holder.dateView.setText(null);
				// The parent link shows neither size nor extra info, directories show no size, and
				// files show their formatted size.
				if(item.isParentLink()) {
					holder.sizeView.setText(null);
					holder.extraView.setText(null);
				} else {
					if(item.kind == FileKind.DIRECTORY) {
						holder.sizeView.setText(null);
					} else {
						holder.sizeView.setText(SizeFormatter.format(item.size));
					}
					holder.extraView.setText(item.extra);
				}
				item.loadIcon(holder.iconView, this);
			}
		}
		// maxLines and text size level are cached on the holder so the setters run only after the
		// setting changed.
		if(holder.maxLines != AppSettings.maxLines) {
			holder.maxLines = AppSettings.maxLines;
			holder.titleView.setSingleLine(holder.maxLines == 1);
			holder.titleView.setMaxLines(holder.maxLines);
		}
		if(holder.textSizeLevel != AppSettings.textSizeLevel) {
			holder.textSizeLevel = AppSettings.textSizeLevel;
			// Levels 1, 2 and 3 set the title to 13, 14 or 15 sp and the detail fields to 10, 11
			// or 11 sp; any other level leaves the sizes unchanged.
			if(AppSettings.textSizeLevel == 1) {
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				holder.extraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			} else if(AppSettings.textSizeLevel == 2) {
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.extraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			} else if(AppSettings.textSizeLevel == 3) {
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.extraView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			}
		}
		return view;
	}

	@Override
	public final void addMenuItems(Menu menu) {
		// Each item's id is its string resource id, which onMenuItemSelected switches on.
		menu.add(0, R.string.menu_refresh, 0, R.string.menu_refresh).setIcon(ThemeHelper.tintIcon02);
		if(canSelectAll()) {
			menu.add(0, R.string.menu_select_all, 0, R.string.menu_select_all).setIcon(ThemeHelper.tintIcon05);
		}
		menu.add(0, R.string.menu_view_options, 0, R.string.menu_view_options).setIcon(ThemeHelper.tintIcon06);
		// zipBackOperation picks tools or close here and also decides what goUp does at the
		// archive root.
		if(AppSettings.zipBackOperation) {
			menu.add(0, R.string.menu_tools, 0, R.string.menu_tools).setIcon(ThemeHelper.tintIcon21);
		} else {
			menu.add(0, R.string.menu_close, 0, R.string.menu_close).setIcon(ThemeHelper.tintIcon22);
		}
	}

	@Override
	public final void onMenuItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.string.menu_refresh:
				reload();
				break;
			case R.string.menu_close:
				// clearEntries(true) also switches the pane to another page.
				clearEntries(true);
				break;
			case R.string.menu_tools:
				showInfo();
				break;
			case R.string.menu_select_all:
				// A tip keyed "sel_all" is shown before selection mode is entered and every entry
				// selected.
				ForbidTipDialog.showForbidTipRes(contextHelper.main, "sel_all", R.string.select_all_tip);
				setSelectionMode(true);
				selectAll();
				break;
			case R.string.menu_view_options:
				new ApkChoiceDialog(null, this, false);
				break;
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In selection mode a tap only toggles the row, and the parent link cannot be selected.
		if(selectionMode) {
			if(!entries[position].isParentLink()) {
				toggleSelection(view, position);
			}
			return;
		}
		// Remembered for menu_open in handleAction and for the open action in populateActions.
		selectedIndex = position;
		RarPageEntry item = entries[position];
		if(item.isParentLink()) {
			goUp();
		} else {
			if(item.isDirectory()) {
				listView.setEnabled(false);
				// Entering a new folder drops any forward history.
				clearForwardHistory();
				setSaveBack(true);
				enterFolder(item.name);
				entries = EntryListLoader.load(this);
				notifyDataChanged();
				listView.setSelection(0);
				listView.setEnabled(true);
			} else if (item.mimeType.startsWith("image/")) {
				ProgressDialogHelper progressMgr = contextHelper.createMenuItem(R.string.loading).show();
				ImageDialogListener callback = new ImageDialogListener(progressMgr, this);
				new OpenPhotoViewerThread(this, item, callback).start();
			} else {
				FileOpeners.openByType(contextHelper, item.name, item.mimeType, new ArchiveOpenCallback(this, item));
			}
		}
	}

	@Override
	public final boolean onEvent(FileRecord r) {
		// FileRecord events are not handled by this page.
		return false;
	}

	@Override
	public final void handleAction(int id) {
		switch(id) {
			case R.string.menu_extract: {
				// The other pane is cast to FileListFragment; populateActions only gives extract a
				// real id when that pane is one.
				ArchiveTask fileActionDialog = new ArchiveTask(this, (FileListFragment) getOtherPage());
				ModeState mode = fileActionDialog.job.getSelectedInfo();
				// A read-only mount first asks to be made read-write; with no mode, or a writable one,
				// the dialog opens directly.
				if(mode != null && !mode.enabled) {
					fileActionDialog.activity.contextHelper.newDialogBuilder().setTitle(R.string.menu_extract).setMessage(R.string.mount_rw_prompt).setPositiveButton(R.string.menu_mount_rw, new ConfirmClickListener(fileActionDialog, mode)).setNegativeButton(R.string.cancel, null).show();
				} else {
					fileActionDialog.promptExtract();
				}
				break;
			}
			case R.string.menu_properties: {
				SelectionInfo selectionInfo = new SelectionInfo(this);
				FileDetailsDialog fileDetailsDialog = new FileDetailsDialog(selectionInfo.page);
				List<RarPageEntry> list = selectionInfo.page.getSelectedItems();
				RarPageEntry entry;
				// A single selected entry gets a detail view; zero or several go to showEntries.
				if(list.size() == 1) {
					entry = list.get(0);
					if(entry.isDirectory()) {
						fileDetailsDialog.entry = entry;
						fileDetailsDialog.views[0].setText(entry.name);
						fileDetailsDialog.views[1].setText(FileInfoPanel.displayPath(entry.path));
						TextViewUtils.copyOnLongClick(fileDetailsDialog.views[0]);
						TextViewUtils.copyOnLongClick(fileDetailsDialog.views[1]);
						fileDetailsDialog.views[0].setOnLongClickListener(fileDetailsDialog);
						fileDetailsDialog.views[1].setOnLongClickListener(fileDetailsDialog);
						fileDetailsDialog.views[2].setText(R.string.type_folder);
						String path = entry.archiveEntry.path;
						long compressSize = 0L;
						long decompressSize = 0L;
						int dirCount = 0;
						int fileCount = 0;
						// Sum up everything stored below this directory in the archive
						for(ArchiveEntry item : fileDetailsDialog.page.reader.entries) {
							if(item.path.startsWith(path)) {
								if(item.isDirectory()) {
									++dirCount;
								} else {
									++fileCount;
									compressSize += item.compressedSize();
									decompressSize += item.size();
								}
							}
						}
						// Each size is shown as the formatted value followed by the exact byte
						// count in parentheses.
						fileDetailsDialog.views[3].setText(String.format("%s(%d)", SizeFormatter.format(decompressSize), decompressSize));
						fileDetailsDialog.views[4].setText(String.format("%s(%d)", SizeFormatter.format(compressSize), compressSize));
						fileDetailsDialog.views[5].setText(entry.extra);
						fileDetailsDialog.dirRow.setVisibility(View.GONE);
						fileDetailsDialog.views[7].setText(String.valueOf(fileCount));
						fileDetailsDialog.views[8].setText(String.valueOf(dirCount));
						fileDetailsDialog.alertDialog.show();
					} else {
						fileDetailsDialog.entry = entry;
						fileDetailsDialog.views[0].setText(entry.name);
						fileDetailsDialog.views[1].setText(FileInfoPanel.displayPath(entry.path));
						// CRC is shown as uppercase hex, e.g. 255 becomes "FF".
						fileDetailsDialog.views[6].setText(Long.toHexString(entry.archiveEntry.crc).toUpperCase());
						TextViewUtils.copyOnLongClick(fileDetailsDialog.views[0]);
						TextViewUtils.copyOnLongClick(fileDetailsDialog.views[1]);
						TextViewUtils.copyOnLongClick(fileDetailsDialog.views[6]);
						fileDetailsDialog.views[0].setOnLongClickListener(fileDetailsDialog);
						fileDetailsDialog.views[1].setOnLongClickListener(fileDetailsDialog);
						fileDetailsDialog.views[2].setText(R.string.type_file);
						fileDetailsDialog.views[3].setText(SizeFormatter.format(entry.size) + "(" + entry.size + ")");
						fileDetailsDialog.views[4].setText(SizeFormatter.format(entry.archiveEntry.compressedSize()) + "(" + entry.archiveEntry.compressedSize() + ")");
						fileDetailsDialog.views[5].setText(entry.extra);
						fileDetailsDialog.sizeRow.setVisibility(View.GONE);
						fileDetailsDialog.crcRow.setVisibility(View.GONE);
						fileDetailsDialog.alertDialog.show();
					}
				} else {
					fileDetailsDialog.showEntries(list);
				}
				break;
			}
			case R.string.menu_open: {
				// Opens the entry tapped last, at selectedIndex.
				FileDownloadLauncher.startDownload(this, entries[selectedIndex], null);
			}
		}
	}

	@Override
	protected final void populateActions(SortMenuBuilder builder) {
		ActivityContext otherPage = getOtherPage();
		for(int opt : FileMenuSortPreference.order) {
			switch(opt) {
				case 0:
					builder.addItem(leftPane ? contextHelper.getString(R.string.menu_extract) + " ->" : "<- " + contextHelper.getString(R.string.menu_extract), otherPage instanceof FileListFragment ? R.string.menu_extract : -1, ThemeHelper.tintIcon12);
					break;
				case 1:
					builder.addItem(leftPane ? contextHelper.getString(R.string.menu_copy) + " ->" : "<- " + contextHelper.getString(R.string.menu_copy), -1, ThemeHelper.tintIcon14);
					break;
				case 2:
					builder.addItem(leftPane ? contextHelper.getString(R.string.menu_move) + " ->" : "<- " + contextHelper.getString(R.string.menu_move), -1, ThemeHelper.tintIcon16);
					break;
				case 3:
					builder.addItem(R.string.menu_rename, -1, ThemeHelper.tintIcon09);
					break;
				case 4:
					builder.addItem(R.string.menu_delete, -1, ThemeHelper.tintIcon15);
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
				case 8:
					// Open is offered only for at most one selection whose entry at selectedIndex
					// is not a directory.
					builder.addItem(R.string.menu_open, ThemeHelper.tintIcon20, selectedCount <= 1 && !entries[selectedIndex].isDirectory());
					break;
				case 9:
					builder.addItem(R.string.menu_bookmark, -1, ThemeHelper.tintIcon13);
					break;
			}
		}
	}

	@Override
	protected final void saveState(ByteWriter buffer) {
		super.saveState(buffer);
		buffer.writeString(archivePath);
		// A modeIndex of -1 is stored as 0 so the list lookup gets a valid index.
		if(modeIndex == -1) modeIndex = 0;
		buffer.writeString(ModeStateUtil.modes.get(modeIndex).mountPoint);
	}

	@Override
	public final void updateSelection(boolean isRestore, String path, boolean reselect) {
		if(path != null) {
			if(!path.startsWith("/")) path = "/" + path;
			if(!path.equals(this.path)) {
				setSaveBack(true);
				navigateTo(path);
			}
		}
		if(isRestore) {
			listView.setEnabled(false);
			setSelectionMode(false);
			entries = EntryListLoader.load(this);
			listView.setEnabled(true);
		}
		if(reselect) {
			setSelectionMode(true);
		}
		// Index of the first matching entry, or -1 when none match.
		int n = -1;
		for(int i = 0; i < entries.length; ++i) {
			RarPageEntry item = entries[i];
			if(pendingNames.contains(item.name)) {
				if(n == -1) {
					n = i;
				}
				if(reselect) {
					item.selected = true;
					++selectedCount;
				} else {
					item.highlighted = true;
				}
			} else {
				if(reselect) {
					item.selected = false;
				} else {
					item.highlighted = false;
				}
			}
		}
		// If nothing ended up selected, selection mode is left again.
		if(selectedCount == 0) {
			setSelectionMode(false);
		}
		// pendingNames is used once and then cleared.
		pendingNames.clear();
		if(!suppressLoad) {
			scrollToTop(!reselect);
			if(n != -1) {
				scrollToPosition(n);
			}
		}
	}

	@Override
	public final void reload() {
		// Selection is dropped and the reader swapped on a background thread; the current entries
		// go with it so they can be put back if reopening fails.
		ProgressDialogHelper progressMgr = contextHelper.createMenuItem(R.string.reloading);
		OverwriteListener handler = new OverwriteListener(this, progressMgr, false);
		setSelectionMode(false);
		new ArchiveReloadThread(this, handler, entries).start();
	}

	@Override
	public final void updateTitle() {
		// Only the page on the active side sets the window title.
		if(!suppressLoad && Main.leftPaneActive == leftPane) {
			contextHelper.main.setTitle(buildTitle());
			contextHelper.main.setTitlePath(titlePrefix);
		}
	}

	@Override
	protected final void openPath(String path) {
		// Same steps as entering a folder by tap, but forward history is kept.
		listView.setEnabled(false);
		setSaveBack(true);
		navigateTo(path);
		entries = EntryListLoader.load(this);
		notifyDataChanged();
		listView.setSelection(0);
		listView.setEnabled(true);
	}
	
	@Override
	public final void clearEntries(boolean showNext) {
		// closed is set first; a close error is only logged so the rest of the cleanup still runs.
		closed = true;
		if(reader != null) {
			try {
				reader.close();
			} catch(IOException ex) {
				ErrorLogger.log(ex);
			}
		}
		entries = null;
		openArchives.remove(archivePath);
		if(cacheDir.exists()) {
			FileDeleter.deleteRecursively(cacheDir);
		}
		if(showNext) {
			// Shows the page this one was opened from, or else the first tab. If there are no tabs,
			// nothing is shown.
			DualPaneManager host = contextHelper.host;
			for(int i = 0; i < host.pages.size(); ++i) {
				if(parentPageId == host.pages.get(i).pageId) {
					host.selectPage(i, leftPane);
					return;
				}
			}
			if(host.pages.size() != 0) {
				host.selectPage(0, leftPane);
			}
		}
	}

	@Override
	public final void restoreForwardState() {
		// Moves forward through forwardStack; setSaveBack(false) keeps the forward stack from
		// being cleared.
		if(selectionMode || !canGoForward()) {
			return;
		}
		HistoryEntry entry = forwardStack.pop();
		setSaveBack(false);
		navigateTo(entry.path);
		entries = EntryListLoader.load(this);
		notifyDataChanged();
		// Scrolls back to the row saved with that history entry.
		listView.setSelection(entry.position);
	}

	@Override
	public final void goBack() {
		if(selectionMode) {
			return;
		}
		if(!super.canGoBack()) {
			goUp();
			return;
		}
		HistoryEntry entry = backStack.pop();
		// The current location is pushed to the forward stack before moving back.
		pushForward();
		navigateTo(entry.path);
		entries = EntryListLoader.load(this);
		notifyDataChanged();
		listView.setSelection(entry.position);
	}
	
	@Override
	public final boolean canGoBack() {
		return true;
	}

	@Override
	final byte getType() {
		return 2;
	}

	@Override
	public final void goUp() {
		if(selectionMode) {
			clearSelection();
			return;
		}
		listView.setEnabled(false);
		if(moveToParent()) {
			entries = EntryListLoader.load(this);
			notifyDataChanged();
			onPathChanged();
		} else if(AppSettings.zipBackOperation) {
			clearEntries(true);
		} else {
			showInfo();
		}
		listView.setEnabled(true);
	}
	
	public final File getCacheFile() {
		// Keyed by the archive path plus title, so each inner directory maps to its own file name
		// in cacheDir.
		return new File(cacheDir, AppInitializer.hashName(archivePath + buildTitle()));
	}

	@Override
	public final void reopen() {
		try {
			// Unlike the constructors, a failed parse here does not remove the path from
			// openArchives.
			super.reopen();
			ArchiveStream stream = (archiveUri == null ?
										ZipOpener.open(archiveFile, "r") :
										ZipOpener.open(archiveUri, App.instance, true));
			reader = (new ArchiveReader(stream));
			if(reader.failed) {
				reader.close();
				throw new IOException(contextHelper.getString(R.string.open_archive_failed));
			}
			entries = EntryListLoader.load(this);
			onEntriesLoaded();
		} catch(Throwable e) {
			throw rethrow(e);
		}
	}

	// Lets checked exceptions pass through without being declared
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Call sites write "throw rethrow(e)", which the compiler accepts even though the method
		// itself always throws.
		throw (T) thrown;
	}
}
