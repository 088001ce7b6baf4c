package unnamed;

import android.content.DialogInterface;

/**
 * Deletes a file row's class from the DEX++ project; the row stays, struck through.
 */
final class DeleteListener implements DialogInterface.OnClickListener {
	private final FileViewHolder holder;

	DeleteListener(FileViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.editor.fileSystem.delete(holder.item.path);
		holder.adapter.adapter.notifyItemChanged(holder.getAdapterPosition());
	}
}
