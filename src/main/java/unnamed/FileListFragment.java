/*
 * Backs one pane of a two-pane file browser with a local directory listing. It tracks the current
 * directory, fills rows in getView, and sends menu and action choices to dialogs and tasks that
 * work on the selected entries. Each navigation step (navigateTo, enterFolder, moveToParent) first
 * lets the superclass move the inherited path, then derives currentPath, rootPath and modeState
 * from it. Only after that do callers fetch entries with FileLister.list and recompute free space,
 * so both see the new directory. Many decisions look at the opposite pane through getOtherPage,
 * and onEvent can copy a sibling pane's loaded entries instead of listing the directory again.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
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
import bin.mt.mpro.TextComparator;
import bin.mt.preference.FileMenuSortPreference;
import bin.mt.ui.FastScrollerListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries array, selectionMode, selectedCount, selectedIndex, pendingNames, suppressLoad and
 * the back and forward stacks are inherited from ActivityContext; this class reads and changes
 * them directly, so their states must stay consistent across the methods below.
 */
public final class FileListFragment extends ActivityContext<CopyItem> {	
	/**
	 * 默认排序模式
	 */
	private static SortConfig sDefaultSort = new FileSortConfig();
	/**
	 * 默认的当前路径为标准化路径
	 */
	public String currentPath;
	/**
	 * currentPath with a trailing slash, for joining names.
	 */
	public String rootPath;
	
	/**
	 * The file selected in this pane, paired with markedFile; both are written only by
	 * prepareCompare and are read by the menu_compare action when both are non-null.
	 */
	private File selectedFile;
	/**
	 * The single selected file in the other pane, recorded by prepareCompare as the second side of
	 * a comparison.
	 */
	private File markedFile;
	/**
	 * 可用存储空间信息
	 */
	public String freeSpaceInfo = null;
	
	
	/**
	 * 从指定路径创建的构造方法
	 */
	public FileListFragment(ContextHelper help, FastScrollerListView listmain, String startPath, boolean isLeftPane) {
		// The superclass gets -1 for its last argument; navigateTo must run before listing because
		// it sets currentPath, which updateFreeSpace passes to StatFs.
		super(help, listmain, isLeftPane, -1);
		
		navigateTo(startPath);
		// Listing happens only after the path fields are set, so it reflects startPath rather than
		// an earlier directory.
		entries = FileLister.list(this);
		updateFreeSpace();
	}
	
	/**
	 * 用于保存恢复状态的构造方法
	 */
	public FileListFragment(ContextHelper help, ByteArraySink instance) {
		// Restores from saved bytes; unlike the path constructor, no navigateTo call happens here,
		// so the path fields are whatever the superclass constructor left.
		super(help, instance);
		
		entries = FileLister.list(this);
		updateFreeSpace();
		// onEntriesLoaded is called only in this constructor, after entries and free space are
		// ready.
		onEntriesLoaded();
	}
	
	/**
	 * 分享选中的文件
	 */
	private void shareSelected() {
		// One selected item is sent as ACTION_SEND with a single Uri; any other count, including
		// zero, goes to ACTION_SEND_MULTIPLE with a list of Uris.
		List<CopyItem> selectedFileList = getSelectedItems();
	
		if (selectedFileList.size() == 1) {
			CopyItem item = selectedFileList.get(0);
			Main main = contextHelper.main;
			Uri uri = item.getUri();
			String mimeType = item.mimeType;
			// The chooser dialog lives on Main and is created once, then reused by every share, so
			// every field it reads is reassigned before show.
			if (main.shareChooser == null) {
				main.shareChooser = new AppChooserDialog(main);
			}
			AppChooserDialog chooser = main.shareChooser;
			if (mimeType == null) {
				mimeType = "*/*";
			}
			chooser.intent = new Intent("android.intent.action.SEND");
			chooser.intent.putExtra("android.intent.extra.TEXT", uri);
			chooser.intent.putExtra("android.intent.extra.STREAM", uri);
			chooser.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			chooser.intent.setType(mimeType);
			// These fields are reset on each share because the reused chooser may still hold
			// values from an earlier caller.
			chooser.allowRemember = false;
			chooser.mimeType = mimeType;
			chooser.packageFilter = null;
			chooser.titleRes = R.string.menu_share;
			chooser.show();
		} else {
			ArrayList<Uri> fileUris = new ArrayList<>();
			String mimeType = null;
			for (CopyItem item: selectedFileList) {
				fileUris.add(item.getUri());
				if (mimeType == null) {
					mimeType = item.mimeType;
				} else if (!mimeType.equals(item.mimeType)) {
					mimeType = "*/*";
				}
			}

			Main main = contextHelper.main;
			if (main.shareChooser == null) {
				main.shareChooser = new AppChooserDialog(main);
			}
			AppChooserDialog chooser = main.shareChooser;
			if (mimeType == null) {
				mimeType = "*/*";
			}
			chooser.intent = new Intent("android.intent.action.SEND_MULTIPLE");
			chooser.intent.putExtra("android.intent.extra.TEXT", fileUris);
			chooser.intent.putParcelableArrayListExtra("android.intent.extra.STREAM", fileUris);
			chooser.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			chooser.intent.setType(mimeType);
			chooser.allowRemember = false;
			chooser.mimeType = mimeType;
			chooser.packageFilter = null;
			chooser.titleRes = R.string.menu_share;
			chooser.show();
		}
	}
	
	/**
	 * 导入数据
	 */
	private void loadEntries(CopyItem[] items) {
		// Null input gives an empty array rather than null. Each slot otherwise gets a new
		// CopyItem built from the source item, so this pane's array and item objects are not
		// shared with the pane it came from.
		if (items == null) {
			entries = new CopyItem[0];
		} else {
			entries = new CopyItem[items.length];
			for (int i = 0; i < items.length; i++)
				entries[i] = new CopyItem(items[i]);
		}
	}
	
