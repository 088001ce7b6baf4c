package unnamed;

import android.os.Handler;

/**
 * Receives the blocks of an FTP transfer. bytes is the running total that OperationListener
 * reads; the handler gets message 2 (show progress) at most ten times a second.
 */
abstract class TransferListener {
	final Handler handler;
	volatile long bytes;
	private long shown;

	TransferListener(Handler handler) {
		this.handler = handler;
	}

	/** Called after each block; false stops the transfer. */
	final boolean transferred(int length) {
		bytes += length;
		boolean go = onTransferred(length);
		long now = System.currentTimeMillis();
		if (now - shown >= 100) {
			shown = now;
			handler.sendEmptyMessage(2);
		}
		return go;
	}

	/** Adds the block to the owner's progress; false stops the transfer. */
	abstract boolean onTransferred(int length);
}
