/*
 * When playback ends, sets the audio dialog's button back to play and its seek bar to zero. It
 * also clears playbackActive so the next click calls play().
 */
package unnamed;

import android.media.MediaPlayer;

final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
  private final MediaPrepareThread host;

  MediaCompletionListener(MediaPrepareThread host) {
    this.host = host;
  }

  public final void onCompletion(MediaPlayer mp) {
    host.player.actionButton.setText(R.string.mt_play);
    host.player.seekBar.setProgress(0);
    host.player.playbackActive = false;
  }
}