	/**
	 * 计算存储空间使用情况的显示信息
	 */
	@TargetApi(18)
	private String computeFreeSpace(String path) {
		// Any Throwable, such as StatFs rejecting the path, is swallowed and yields an empty
		// string, so the title never fails on an unreadable directory.
		try {
			String result;
			StatFs fs = new StatFs(path);
			// From API 18 the long getters are used; older devices use the int getters, whose
			// results are widened to long before multiplying, so the products do not overflow int.
			if (Build.VERSION.SDK_INT >= 18) {
				long block = fs.getBlockSizeLong();
				long totalBlock = fs.getBlockCountLong();
				long availBlock = fs.getAvailableBlocksLong();
				// Example: 4096-byte blocks, 1000 total, 250 available give 1,024,000 bytes free
				// and 4,096,000 total, and the text shows 3,072,000 used of 4,096,000.
				long availSize = availBlock * block;
				long totalSize = totalBlock * block;
				// A filesystem that reports zero total bytes shows no usage text at all.
				if (totalSize == 0) {
					result = "";
				} else {
					// The two leading spaces separate this text from titlePrefix when updateTitle
					// joins them.
					result = ("  " + contextHelper.getString(R.string.storage_usage,
							SizeFormatter.format(totalSize - availSize), SizeFormatter.format(totalSize)));
				}
			} else {
				long block = fs.getBlockSize();
				long totalBlock = fs.getBlockCount();
				long availBlock = fs.getAvailableBlocks();
				long availSize = availBlock * block;
				long totalSize = totalBlock * block;
				if (totalSize == 0) {
					result = "";
				} else {
					result = ("  " + contextHelper.getString(R.string.storage_usage,
							SizeFormatter.format(totalSize - availSize), SizeFormatter.format(totalSize)));
				}
			}
			return result;
		} catch (Throwable ignored){
		}
		return "";
	}
	
	/**
	 * 打开选中的单个文件
	 */
	private void openSingleFile() {
		// Does nothing unless exactly one item is selected.
		List<CopyItem> selectedFileList = getSelectedItems();
		if (selectedFileList.size() == 1) {
			CopyItem item = selectedFileList.get(0);
			FileActionDialog.show(this, new File(item.getPath()), item.mimeType);
		}
	}
	
	/**
	 * 准备与另一侧选中的文件进行比较
	 * @return 是否可以比较
	 */
	private boolean prepareCompare() {
		// Both fields are cleared first, so any failed check below leaves no stale pair for
		// menu_compare.
		selectedFile = null;
		markedFile = null;
		// With zero or one selected item, the candidate is entries[selectedIndex], the item the
		// action menu was opened on.
		if (selectedCount > 1) {
			return false;
		}
		CopyItem item = entries[selectedIndex];
		if (!item.isRegularFile())
			return false;
		ActivityContext<?> context = getOtherPage();

		// Comparison across panes needs the other pane to be a local file list too.
		if (!(context instanceof FileListFragment))
			return false;

		FileListFragment fragment = (FileListFragment) context;
		// The other pane must be in selection mode with exactly one item selected.
		if (!fragment.selectionMode || fragment.selectedCount != 1)
			return false;
		CopyItem copyItem = null;
		// Finds that single selected item in the other pane.
		for (CopyItem item2 : fragment.entries) {
			if (item2.selected) {
				copyItem = item2;
				break;
			}
		}
		if (copyItem == null || !copyItem.isRegularFile())
			return false;
		// The same file chosen in both panes, for example when both panes show one directory, is
		// not offered for comparison.
		if (item.getPath().equals(copyItem.getPath()))
			return false;

		markedFile = new File(copyItem.getPath());
		selectedFile = new File(item.getPath());
		return true;
	}

	/**
	 * 设置当前路径
	 */
	private void setCurrentPath(String standardPath) {
		// Strips one trailing slash except on the root: "/sdcard/" gives currentPath "/sdcard" and
		// rootPath "/sdcard/", and "/" gives "/" for both.
		if (standardPath.length() > 1 && standardPath.endsWith("/"))
			standardPath = standardPath.substring(0, standardPath.length() - 1);
		currentPath = standardPath;
		rootPath = standardPath.endsWith("/") ? standardPath : standardPath + "/";
	}

	/**
	 * 进入子文件夹
	 */
	@Override
	public final void enterFolder(String targetPath) {
		// currentPath is derived from the inherited path after the superclass call, so it reflects
		// whatever that call left in path, then normalized.
		super.enterFolder(targetPath);
		setCurrentPath(AppStartup.normalizePath(path));
		modeState = ModeStateUtil.stateFor(currentPath);
	}

	@Override
	public final String getPath() {
		// Returns the normalized currentPath, not the inherited path; populateActions compares
		// panes through this value.
		return currentPath;
	}
	
	@Override
	public final void reload() {
		// Same full reload as the refresh menu item.
		loadListing();
	}
	
	@Override
	public final void goUp() {
		// In selection mode, going up only clears the selection and does not change directory.
		if (selectionMode) {
			clearSelection();
		} else {
			// The list is disabled while entries are replaced and enabled again at the end, so
			// taps cannot land on rows from the old listing.
			listView.setEnabled(false);
			moveToParent();
			entries = FileLister.list(this);
			updateFreeSpace();
			notifyDataChanged();
			onPathChanged();
			listView.setEnabled(true);
		}
	}
	
	@Override
	public final boolean moveToParent() {
		// The path fields change only when the superclass reports it moved; a false result leaves
		// currentPath and modeState as they were.
		if (super.moveToParent()) {
			setCurrentPath(AppStartup.normalizePath(path));
			modeState = ModeStateUtil.stateFor(currentPath);
			return true;
		} 
		return false;
	}
	
	@Override
	public final void goBack() {
		if (!selectionMode && canGoBack()) {
			// pushForward runs after the pop but before navigateTo, so it records the page being
			// left, not the one being restored.
			HistoryEntry entry = backStack.pop();
			pushForward();
			
			navigateTo(entry.path);
			entries = FileLister.list(this);
			updateFreeSpace();
			notifyDataChanged();
			// Restores the scroll position saved with the history entry.
			listView.setSelection(entry.position);
		}
	}
	
