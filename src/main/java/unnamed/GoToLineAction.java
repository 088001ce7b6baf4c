/*
 * Dialog action that moves the cursor to a 1-based line number typed by the user and scrolls the
 * editor to it.
 */
package unnamed;

import android.text.Selection;

import bin.mt.editview.EditView;
import bin.mt.mpro.BaseActivity;

final class GoToLineAction extends SingleInputDialog {
	final FindReplacePanel panel;

	GoToLineAction(FindReplacePanel param, BaseActivity activity) {
		super(activity);
		panel = param;
	}

	@Override
	public final void onConfirm() {
		boolean goResult;
		try {
			EditView view = panel.editView;
			// Input "1" becomes index 0; text that isn't a number throws, the exception is
			// swallowed, and the dialog closes without moving.
			int line = Integer.parseInt(getText()) - 1;
			int lineCount = view.layout.getLineCount();
			if (line < 0 || line >= lineCount) {
				goResult = false;
			} else {
				TextLayout layout = view.layout;
				int scanIndex = line;
				LineInfo lineInfo = layout.getLine(line);

				// Scans forward from the entry at the target index until one reports the target
				// lineIndex; its offset is where the cursor goes.
				while (lineInfo.lineIndex < line) {
					TextLayout currentLayout = view.layout;
					++scanIndex;
					lineInfo = currentLayout.getLine(scanIndex);
				}

				scanIndex = lineInfo.offset;
				Selection.setSelection(view.text, scanIndex);
				view.scrollToOffset(scanIndex, false);
				goResult = true;
			}

			// Out-of-range input keeps the dialog open and shows a toast.
			if (!goResult) {
				panel.activity.showToast(R.string.out_of_range);
				return;
			}
		} catch (Exception e) {
		}

		dialog.dismiss();
	}
}
