package unnamed;

import android.net.Uri;

import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;

final class MediaPrepareThread extends Thread {
  final AudioPlayerDialog player;
  final File file;
  final ContextHelper host;

  MediaPrepareThread(AudioPlayerDialog player, File file, ContextHelper host) {
    this.player = player;
    this.file = file;
    this.host = host;
  }

  /**
   * prepare() blocks, so it runs here. The outcome is handed to the UI thread, with success false
   * after any error.
   */
  public final void run() {
    boolean success = false;
    try {
      player.player.reset();
      Uri uri = UriResolver.resolve(file.getPath());
      // A null Uri means the file is opened by its plain path.
      if (uri == null) player.player.setDataSource(file.getPath());
      else player.player.setDataSource(App.instance, uri);
      player.player.prepare();
      success = true;
    } catch (Exception err) {}
    host.main.runOnUiThread(new MediaPrepareCallback(this, success, host));
  }
}
