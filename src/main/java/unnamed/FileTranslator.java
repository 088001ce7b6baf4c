package unnamed;

import android.net.Uri;

import bin.mt.apk.TranslationMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps one file for translation. The Uri is derived once from the file path when the object is
 * built.
 */
public final class FileTranslator implements Translatable {

  final File file;
  final Uri uri;
  final ArrayList<FileEntry> entries = new ArrayList<FileEntry>();
  final HashMap<String, ManifestDocument> cache = new HashMap<String, ManifestDocument>();
  boolean dirty = false;

  public FileTranslator(File file) {
    this.file = file;
    this.uri = UriResolver.fromPath(file.getPath());
  }

  @Override
  public final void translate(TranslationMode mode) {
    // The progress dialog is shown before the task starts, and the callback and the task share the
    // same holder.
    ProgressHolder progressHolder = new ProgressHolder(mode).setTitle(2131624453).setMessageRes(2131624154).show();
    ProgressCallback progressCallback = new ProgressCallback(this, progressHolder);
    TranslateTask translateTask = new TranslateTask(this, progressCallback, mode, progressHolder);
    translateTask.start();
  }
}