	@Override
	final byte getType() {
		return 0;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		// Reuses the holder stored in the row's tag when a recycled view comes in.
		FileRowHolder holder = null;
		if (convertView != null) {
			holder = (FileRowHolder) convertView.getTag();
			// A recycled row built under an older theme version is dropped and inflated again, so
			// theme colors and icons are current.
			if (holder.themeVersion != ThemeHelper.themeVersion)
				convertView = null;
		}
		if (convertView == null) {
			convertView = contextHelper.main.getLayoutInflater().inflate(R.layout.file_list_item, parent, false);
			holder = new FileRowHolder((byte) 0);
			holder.nameView = (TextView) convertView.findViewById(R.id.title);
			holder.sizeView = (TextView) convertView.findViewById(R.id.fileSize);
			holder.arrowView = (TextView) convertView.findViewById(R.id.date);
			holder.infoView = (TextView) convertView.findViewById(R.id.extraInfo);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}
		// If entries is null or shorter than position, the row keeps whatever content it had and
		// only the text settings below are applied.
		if (entries != null && entries.length > position) {
			CopyItem item = entries[position];
			if (selectionMode) {
				// Selected rows get the icon color as background in selection mode; 0 clears the
				// background, which recycled rows need.
				convertView.setBackgroundColor(item.selected ? ThemeHelper.iconColor : 0);
			} else {
				convertView.setBackgroundColor(0);
			}
			if (item.highlighted) {
				holder.nameView.setTextColor(ThemeHelper.outlineColor);
			} else {
				holder.nameView.setTextColor(ThemeHelper.bgColor);
			}
			holder.item = item;

			holder.nameView.setText(item.name);
			// A size of -1 means no size, and the text is cleared so recycled rows do not show a
			// stale value.
			if (item.size != -1) {
				holder.sizeView.setText(SizeFormatter.format(item.size));
			} else {
				holder.sizeView.setText(null);
			}
			// The parent-directory row hides the link arrow and shows no info text.
			if (item.isParentLink()) {
				holder.arrowView.setVisibility(View.INVISIBLE);
				holder.arrowView.setText(null);
				holder.infoView.setText(null);
			} else {
				if (item.isSymlink()) {
					holder.arrowView.setVisibility(View.VISIBLE);
					holder.arrowView.setText("->");
				} else {
					holder.arrowView.setVisibility(View.INVISIBLE);
				}
				// Non-directories with permission info show permissionText in monospace unless the
				// setting disables it; other rows show infoText. The typeface is set in both
				// branches because recycled views keep the last one.
				if (!AppSettings.disablePermissionInList && !item.isDirectory() &&
						item.hasInfo) {
					holder.infoView.setTypeface(Typeface.MONOSPACE);
					holder.infoView.setText(item.permissionText);
				} else {
					holder.infoView.setTypeface(Typeface.DEFAULT);
					holder.infoView.setText(item.infoText);
				}
			}
			item.loadIcon(holder.iconView, this);
		}
		// Line-count and text-size settings are applied only when the value cached on the holder
		// differs from the current setting, which skips repeat calls on recycled rows.
		if (holder.maxLines != AppSettings.maxLines) {
			holder.maxLines = AppSettings.maxLines;
			holder.nameView.setSingleLine(holder.maxLines == 1);
			holder.nameView.setMaxLines(holder.maxLines);
		}
		
		if (holder.textSize != AppSettings.textSizeLevel) {
			holder.textSize = AppSettings.textSizeLevel;
			// Level 1 sets name and detail sizes to 13/10 sp, level 2 to 14/11, and level 3 to
			// 15/11. Any other level leaves the sizes as they are while still updating
			// holder.textSize.
			if (AppSettings.textSizeLevel == 1) {
				holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				holder.arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				holder.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			} else if (AppSettings.textSizeLevel == 2) {
				holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			} else if (AppSettings.textSizeLevel == 3) {
				holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				holder.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			}
		}

		return convertView;
	}
	
	@Override
	public final void restoreState(ActivityContext context) {
		// Nothing is restored while this pane is in selection mode.
		if (selectionMode)
			return;
		if (context instanceof FileListFragment) {
			setSaveBack(true);
			FileListFragment last = (FileListFragment) context;
			// Another local list is copied, entries included, so no directory listing is run.
			this.loadEntries(last.entries);
			this.setSelectionMode(false);
			// Calls the superclass navigateTo directly, skipping this class's access check.
			// currentPath and modeState are then copied from the other page instead of being
			// derived again.
			super.navigateTo(last.path);
			this.setCurrentPath(last.currentPath);
			this.modeState = last.modeState;
			this.freeSpaceInfo = last.freeSpaceInfo;
			if (!suppressLoad) {
				notifyDataChanged();
				// Keeps the other page's scroll position.
				listView.setSelection(last.listView.getFirstVisiblePosition());
			}
		} else if (context instanceof ArscResult) {
			// Leaving a resource or archive page returns to the folder that holds its file. The
			// file name is queued in pendingNames, and updateSelection with selectActionMode false
			// highlights that row.
			ArscResult last = (ArscResult) context;
			File f = new File(last.path);
			pendingNames.add(f.getName());
			String rootPath = f.getParent();
			updateSelection(true, rootPath, false);
		} else if (context instanceof ArchiveFolderPage) {
			ArchiveFolderPage last = (ArchiveFolderPage) context;
			File f = new File(last.archivePath);
			pendingNames.add(f.getName());
			String rootPath = f.getParent();
			updateSelection(true, rootPath, false);
		}
	}
	
	@Override
	public final void addMenuItems(Menu menu) {
		// Every item uses its title string resource as its item id, which is what
		// onMenuItemSelected switches on.
		menu.add(0, R.string.menu_refresh, 0, R.string.menu_refresh).setIcon(ThemeHelper.refreshIcon);
		
		menu.add(0, R.string.menu_sort, 0, R.string.menu_sort).setIcon(ThemeHelper.sortIcon);
		// The presets entry appears only when at least one preset exists.
		if (sDefaultSort.presets.size() > 0)
			menu.add(0, R.string.menu_sort_presets, 0, R.string.menu_sort_presets).setIcon(ThemeHelper.sortPresetIcon);
		if (canSelectAll())
			menu.add(0, R.string.menu_select_all, 0, R.string.menu_select_all).setIcon(ThemeHelper.selectAllIcon);
		
		menu.add(0, R.string.menu_view_options, 0, R.string.menu_view_options).setIcon(ThemeHelper.newFileIcon);
		// New folder or empty file: FolderNameDialogListener has no other entry.
		menu.add(0, R.string.mkfile, 0, R.string.mkfile).setIcon(ThemeHelper.newFileIcon);
		
		// The mount toggle always has id menu_mount_rw, while its title switches on the current
		// state, so one handler case covers both directions.
		if (getSelectedInfo() != null && !FileStreams.isRestricted(currentPath)) {
			menu.add(0, R.string.menu_mount_rw, 0, getSelectedInfo().enabled ? R.string.menu_mount_ro : R.string.menu_mount_rw).setIcon(ThemeHelper.mountIcon);
		}
		
		menu.add(0, R.string.menu_bookmark, 0, R.string.menu_bookmark).setIcon(ThemeHelper.bookmarkIcon);
		menu.add(0, R.string.menu_set_home, 0, R.string.menu_set_home).setIcon(ThemeHelper.homeIcon);
	}
	
	@Override
	public final void onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.string.menu_refresh:
				loadListing();
				break;
				
			case R.string.menu_bookmark:
				// Adds the current path once. For example, ["/a"] with path "/b" becomes
				// ["/a","/b"]. If the path is already present, the same array is saved and the
				// toast still shows.
				String[] bookmarks = App.prefs.getStringArray("bookmarks");
				if (bookmarks != null) {
					String bookmarkPath = new File(path).getPath();
					boolean found = false;
					for (String bookmark: bookmarks)
						if (bookmarkPath.equals(bookmark)) {
							found = true;
							break;
						}
					if (!found) {
						String[] oldBookmarks = bookmarks;
						bookmarks = new String[oldBookmarks.length + 1];
						System.arraycopy(oldBookmarks, 0, bookmarks, 0, oldBookmarks.length);
						bookmarks[bookmarks.length - 1] = bookmarkPath;
					}
				} else {
					// With no saved bookmarks, the list starts with the raw path string.
					bookmarks = new String[] {path};
				}
				App.prefs.edit().putStringArray("bookmarks", bookmarks).apply();
				MainHandler.postRefresh();
				contextHelper.showToast(R.string.bookmark_added);
				break;
				
