package unnamed;

import android.view.View;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;
import bin.mt.ui.PaperToolbar;

/**
 * Runs the pressed slot of the bottom toolbar on the focused page: back, forward, copy the path
 * (file and FTP lists) or show the menu, up and refresh; in selection mode select all, invert,
 * cancel, the actions and the menu.
 */
public final class PaperToolbarClick implements View.OnClickListener {
	private final Main main;

	public PaperToolbarClick(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		final PaperToolbar bar = main.bottomToolbar;
		final int index = bar.pressedIndex;
		final ActivityContext<?> page = Main.getPageManager(main).focusedContext();
		if (page == null || index < 0 || !bar.isItemEnabled(index)) return;
		if (bar.alternate) {
			switch (index) {
				case 0:
					page.goBack();
					break;
				case 1:
					page.restoreForwardState();
					break;
				case 2:
					if (page instanceof FileListFragment || page instanceof FtpFileList)
						main.copyText(page.getPath(), R.string.action_mode);
					else
						main.mainToolbar.getMenu().performIdentifierAction(R.string.file_menu_label, 0);
					break;
				case 3:
					page.goUp();
					break;
				default:
					page.loadListing();
					break;
			}
			return;
		}
		switch (index) {
			case 0:
				page.selectAll();
				break;
			case 1:
				page.invertSelection();
				break;
			case 2:
				page.clearSelection();
				break;
			case 3:
				page.showActions();
				break;
			default:
				main.mainToolbar.getMenu().performIdentifierAction(R.string.file_menu_label, 0);
				break;
		}
	}
}
