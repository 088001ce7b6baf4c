package unnamed;

/**
 * Moves the seek bar and the time while the audio plays, twice a second, until the dialog closes.
 * The player is read on the UI thread, where it is also released.
 */
final class AudioProgressThread extends Thread {
	private final AudioPlayerDialog player;

	AudioProgressThread(AudioPlayerDialog player) {
		this.player = player;
	}

	@Override
	public final void run() {
		final Runnable update = () -> {
			if (!player.dismissed && !player.seeking && player.player.isPlaying()) {
				int seconds = player.player.getCurrentPosition() / 1000;
				player.seekBar.setProgress(seconds);
				player.updateTime(seconds);
			}
		};
		while (!player.dismissed) {
			player.context.main.runOnUiThread(update);
			try {
				sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