			case R.string.menu_mount_rw:
				// Toggling the mount needs root; without it only a toast is shown.
				if (AppStartup.isRootAvailable()) {
					ModeState info = getSelectedInfo();
					// Asks for the opposite of the current state. The toast pair is then chosen by
					// info.enabled as read after apply returns, and the message within the pair by
					// whether apply reported a change.
					boolean changed = ModeStateUtil.apply(info, !info.enabled);
					if (info.enabled) {
						contextHelper.showToast(changed ? R.string.mounted_ro : R.string.unmount_failed);
					} else {
						contextHelper.showToast(changed ? R.string.mounted_rw : R.string.mount_failed);
					}
					// Free space and title are refreshed only when the state changed.
					if (changed) {
						updateFreeSpace();
						updateTitle();
					}
				} else {
					contextHelper.showToast(R.string.mount_needs_root);
				}
				break;
				
			case R.string.menu_sort:
				new SortDialog(this, sDefaultSort);
				break;
				
			case R.string.menu_sort_presets:
				SortDialog.showPresets(contextHelper, sDefaultSort, this);
				break;
				
			case R.string.menu_set_home:
				// Each pane stores its own home path under a separate key.
				App.prefs.edit().putString(leftPane ? "home_path_left" : "home_path_right", path).apply();
				contextHelper.showToast(R.string.home_set);
				break;
				
			case R.string.menu_select_all:
				ForbidTipDialog.showForbidTipRes(contextHelper.main, "sel_all", R.string.select_all_tip);
				// Selection mode is switched on before selectAll so the selection applies within
				// it.
				setSelectionMode(true);
				selectAll();
				break;
				
			case R.string.menu_view_options:		
				new ApkChoiceDialog("file:", this, true);	
				break;

