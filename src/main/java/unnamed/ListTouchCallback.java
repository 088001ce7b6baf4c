/*
 * Lets the user reorder saved connections by dragging. Each move swaps two entries in
 * FtpConfigs.configs and moves the row to match.
 */
package unnamed;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;

/** Drag to reorder the saved connections; the new order is saved when the list closes. */
final class ListTouchCallback extends ItemTouchHelper.SimpleCallback {
	final AlertDialogHolder dialog;
	final DialogInterface.OnDismissListener listener;

	ListTouchCallback(AlertDialogHolder dialog, DialogInterface.OnDismissListener listener) {
		// Only up and down drags are enabled; no swipe directions are passed.
		super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final boolean onMove(RecyclerView view, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		int from = holder.getAdapterPosition();
		int to = target.getAdapterPosition();
		// The shared configs list changes at once, before anything is saved.
		Collections.swap(FtpConfigs.configs, from, to);
		view.getAdapter().notifyItemMoved(from, to);
		// The dismiss listener is attached only after a move, so closing the dialog without any
		// move does not run it.
		dialog.setOnDismissListener(listener);
		return true;
	}

	@Override
	public final void onSwiped(RecyclerView.ViewHolder holder, int direction) {
		// no swipe directions are enabled
	}
}
