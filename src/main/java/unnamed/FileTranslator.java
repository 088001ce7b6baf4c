/*
 * Runs a translation over a file and keeps the documents it reads in a cache keyed by path,
 * writing each cached document back on save. translate stores the mode, shows a progress holder
 * and starts a background task that reports through a progress callback. save later posts to the
 * UI thread through that stored mode, so translate must run before save. The dirty flag records
 * unsaved changes and is cleared only after every cached document has been written.
 */
package unnamed;

import android.net.Uri;

import bin.mt.apk.TranslationMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class FileTranslator implements Translatable, SaveCallback {

  final File file;
  final Uri uri;
  final ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
  final HashMap<String, ManifestDocument> cache = new HashMap<String, ManifestDocument>();
  boolean dirty = false;
  private TranslationMode mode;

  public FileTranslator(File file) {
    this.file = file;
    this.uri = UriResolver.resolve(file.getPath());
  }

  @Override
  public final void translate(TranslationMode mode) {
    this.mode = mode;
    ProgressHolder progressHolder = new ProgressHolder(mode).setTitle(R.string.processing_title).setMessageRes(R.string.loading).show();
    TranslateProgress progressCallback = new TranslateProgress(this, progressHolder, mode);
    TranslateTask translateTask = new TranslateTask(this, progressCallback, mode, progressHolder);
    translateTask.start();
  }

  @Override
  public final boolean isModified() {
    return dirty;
  }

  @Override
  public final void markModified() {
    dirty = true;
  }

  /** Writes every file read back with its translated strings. */
  @Override
  public final void save(Runnable callback) {
    new Thread(() -> {
      try {
        for (java.util.Map.Entry<String, ManifestDocument> e : cache.entrySet()) {
          // The first failed write throws and ends the loop, so documents after it are not written
          // and dirty stays true.
          if (!FileDeleter.write(new File(e.getKey()), e.getValue().toByteArray())) throw new java.io.IOException(e.getKey());
        }
        dirty = false;
        mode.runOnUiThread(callback);
      } catch (Exception e) {
        mode.runOnUiThread(() -> mode.showMessage(R.string.save_failed, e.getMessage(), false));
      }
    }).start();
  }
}
