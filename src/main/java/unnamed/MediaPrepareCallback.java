/*
 * Runs on the UI thread after MediaPrepareThread has tried prepare(); showing carries whether that
 * succeeded.
 */
package unnamed;

final class MediaPrepareCallback implements Runnable {
  private final MediaPrepareThread thread;
  private final boolean showing;
  private final ContextHelper helper;

  MediaPrepareCallback(MediaPrepareThread thread, boolean showing, ContextHelper helper) {
    this.thread = thread;
    this.showing = showing;
    this.helper = helper;
  }

  public final void run() {
    // Closed while preparing: the player is already released.
    if (thread.player.dismissed) return;
    // On success the dialog goes live: listeners are attached, durationText and the seek bar max
    // are set in whole seconds, the progress thread starts and playback begins.
    if (showing) {
      thread.player.dismissed = false;
      thread.player.dialog.setOnDismissListener(thread.player);
      thread.player.seekBar.setOnSeekBarChangeListener(thread.player);
      thread.player.player.setOnCompletionListener(new MediaCompletionListener(thread));
      // The duration in milliseconds is truncated to seconds. For example, 185400 ms gives 185 s,
      // so min 3 and sec 5 become "03:05".
      int totalSeconds = thread.player.player.getDuration() / 1000;
      int sec = totalSeconds % 60;
      int min = totalSeconds / 60;
      thread.player.durationText = (min < 10 ? "0" + min : String.valueOf(min)) + ":" + (sec < 10 ? "0" + sec : String.valueOf(sec));
      thread.player.seekBar.setMax(thread.player.player.getDuration() / 1000);
      thread.player.actionButton.setOnClickListener(thread.player);
      thread.player.actionButton.setEnabled(true);
      new AudioProgressThread(thread.player).start();
      thread.player.play();
    } else {
      // Dismissing runs AudioPlayerDialog.onDismiss, which releases the player before the
      // broken-file toast appears.
      thread.player.dialog.dismiss();
      helper.showToast(R.string.mt_file_broken);
    }
  }
}