			case R.string.mkfile:
				// New folder or file creation starts here through FolderNameDialogListener.
				new FolderNameDialogListener(this);
		}
	}
	
	@Override
	public final void navigateTo(String path) {
		// The access check runs before the superclass moves path, then the derived fields are set
		// from the new path.
		PathAccess.check(contextHelper.main, path);
		super.navigateTo(path);
		
		setCurrentPath(AppStartup.normalizePath(path));
		modeState = ModeStateUtil.stateFor(currentPath);
	}
	
	@Override
	protected final void populateActions(SortMenuBuilder builder) {
		// First derives flags from the selection, then adds items in the user's configured order.
		// Wherever actionId stays -1, the item is still added but with id -1.
		ActivityContext<?> context = getOtherPage();
		
		boolean installable = false;
		boolean hasDirectory = false;
		// 选中的文件夹不是另一侧路径的上级目录
		boolean canCopyInto = true;
		boolean allDex = false;
		
		// The trailing slash makes the prefix test match whole path parts. With rootPath
		// "/sdcard/", selecting "DCIM" blocks copying when the other pane is in
		// "/sdcard/DCIM/Camera" but not in "/sdcard/DCIM2".
		String partnerPath = context.getPath() + "/";
		if (selectionMode) {
			// With one selected item, only the first selected entry found is checked.
			if (selectedCount == 1) {
				for (CopyItem item : entries) {
					if (item.selected) {
						installable = item.isInstallable();
						if (item.isDirectory()) {
							hasDirectory = true;
							if (partnerPath.startsWith(rootPath + item.name + "/")) {
								canCopyInto = false;
							}
						}
						break;
					}
				}
			} else {
				// allDex starts true only for two or more items and stays true only if every
				// selected item is a regular file of type application/dex. Selection mode with
				// zero items also lands here, and allDex is then false.
				allDex = selectedCount > 1;
				for (CopyItem item : entries) {
					// Directory checks stop once one selected folder has blocked copying.
					if (canCopyInto && item.selected && item.isDirectory()) {
						hasDirectory = true;
						if (partnerPath.startsWith(rootPath + item.name + "/")) {
							canCopyInto = false;
						}
					}
					if (allDex && item.selected && (!item.isRegularFile() || !item.mimeType.equals("application/dex"))) {
						allDex = false;
					}
				}
			}
		} else {
			// Outside selection mode, the flags come from the item at selectedIndex.
			installable = entries[selectedIndex].isInstallable();
			hasDirectory = entries[selectedIndex].isDirectory();
			if (hasDirectory && partnerPath.startsWith(rootPath + entries[selectedIndex].name + "/")) {
				canCopyInto = false;
			}
		}

		// 按设置中的顺序添加菜单项
		for (int action: FileMenuSortPreference.order) {
			int actionId = -1;
			switch (action) {
				// The title and id depend on the other pane's type. Paste is enabled only between
				// two local lists showing different paths, and the archive-folder case gets a
				// title but no id.
				case 0:
					String title;
					Drawable icon;
					if (context instanceof FileListFragment) {
						title = contextHelper.getString(R.string.menu_paste);
						if (!context.getPath().equals(currentPath)) {
							actionId = R.string.menu_paste;
						}
						icon = ThemeHelper.pasteIcon;
					} else if (context instanceof ArscResult) {
						title = contextHelper.getString(R.string.menu_add_to_archive);
						actionId = R.string.menu_add_to_archive;
						icon = ThemeHelper.archiveIcon;
					} else if (context instanceof ArchiveFolderPage) {
						title = contextHelper.getString(R.string.menu_add_to_archive);
						icon = ThemeHelper.archiveIcon;
					} else if (context instanceof FtpFileList) {
						title = contextHelper.getString(R.string.menu_upload);
						actionId = R.string.menu_upload;
						icon = ThemeHelper.transferIcon;
					} else {
						title = contextHelper.getString(R.string.menu_paste);
						icon = ThemeHelper.pasteIcon;
					}
					// The arrow points toward the other pane: "Paste ->" in the left pane, "<-
					// Paste" in the right.
					builder.addItem(leftPane ? (title + " ->") : "<- " + title, actionId, icon);
					break;

				case 1:
					String copyTitle = contextHelper.getString(R.string.menu_copy);
					// Copy also needs canCopyInto, so a folder cannot be copied into its own
					// subtree.
					if (context instanceof FileListFragment && !context.getPath().equals(currentPath) && canCopyInto) {
						actionId = R.string.menu_copy;
					}
					icon = ThemeHelper.copyIcon;
					builder.addItem(leftPane ? (copyTitle + " ->") : "<- " + copyTitle, actionId, icon);
					break;

				case 2:
					String moveTitle = contextHelper.getString(R.string.menu_move);
					if (context instanceof FileListFragment && !context.getPath().equals(currentPath)) {
						actionId = R.string.menu_move;
					}
					icon = ThemeHelper.moveIcon;
					builder.addItem(leftPane ? (moveTitle + " ->") : "<- " + moveTitle, actionId, icon);
					break;

				case 3:
					builder.addItem(R.string.menu_rename, R.string.menu_rename, ThemeHelper.renameIcon);
					break;

				case 4:
					builder.addItem(R.string.menu_delete, R.string.menu_delete, ThemeHelper.editIcon);
					break;

				case 5:
					if (installable) {
						builder.addItem(R.string.menu_extract, R.string.menu_extract, ThemeHelper.transferIcon);
					} else {
						builder.addItem(R.string.menu_compress, R.string.menu_compress, ThemeHelper.hashIcon);
					}
					break;

				case 6:
					builder.addItem(R.string.menu_properties, R.string.menu_properties, ThemeHelper.propertiesIcon);
					break;

				case 7:
					// Share is enabled only when no directory is selected.
					builder.addItem(R.string.menu_share, ThemeHelper.shareIcon, !hasDirectory);
					break;

				case 8:
					// Checked in order: merge for several dex files; compare across panes if
					// prepareCompare succeeds, which also sets the fields menu_compare reads; open
					// for one regular file; compare two non-directory items in this pane;
					// otherwise open with id -1.
					if (allDex) {
						builder.addItem(R.string.menu_merge_dex, R.string.menu_merge_dex, ThemeHelper.dexIcon);
					} else if (prepareCompare()) {
						builder.addItem(R.string.menu_compare, R.string.menu_compare, ThemeHelper.compareIcon);
					} else if (selectedCount <= 1 && entries[selectedIndex].isRegularFile()) {
						builder.addItem(R.string.menu_open, R.string.menu_open, ThemeHelper.openIcon);
					} else if (selectedCount == 2 && !hasDirectory) {
						builder.addItem(R.string.menu_compare, R.string.menu_compare, ThemeHelper.compareIcon);
					} else {
						builder.addItem(R.string.menu_open, -1, ThemeHelper.openIcon);
					}
					break;

				case 9:
					builder.addItem(R.string.menu_bookmark, R.string.menu_bookmark, ThemeHelper.bookmarkIcon);
					break;
			}
		}
	}
	
	@Override
	public final void updateSelection(boolean refreshCurrent, String newPath, boolean selectActionMode) {
		// Navigates only when newPath differs from the current path, and records the old page in
		// back history.
		if (newPath != null && !newPath.equals(path)) {
			setSaveBack(true);
			navigateTo(newPath);
		}
		// A refresh lists the directory again and drops any old selection before the queued names
		// are matched.
		if (refreshCurrent) {
			listView.setEnabled(false);
			setSelectionMode(false);
			entries = FileLister.list(this);
			updateFreeSpace();
			listView.setEnabled(true);
		}
		if (selectActionMode)
			setSelectionMode(true);
		int selectionStart = -1;
		for (int i = 0; i < entries.length; ++i) {
			FileEntry entry = entries[i];
			// Names queued in pendingNames are matched against the new listing. Matches are
			// selected in action mode and highlighted otherwise. The first match becomes the
			// scroll target.
			if (pendingNames.contains(entry.name)) {
				if (selectionStart == -1)
					selectionStart = i;
				if (selectActionMode) {
					entry.selected = true;
					selectedCount++;
				} else {
					entry.highlighted = true;
				}
			} else {
				if (selectActionMode) {
					entry.selected = false;
				} else {
					entry.highlighted = false;
				}
			}
		}
		// If nothing ended up selected, selection mode is left.
		if (selectedCount == 0)
			setSelectionMode(false);
		// Queued names are cleared so later refreshes do not match them again.
		pendingNames.clear();
		if (!suppressLoad) {
			scrollToTop(!selectActionMode);
			if (selectionStart != -1) 
				scrollToPosition(selectionStart);
		}
	}

	@Override
	public final boolean onEvent(FileRecord event) {
		// event.type is 1-based and is mapped through FileEventMap.types to one of the four cases
		// below.
		switch (FileEventMap.types[event.type - 1]) {
			case 1:
				// An event on the cache directory clears the cache before anything else.
				if (event.path.equals(CacheDir.file.getPath())) {
					CacheDir.clear();
				}
				if (currentPath.equals(event.path)) {
					// If another local pane has already reloaded this same directory, its entries
					// and free space are copied instead of listing again.
					if (event.handled && event.source != null && event.source instanceof FileListFragment) {
						FileListFragment v = (FileListFragment) event.source;
						setSelectionMode(false);
						loadEntries(v.entries);
						freeSpaceInfo = v.freeSpaceInfo;
						if (!suppressLoad) {
							notifyDataChanged();
						}
					} else {
						// Otherwise this pane reloads itself and marks the event as handled with
						// itself as source, so panes processed later can copy from it. With
						// suppressLoad, the list is rebuilt without notifying the view.
						if (suppressLoad) {
							setSelectionMode(false);
							entries = FileLister.list(this);
							updateFreeSpace();
						} else {
							loadListing();
						}
						event.handled = true;
						event.source = this;
					}
					// True is returned only when the event's path is the one shown here.
					return true;
				}
				break;	

			case 2:
				if (entries != null) {
					CopyItem[] newList = FileLister.list(this);
					// Refreshes only if the entry count changed or any entry's timeText differs at
					// the same index. For example, 10 entries against 10 with equal times means no
					// refresh, only a free-space update.
					boolean refresh = newList.length != entries.length;
					if (!refresh) {
						for (int i = 0; i < entries.length; i++) {
							if (!entries[i].timeText.equals(newList[i].timeText)) {
								refresh = true;
								break;
							}
						}
					}
					if (refresh) {
						if (!suppressLoad) {
							listView.setEnabled(false);
						}
						loadEntries(newList);
						setSelectionMode(false);
						updateFreeSpace();
						if (!suppressLoad) {
							notifyDataChanged();
							listView.setEnabled(true);
						}
						return true;
					} else {
						updateFreeSpace();
					}
				}
				break;

			case 3:
				// As above, a cleared page has nothing to compare.
				if (entries == null) break;
				CopyItem[] newList = FileLister.list(this);
				// Same as case 2, but items are compared with equals instead of by time text.
				boolean refresh = newList.length != entries.length;
				if (!refresh) {
					for (int i = 0; i < entries.length; i++) {
						if (!entries[i].equals(newList[i])) {
							refresh = true;
							break;
						}
					}
				}
				if (refresh) {
					if (!suppressLoad) {
						listView.setEnabled(false);
					}
					loadEntries(newList);
					setSelectionMode(false);
					updateFreeSpace();
					if (!suppressLoad) {
						notifyDataChanged();
						listView.setEnabled(true);
					}
					return true;
				} else {
					updateFreeSpace();
				}
				break;

			case 4:
				// An event raised by this pane is ignored.
				if (event.source == this) {
					return true;
				}
				// The source is cast to a local list, so this case expects one as its source.
				FileListFragment v = (FileListFragment) event.source;
				if (v.currentPath.equals(CacheDir.file.getPath())) {
					CacheDir.clear();
				}
				boolean needRestore = true;
				// A pane showing the same directory copies the source's entries and path directly
				// and never falls through to restoreState.
				if (currentPath.equals(v.currentPath)) {
					loadEntries(v.entries);
					navigateTo(v.path);
					freeSpaceInfo = v.freeSpaceInfo;
					notifyDataChanged();
					needRestore = false;
				}
				// A different directory is restored from the source pane unless the current path
				// is locked.
				if (needRestore && !FileStreams.isLocked(path)) {
					restoreState(v);
					return true;
				}
				break;

		}
		return false;
	}
	
	@Override
	public final void loadListing() {
		// Runs the access check, leaves selection mode, then rebuilds entries and free space with
		// the list disabled.
		PathAccess.check(contextHelper.main, path);
		listView.setEnabled(false);
		setSelectionMode(false);
		entries = FileLister.list(this);
		updateFreeSpace();
		notifyDataChanged();
		listView.setEnabled(true);
	}
	
	@Override
	public final void updateTitle() {
		// Only the active pane, and only when loading is not suppressed, writes the window title.
		if (!suppressLoad && Main.leftPaneActive == leftPane) {
			contextHelper.main.setTitle(path);
			// freeSpaceInfo is either empty or starts with two spaces, so the line reads as
			// prefix, usage, then the mount state label.
			contextHelper.main.setTitlePath(titlePrefix + freeSpaceInfo + "  " +
					contextHelper.getString(getSelectedInfo() != null && getSelectedInfo().enabled ? R.string.mount_state_rw : R.string.mount_state_ro));
		}
	}
	
	@Override
	public final ModeState getSelectedInfo() {
		// A PENDING state schedules RefreshInfoTask 100 ms later and still returns PENDING to the
		// caller; every call while pending posts another task.
		ModeState infoGot = super.getSelectedInfo();
		if (infoGot == ModeState.PENDING) {
			Main.mainHandler.postDelayed(new RefreshInfoTask(this), 100L);
		}
		return infoGot;
	}
	
	
	@Override
	public final void openPath(String path) {
		listView.setEnabled(false);
		// Records the current page in back history before jumping to the path, then scrolls to the
		// top.
		setSaveBack(true);
		navigateTo(path);
		entries = FileLister.list(this);
		updateFreeSpace();
		notifyDataChanged();
		listView.setSelection(0);
		listView.setEnabled(true);
	}
	
	@Override
	public final void restoreForwardState() {
		if (!selectionMode && canGoForward()) {
			HistoryEntry entry = forwardStack.pop();
			// The forward stack is popped and saveBack is set to false before navigating, whereas
			// openPath and folder clicks pass true.
			setSaveBack(false);
			navigateTo(entry.path);
			entries = FileLister.list(this);
			updateFreeSpace();
			notifyDataChanged();
			listView.setSelection(entry.position);
		}
	}

	/**
	 * 更新可用存储空间信息
	 */
	public final void updateFreeSpace() {
		// Uses currentPath, so it must run after the path fields are updated.
		freeSpaceInfo = computeFreeSpace(currentPath);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(selectionMode) {
			// The parent-directory row cannot be selected.
			if (entries[position].isParentLink()) {
				return;
			}
			toggleSelection(view, position);
		} else {
			// Remembers the tapped row; populateActions and some actions read selectedIndex later.
			selectedIndex = position;
			
			final CopyItem item = entries[position];
			if (item.isParentLink()) {
				goUp();
			} else if (item.isDirectory()) {
				listView.setEnabled(false);
				// Entering a folder starts a new branch, so forward history is cleared and the
				// current page is saved for back.
				clearForwardHistory();
				setSaveBack(true);
				enterFolder(item.name);
				entries = FileLister.list(this);
				updateFreeSpace();
				notifyDataChanged();
				listView.setSelection(0);
				listView.setEnabled(true);
			} else if (item.name.toLowerCase().endsWith(".bak")) {
				new FileActionHandler(this).execute();
			} else if (item.mimeType.equals("application/oat")) {
				final File file = new File(item.getPath());
				DeleteOatListener delete = new DeleteOatListener(this, file);
				contextHelper.newDialogBuilder().setTitle(R.string.note_title).setMessage(
						contextHelper.getString(R.string.delete_oat_prompt, file.getName())).setPositiveButton(
						R.string.ok, delete).setNegativeButton(R.string.cancel, null).show();
			} else if (item.mimeType.startsWith("image/")) {
				FileOpener.openImages(this, item);
			} else {
				FileOpeners.openByType(contextHelper, item.name, item.mimeType, new FileItemActions(item, this));
			}
		}
	}

	/**
	 * 文件列表菜单动作绑定
	 */
	@Override
	public final void handleAction(int action) {
		switch (action) {
			// Builds the task first, then checks the target's mode state. PrepareThread starts
			// when mountPoint and device both have length 1 and the state is enabled. A state that
			// is not enabled shows a prompt whose button hands task and state to a listener.
			// Compress, paste, delete and extract repeat this pattern with their own listeners.
			case R.string.menu_add_to_archive: {
				AddToArchiveTask task = new AddToArchiveTask(this, (ArscResult) getOtherPage());
				ModeState info = task.target.getSelectedInfo();
				if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
					new PrepareThread().start();
				}
				if (info != null && !info.enabled) {
					task.page.contextHelper.newDialogBuilder().setTitle(R.string.menu_add_to_archive).setMessage(R.string.mount_rw_prompt)
							.setPositiveButton(R.string.menu_mount_rw, new AddToArchiveConfirmListener(task, info))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}
				task.execute();
				return;
			}

			case R.string.menu_bookmark: {
				ArrayList<String> list = new ArrayList<>();
				String[] bookmarks = App.prefs.getStringArray("bookmarks");
				if (bookmarks != null) {
					Collections.addAll(list, bookmarks);
				}
				// Adds each selected item's path that is not already bookmarked, keeping the
				// existing order.
				for (CopyItem item : this.getSelectedItems()) {
					String path = item.getPath();
					if (!list.contains(path)) {
						list.add(path);
					}
				}
				bookmarks = new String[list.size()];
				App.prefs.edit().putStringArray("bookmarks", list.toArray(bookmarks)).apply();
				MainHandler.postRefresh();
				contextHelper.showToast(R.string.bookmark_added);
				return;
			}

			case R.string.menu_compare: {
				// Prefers the pair set by prepareCompare across panes; otherwise two items
				// selected in this pane are compared; any other selection does nothing.
				if (markedFile != null && selectedFile != null) {
					TextComparator.compare(contextHelper.main, selectedFile, markedFile);
					return;
				}
				List<CopyItem> items = getSelectedItems();
				if (items.size() == 2) {
					CopyItem item0 = items.get(0);
					CopyItem item1 = items.get(1);
					TextComparator.compare(contextHelper.main, new File(item0.getPath()), new File(item1.getPath()));
					return;
				}
				break;
			}

			case R.string.menu_compress: {
				ZipArchiveTask task = new ZipArchiveTask(this);
				ModeState info = task.host.getSelectedInfo();
				if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
					new PrepareThread().start();
				}
				if (info != null && !info.enabled) {
					task.host.contextHelper.newDialogBuilder().setTitle(R.string.menu_compress).setMessage(R.string.mount_rw_prompt_edit)
							.setPositiveButton(R.string.menu_mount_rw, new ArchiveClickListener(task, info))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}
				task.startArchive();
				return;
			}

			case R.string.menu_paste: {
				final ScanProgressHelper saver = new ScanProgressHelper(this, (FileListFragment) getOtherPage());
				ModeState info = saver.targetPanel.getSelectedInfo();
				if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
					new PrepareThread().start();
				}
				if (info != null && !info.enabled) {
					saver.sourcePanel.contextHelper.newDialogBuilder().setTitle(R.string.menu_paste).setMessage(R.string.mount_rw_prompt)
							.setPositiveButton(R.string.menu_mount_rw, new DialogConfirmListener(saver, info, contextHelper))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}
				saver.startScan();
				return;
			}

			case R.string.menu_delete: {
				DeleteHelper task = new DeleteHelper(this);
				ModeState info = task.fragment.getSelectedInfo();
				if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
					new PrepareThread().start();
				}
				if (info != null && !info.enabled) {
					task.fragment.contextHelper.newDialogBuilder().setTitle(R.string.menu_delete).setMessage(R.string.mount_rw_prompt_edit)
							.setPositiveButton(R.string.menu_mount_rw, new DeleteConfirmListener(task, info))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}
				task.showConfirm();
				return;
			}

			case R.string.menu_merge_dex: {
				// Opens a name dialog for the merge, filled from the session's items.
				MergeSession afterExecution = new MergeSession(this);
				new MergeNameDialog(afterExecution, afterExecution.panel.contextHelper.main).setTitle(R.string.menu_merge_dex).setText(
					afterExecution.getItems()).show(false);
				return;
			}

			case R.string.menu_extract: {
				// Works on the entry at selectedIndex, the row the menu was opened for.
				final ExtractToFolder installer = new ExtractToFolder(this, entries[selectedIndex].name);
				ModeState info = installer.activity.getSelectedInfo();
				if (info != null && info.mountPoint.length() == 1 && info.enabled && info.device.length() == 1) {
					new PrepareThread().start();
				}
				if (info != null && !info.enabled) {
					installer.activity.contextHelper.newDialogBuilder().setTitle(R.string.menu_extract).setMessage(R.string.mount_rw_prompt)
							.setPositiveButton(R.string.menu_mount_rw, new PermissionClickListener(installer, info))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}
				installer.promptCreateOrOpen();
				return;
			}

			case R.string.menu_move: {
				FileTransferTask mover = new FileTransferTask(this, (FileListFragment) getOtherPage());
				// The target's state is also kept on the mover. When it is not enabled, the
				// prompt's OK goes to TransferConfirmListener; otherwise a confirmation showing
				// the target path starts the move.
				ModeState info = mover.targetMode = mover.targetPanel.getSelectedInfo();
				ContextHelper helper = mover.sourcePanel.contextHelper;
				if (info != null && !info.enabled) {
					helper.newDialogBuilder().setTitle(R.string.menu_move).setMessage(R.string.mount_rw_prompt)
							.setPositiveButton(R.string.ok, new TransferConfirmListener(mover))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}
				String message = mover.sourcePanel.getString(R.string.menu_move, mover.targetPanel.path);
				helper.newDialogBuilder().setTitle(R.string.menu_move).setMessage(message)
						.setPositiveButton(R.string.ok, new MoveStartListener(mover))
						.setNegativeButton(R.string.cancel, null).show();
				return;
			}

			case R.string.menu_copy: {
				FileBrowser transfer = new FileBrowser(this, (FileListFragment) getOtherPage());
				transfer.sourceInfo = transfer.context.getSelectedInfo();
				transfer.targetInfo = transfer.settings.getSelectedInfo();
				// PrepareThread depends only on the source state. The mount prompt appears if
				// either side is not enabled, and its listener gets the target state when the
				// target is not enabled, or else the source state.
				if (transfer.sourceInfo != null && transfer.sourceInfo.mountPoint.length() == 1 && transfer.sourceInfo.enabled
						&& transfer.sourceInfo.device.length() == 1) {
					new PrepareThread().start();
				}
				if (transfer.sourceInfo != null && !transfer.sourceInfo.enabled
						|| transfer.targetInfo != null && !transfer.targetInfo.enabled) {
					transfer.context.contextHelper.newDialogBuilder().setTitle(R.string.menu_copy).setMessage(R.string.mount_rw_prompt)
							.setPositiveButton(R.string.menu_mount_rw, new ToggleConfirmListener(transfer, transfer.targetInfo != null && !transfer.targetInfo.enabled ? transfer.targetInfo : transfer.sourceInfo))
							.setNegativeButton(R.string.cancel, null).show();
					return;
				}
				transfer.showDialog();
				return;
			}

			case R.string.menu_open:
				openSingleFile();
				return;

			case R.string.menu_properties: {
				PropertiesTask propertiesTask = new PropertiesTask(this);
				propertiesTask.propertiesDialog = new PropertiesDialog(propertiesTask.page, propertiesTask);
				List<CopyItem> selectedFileList = propertiesTask.page.getSelectedItems();
				if (selectedFileList.size() == 1) {
					CopyItem item = selectedFileList.get(0);
					// For a single directory, counts start at "0" and a FolderStatThread is
					// started once the dialog is shown and its dismiss listener is set.
					if (item.isDirectory()) {
						PropertiesDialog dialog = propertiesTask.propertiesDialog;
						dialog.item = item;
						dialog.values[0].setText(item.name);
						dialog.values[1].setText(item.parentPath);
						TextCopy.enable(dialog.values[0]);
						TextCopy.enable(dialog.values[1]);
						dialog.values[0].setOnLongClickListener(dialog);
						dialog.values[1].setOnLongClickListener(dialog);
						if (item.kind == FileKind.DIRECTORY) {
							dialog.values[2].setText(R.string.type_folder);
						} else {
							dialog.values[2].setText(R.string.type_link);
						}
						dialog.values[3].setText("0");
						dialog.values[4].setText(item.timeText);
						dialog.values[8].setText("0");
						dialog.values[9].setText("0");
						// With cached info, a symlink shows its target as an underlined clickable
						// link and hides the permission and owner-edit rows; other items hide the
						// link row.
						if (item.hasInfo) {
							if (item.isSymlink()) {
								dialog.values[10].setText(item.linkTarget);
								dialog.values[10].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
								dialog.values[10].getPaint().setAntiAlias(true);
								dialog.values[10].setOnClickListener(dialog);
								AppSettings.applyLinkStyle(dialog.values[10]);
								dialog.permissionRow.setVisibility(View.GONE);
								dialog.ownerEditRow.setVisibility(View.GONE);
							} else {
								dialog.linkRow.setVisibility(View.GONE);
							}
						} else {
							// Without cached info, owner and group come from a stat call; if stat
							// returns null, the owner row is hidden.
							FileStat stat = AppStartup.stat(item.getPath(), false, false);
							if (stat != null) {
								item.setUser(stat.userId, stat.userName);
								item.setGroup(stat.groupId, stat.groupName);
							} else {
								dialog.ownerRow.setVisibility(View.GONE);
							}
							dialog.linkRow.setVisibility(View.GONE);
						}
						dialog.values[5].setText(item.ownerText);
						dialog.values[6].setText(item.groupText);
						dialog.values[7].setText(item.modeText);
						dialog.countRow.setVisibility(View.VISIBLE);
						dialog.dialog.show();
						propertiesTask.propertiesDialog.dialog.setOnDismissListener(propertiesTask);
						PropertiesResultHandler onExit = new PropertiesResultHandler(propertiesTask, (byte) 0);
						new FolderStatThread(propertiesTask, item, onExit).start();
						return;
					}
					PropertiesDialog dialog = propertiesTask.propertiesDialog;
					dialog.item = item;
					dialog.values[0].setText(item.name);
					dialog.values[1].setText(item.parentPath);
					TextCopy.enable(dialog.values[0]);
					TextCopy.enable(dialog.values[1]);
					dialog.values[0].setOnLongClickListener(dialog);
					dialog.values[1].setOnLongClickListener(dialog);
					if (item.kind == FileKind.FILE) {
						dialog.values[2].setText(R.string.type_file);
					} else {
						dialog.values[2].setText(R.string.type_link);
					}
					// The formatted size is followed by the exact byte count in parentheses.
					dialog.values[3].setText(SizeFormatter.format(item.size) + "(" + item.size + ")");
					dialog.values[4].setText(item.timeText);
					dialog.subFoldersRow.setVisibility(View.GONE);
					dialog.subFilesRow.setVisibility(View.GONE);
					if (item.hasInfo) {
						if (item.isSymlink()) {
							dialog.values[10].setText(item.linkTarget);
							dialog.values[10].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
							dialog.values[10].getPaint().setAntiAlias(true);
							dialog.values[10].setOnClickListener(dialog);
							AppSettings.applyLinkStyle(dialog.values[10]);
							dialog.permissionRow.setVisibility(View.GONE);
							dialog.ownerEditRow.setVisibility(View.GONE);
						} else {
							dialog.linkRow.setVisibility(View.GONE);
						}
					} else {
						FileStat stat = AppStartup.stat(item.getPath(), false, false);
						if (stat != null) {
							item.setUser(stat.userId, stat.userName);
							item.setGroup(stat.groupId, stat.groupName);
						} else {
							dialog.ownerRow.setVisibility(View.GONE);
						}
						dialog.linkRow.setVisibility(View.GONE);
					}
					dialog.values[5].setText(item.ownerText);
					dialog.values[6].setText(item.groupText);
					dialog.values[7].setText(item.modeText);
					// The extra button is added only for items that have extra info.
					if (item.hasExtraInfo) {
						dialog.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.host.contextHelper.getString(R.string.properties_more), new ExtraInfoListener(dialog, item));
					}
					dialog.dialog.show();
					return;
				}
				// For zero or several items, per-item rows are hidden, the current directory path
				// is shown, and MultiStatThread fills in the totals.
				PropertiesDialog dialog = propertiesTask.propertiesDialog;
				String path = propertiesTask.page.path;
				dialog.nameRow.setVisibility(View.GONE);
				dialog.values[1].setText(path);
				TextCopy.enable(dialog.values[1]);
				dialog.typeRow.setVisibility(View.GONE);
				dialog.timeRow.setVisibility(View.GONE);
				dialog.ownerRow.setVisibility(View.GONE);
				dialog.values[3].setText("0");
				dialog.values[8].setText("0");
				dialog.values[9].setText("0");
				dialog.linkRow.setVisibility(View.GONE);
				dialog.countRow.setVisibility(View.VISIBLE);
				dialog.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, dialog.host.contextHelper.getString(R.string.properties_permissions), dialog);
				dialog.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog.host.contextHelper.getString(R.string.properties_attributes), dialog);
				dialog.dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.host.contextHelper.getString(R.string.close), dialog);
				dialog.dialog.show();
				// 调整对话框按钮的顺序
				ViewGroup buttonParent = (ViewGroup) dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getParent();
				View childAt = buttonParent.getChildAt(1);
				buttonParent.removeViewAt(1);
				buttonParent.addView(childAt, 2);
				propertiesTask.propertiesDialog.dialog.setOnDismissListener(propertiesTask);
				PropertiesResultHandler onExit = new PropertiesResultHandler(propertiesTask, (byte) 0);
				new MultiStatThread(propertiesTask, selectedFileList, onExit).start();
				return;
			}

			case R.string.menu_rename:
				// Rename uses the same handler as tapping a ".bak" file.
				new FileActionHandler(this).execute();
				return;

			case R.string.menu_share:
				shareSelected();
				return;

			case R.string.menu_upload: {
				CopyHandlerHost task = new CopyHandlerHost(this, (FtpFileList) getOtherPage());
				// The confirmation text includes the connection URL joined with the remote path.
				String message = task.source.getString(R.string.menu_upload, task.ftp.connectionSettings.getUrl() + task.ftp.path);
				task.source.contextHelper.newDialogBuilder().setTitle(R.string.menu_upload).setMessage(message)
						.setPositiveButton(R.string.ok, new UploadStartListener(task))
						.setNegativeButton(R.string.cancel, null).show();
				break;
			}
		}
	}
	
	@Override
	public final void clearEntries(boolean temp) {
		// Drops the entries whatever temp is; onEvent cases 2 and 3 then skip their comparison
		// until entries are listed again.
		entries = null;
	}
	
}
