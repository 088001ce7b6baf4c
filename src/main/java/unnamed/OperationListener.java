package unnamed;

import android.os.Handler;

/** Reports a transfer's speed: while running, message 3 with the bytes of the last second in arg1. */
final class OperationListener implements Runnable {
	final Handler handler;
	final TransferListener counter;
	volatile boolean running;

	OperationListener(Handler handler, TransferListener counter) {
		this.handler = handler;
		this.counter = counter;
	}

	final void onStart() {
		running = true;
		new Thread(this).start();
	}

	@Override
	public final void run() {
		long last = counter.bytes;
		while (running) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			long now = counter.bytes;
			handler.sendMessage(handler.obtainMessage(3, (int) (now - last), 0));
			last = now;
		}
	}
}
