/*
 * Carries out hex editor menu actions chosen by string resource id, working on the view's buffer
 * and redrawing the view afterwards.
 */
package unnamed;

import android.content.Context;

import bin.mt.hex.HexEditView;

public final class MenuActionHandler implements MenuActionListener {
	private final HexEditView view;

	public MenuActionHandler(HexEditView view) {
		this.view = view;
	}

	@Override
	public final void onMenuAction(int resId) {
		switch (resId) {
			case android.R.string.copy:
				// The clipboard is static on HexBuffer, so bytes copied in one view can be pasted
				// into any view.
				HexBuffer.clipboard = view.buffer.copySelection();
				break;
			case android.R.string.paste:
				HexBuffer buf = view.buffer;
				if (HexBuffer.hasClipboard())
					buf.replaceSelection(HexBuffer.clipboard);
				break;
			case R.string.selectall:
				// The end index is length - 1, the last byte.
				view.buffer.select(0, view.buffer.length - 1);
				break;
			case R.string.goto_file:
				GotoDialog.showGotoDialog(view);
				break;
			case R.string.joincell:
				Context ctx = view.getContext();
				AlertDialogHolder toolsDialog = new DialogBuilder(ctx)
					.setItems(R.array.tools, new ToolsItemListener(ctx, view))
					.create();
				// Shows the tools list without dimming the editor behind it.
				toolsDialog.getWindow().setDimAmount(0f);
				toolsDialog.show();
		}
		// Runs for every id, including ones with no case.
		view.invalidate();
	}
}
