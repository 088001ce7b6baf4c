/*
 * Plays one audio file in a dialog that has a play/pause button, a seek bar counted in seconds and
 * an elapsed/total time label. The constructor builds the dialog and passes the blocking prepare
 * step to MediaPrepareThread. MediaPrepareCallback then attaches the listeners on the UI thread,
 * sets durationText and calls play(). The flags are shared with those helpers:
 * MediaCompletionListener clears playbackActive, dismissed tells the callback the player was
 * released, and seeking is true while the thumb is dragged.
 */
package unnamed;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

public final class AudioPlayerDialog implements DialogInterface.OnDismissListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
  final MediaPlayer player;
  final ContextHelper context;
  private final TextView timeView;
  final SeekBar seekBar;
  final AlertDialogHolder dialog;
  final Button actionButton;
  String durationText;
  boolean playbackActive;
  boolean dismissed;
  boolean seeking;

  public AudioPlayerDialog(ContextHelper context, File file) {
    this.player = new MediaPlayer();
    this.context = context;
    View view = context.inflate(R.layout.mt_audio_player);
    ((TextView) view.findViewById(R.id.mt_file_name)).setText(file.getName());
    this.timeView = (TextView) view.findViewById(R.id.mt_time);
    this.seekBar = (SeekBar) view.findViewById(R.id.mt_seekbar);
    this.dialog = context.newDialogBuilder().setView(view).setNegativeButton(R.string.mt_pause, null).setPositiveButton(R.string.close, null).show();
    this.actionButton = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    this.actionButton.setOnClickListener(this);
    // Usable once the player is prepared; closing before that still releases it.
    this.actionButton.setEnabled(false);
    this.dialog.setOnDismissListener(this);
    new MediaPrepareThread(this, file, context).start();
  }

  /**
   * Needs a prepared player. onClick also lands here whenever playbackActive is false, so after
   * completion the same call starts playback again.
   */
  public final void play() {
    this.actionButton.setText(R.string.mt_pause);
    this.playbackActive = true;
    this.player.start();
  }

  /**
   * progress is in seconds. For example, 125 gives min 2 and sec 5, shown as "02:05 / " followed
   * by durationText. Minutes above 99 print with three digits.
   */
  final void updateTime(int progress) {
    int sec = progress % 60;
    int min = progress / 60;
    String current = (min < 10 ? "0" + min : String.valueOf(min)) + ":" + (sec < 10 ? "0" + sec : String.valueOf(sec));
    this.timeView.setText(current + " / " + this.durationText);
  }

  public final void onClick(View v) {
    if (playbackActive) {
      if (player.isPlaying()) {
        player.pause();
        actionButton.setText(R.string.mt_play);
      } else {
        player.start();
        actionButton.setText(R.string.mt_pause);
      }
    } else {
      play();
    }
  }

  public final void onDismiss(DialogInterface dialog) {
    dismissed = true;
    // stop() is called only while playing. After release() the player must not be used again.
    if (player.isPlaying()) player.stop();
    player.release();
  }

  /**
   * While the user drags, the label follows the thumb position, not the player.
   */
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (seeking) updateTime(seekBar.getProgress());
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {
    seeking = true;
  }

  public final void onStopTrackingTouch(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    // The seek bar max is the duration in whole seconds, so progress times 1000 gives the
    // milliseconds that seekTo takes.
    player.seekTo(progress * 1000);
    seeking = false;
  }
}
