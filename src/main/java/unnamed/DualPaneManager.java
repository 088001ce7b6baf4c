package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import bin.mt.mpro.App;
import bin.mt.mpro.Main;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The open pages of Main and the one each pane shows. The two file lists always stay open; an
 * archive or FTP page opens over the file list of its pane and shows it again when it closes.
 */
public final class DualPaneManager {
	public final ContextHelper store;
	public final ArrayList<ActivityContext<?>> pages = new ArrayList<>();
	public ActivityContext<?> leftPage, rightPage;
	public FileListFragment firstPage, secondPage;
	public boolean released;
	/**
	 * The marks of the active pane, in the theme's colour.
	 */
	public final ColorDrawable leftHighlight = new ColorDrawable(ThemeHelper.accentColor);
	public final ColorDrawable rightHighlight = new ColorDrawable(ThemeHelper.accentColor);
	private final Bundle state;

	public DualPaneManager(Main main, Bundle state) {
		store = new ContextHelper(main, this);
		this.state = state;
		// The lists exist only once Main has built its views and read the settings.
		Main.postOnUi(this::init);
	}

	private void init() {
		final Main main = store.main;
		if (main.isFinishing()) return;
		main.leftPathView.setBackground(leftHighlight);
		main.rightHeaderView.setBackground(rightHighlight);
		new ThemeColorRunnable(this).run();
		final FabClickListener listener = new FabClickListener(main);
		main.leftEmptyView.setOnClickListener(listener);
		main.rightEmptyView.setOnClickListener(listener);
		final byte[] saved = state == null ? null : state.getByteArray("pages");
		if (saved != null) {
			try {
				restore(new ByteArraySink(saved));
			} catch (Exception e) {
				ErrorLogger.log(e);
				pages.clear();
				leftPage = rightPage = firstPage = secondPage = null;
			}
		}
		if (firstPage == null) {
			firstPage = new FileListFragment(store, main.leftList, lastPath("last_path_left"), true);
			secondPage = new FileListFragment(store, main.rightList, lastPath("last_path_right"), false);
			pages.add(firstPage);
			pages.add(secondPage);
			show(firstPage, true);
			show(secondPage, false);
		}
	}

	private static String lastPath(String key) {
		final String path = App.prefs.getString(key, AppSettings.homePath);
		return path != null && new File(path).isDirectory() ? path : AppSettings.homePath;
	}

	private void restore(ByteArraySink in) {
		final int count = in.readInt();
		for (int i = 0; i < count; i++) {
			switch (in.readByte()) {
				case 0:
					pages.add(new FileListFragment(store, in));
					break;
				case 1:
					pages.add(new ArscResult(store, in));
					break;
				case 2:
					pages.add(new ArchiveFolderPage(store, in));
					break;
				default:
					pages.add(new FtpFileList(store, in));
					break;
			}
		}
		final ActivityContext<?> left = pages.get(in.readInt());
		final ActivityContext<?> right = pages.get(in.readInt());
		firstPage = (FileListFragment) pages.get(in.readInt());
		secondPage = (FileListFragment) pages.get(in.readInt());
		show(left, true);
		show(right, false);
	}

	public final void saveState(Bundle bundle) {
		if (released || firstPage == null) return;
		final ByteWriter writer = new ByteWriter();
		writer.writeInt(pages.size());
		for (ActivityContext<?> page : pages) {
			writer.writeByte(page.getType());
			page.saveState(writer);
		}
		writer.writeInt(pages.indexOf(leftPage));
		writer.writeInt(pages.indexOf(rightPage));
		writer.writeInt(pages.indexOf(firstPage));
		writer.writeInt(pages.indexOf(secondPage));
		bundle.putByteArray("pages", writer.toByteArray());
	}

	/**
	 * Shows the page in a pane in place of the one there; closed pages are dropped.
	 */
	private void show(ActivityContext<?> page, boolean left) {
		final Main main = store.main;
		final ActivityContext<?> old = left ? leftPage : rightPage;
		if (old == page) return;
		if (old != null) {
			old.savedPosition = old.listView.getFirstVisiblePosition();
			old.suppressLoad = true;
		}
		if (left) leftPage = page;
		else rightPage = page;
		page.leftPane = left;
		page.listView = left ? main.leftList : main.rightList;
		page.suppressLoad = false;
		page.listView.setAdapter(page);
		page.listView.setOnItemClickListener(page);
		page.listView.setOnItemLongClickListener(page);
		page.onStart();
		page.refresh(false);
		if (old != null) page.restoreState(old);
		page.onResume();
		for (Iterator<ActivityContext<?>> it = pages.iterator(); it.hasNext(); )
			if (it.next().closed) it.remove();
	}

	public final void selectPage(int index, boolean left) {
		final ActivityContext<?> page = pages.get(index);
		// A page already shown in the other pane stays there and that pane becomes active.
		if (page == (left ? rightPage : leftPage)) store.main.switchPane(!left);
		else show(page, left);
	}

	/**
	 * Shows the file list of a pane and returns it.
	 */
	public final FileListFragment showFileList(boolean left) {
		final FileListFragment list = firstPage.leftPane == left ? firstPage : secondPage;
		selectPage(pages.indexOf(list), left);
		return list;
	}

	/**
	 * A page opened by a background load joins the pages and is shown in its pane.
	 */
	public final void onLoaded(ActivityContext<?> page) {
		pages.add(page);
		show(page, page.leftPane);
	}

	public final ActivityContext<?> focusedContext() {
		return Main.leftPaneActive ? leftPage : rightPage;
	}

	/**
	 * Tells every open page about changed files.
	 */
	public final void runTasks(FileRecord... records) {
		for (ActivityContext<?> page : new ArrayList<>(pages))
			page.update(records);
	}

	/**
	 * Closes every page (archives, connections) once, on exit.
	 */
	public final void release() {
		if (released) return;
		released = true;
		for (ActivityContext<?> page : pages)
			page.clearEntries(false);
	}
}
