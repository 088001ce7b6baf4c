/*
 * Decides how to open a file chosen in the file manager. openByType routes by lowercased name and
 * MIME type to a viewer activity, a file callback, or a tool menu whose picks go to DexToolChooser
 * or ToolChooserListener. openFile checks an XML file for the binary marker, then either offers
 * source and binary editors or opens TextEditor. openPath reselects an already open ArscResult
 * page or loads the path on a background thread. compileBinaryXml sends XML bytes to a compile
 * service and rethrows any failure unchecked.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import bin.mt.edit.TextEditor;
import bin.mt.mpro.App;
import bin.mt.mpro.FontViewer;
import bin.mt.mpro.Main;
import bin.mt.mpro.PhotoViewer;
import bin.mt.mpro.ScriptExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileOpeners {
  /**
   * The four-entry menu, with an extra entry at index 2, appears only from a file list or an
   * ArscResult. Elsewhere translation sits at index 2, which DexToolChooser passes on to its case
   * 3.
   */
  static void showDexMenu(final ContextHelper helper, final EditorLauncher chooser) {
    final ActivityContext context = chooser.getActivityContext();
    if (context instanceof FileListFragment || context instanceof ArscResult) {
      final String[] items = new String[]{ 
          helper.getString(R.string.mt_decompile), 
          helper.getString(R.string.mt_compile), 
          helper.getString(R.string.mt_xml_compile), 
          helper.getString(R.string.mt_translation) };
      helper.newDialogBuilder().setSingleChoiceItems(items, -1, new DexToolChooser(chooser, context, helper)).setTitle(R.string.mt_cancel).show();
    } else {
      final String[] items = new String[]{ 
          helper.getString(R.string.mt_decompile), 
          helper.getString(R.string.mt_compile), 
          helper.getString(R.string.mt_translation) };
      helper.newDialogBuilder().setSingleChoiceItems(items, -1, new DexToolChooser(chooser, context, helper)).setTitle(R.string.mt_cancel).show();
    }
  }

  static void showArscMenu(final ContextHelper helper, final EditorLauncher chooser) {
    final String[] items = new String[]{ 
        helper.getString(R.string.mt_compile_parse), 
        helper.getString(R.string.mt_translation), 
        helper.getString(R.string.mt_replace_locale) };
    helper.newDialogBuilder().setSingleChoiceItems(items, -1, new ToolChooserListener(chooser, helper)).setTitle(R.string.mt_cancel).show();
  }

  static void openFile(ContextHelper helper, File file) {
    boolean isBinaryXml = false;
    // A file shorter than four bytes cannot hold the marker and goes straight to TextEditor.
    if (file.length() >= 4L) {
      FileInputStream bin = null;
      try {
        bin = new FileInputStream(file);
        // The first two bytes are skipped. For example, if the next bytes are 08 00, then 0x08 |
        // (0x00 << 8) = 8 and the editor chooser is shown.
        bin.read();
        bin.read();
        // A little-endian value of 8 at offset 2 marks a binary XML file.
        if ((short) ((bin.read() & 0xFF) | ((bin.read() & 0xFF) << 8)) == 8) {
          isBinaryXml = true;
        }
      } catch (IOException err) {
      } finally {
        // The stream is closed even after a read error. An error leaves isBinaryXml false, so the
        // file opens as plain text.
        StreamCloser.close((Closeable) bin);
      }
    }
    if (isBinaryXml) { 
      String[] editors = new String[]{
          helper.getString(R.string.mt_editor_src), 
          helper.getString(R.string.mt_editor_bin) };
      helper.newDialogBuilder().setSingleChoiceItems(editors, -1, new EditorChooserListener(helper, file)).setTitle(R.string.mt_cancel).show();
    } else {
      Main main = helper.main;
      Intent intent = new Intent(main, TextEditor.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      intent.setData(Uri.fromFile(file));
      main.startActivity(intent);
    }
  }

  public static void openByType(final ContextHelper helper, String filename, String type,
      final EditorLauncher chooser) {
    // Lowercasing makes the name checks case-insensitive. type is not lowercased and must be
    // non-null. Order matters: any .xml name wins over its MIME type, and the keystore, .arsc and
    // .dex name checks run only when no MIME rule matched.
    filename = filename.toLowerCase();
    if (filename.endsWith(".xml")) {
      chooser.withFile(file -> FileOpeners.openFile(helper, file));
    } else if (type.startsWith("text/")) {
      chooser.launchActivity(TextEditor.class);
    } else if (type.startsWith("image/")) {
      chooser.launchActivity(PhotoViewer.class);
    } else if (type.equals("application/zip")) {
      chooser.withFile(new ZipOpenCallback(chooser));
    } else if (type.equals("application/x-rar-compressed")) {
      chooser.withFile(new RarArchiveOpener(chooser));
    } else if (type.equals("application/x-font-ttf")) {
      chooser.launchActivity(FontViewer.class);
    } else if (type.startsWith("audio/")) {
      chooser.withFile(file -> new AudioPlayerDialog(helper, file));
    } else if (type.equals("application/vnd.android.package-archive")) {
      chooser.withFile(new ApkOpenCallback(chooser));
    } else if (type.equals("application/x-rc") || type.equals("application/x-sh")) {
      chooser.withFile(file -> ScriptExecutor.execute(helper, file));
    } else if (filename.endsWith(".jks") || filename.endsWith(".keystore") || filename.endsWith(".bks")) {
      chooser.withFile(new ImportFileListener(helper));
    } else if (filename.endsWith(".arsc")) {
      FileOpeners.showArscMenu(helper, chooser);
    } else if (filename.endsWith(".dex")) {
      FileOpeners.showDexMenu(helper, chooser);
    } else {
      chooser.openDefault();
    }
  }

  static void openPath(ActivityContext context, String path) {
    int i;
    DualPaneManager dualPane = context.contextHelper.host;
    // A path already in openPaths is never loaded again. Either the page showing it is selected,
    // or the pane showing it is switched to; if neither holds it, nothing happens.
    if (ArscResult.openPaths.contains(path)) {
      i = 0;
      while (i < dualPane.pages.size()) {
        if (dualPane.pages.get(i) instanceof ArscResult && ((ArscResult) dualPane.pages.get(i)).path.equals(path)) {
          dualPane.selectPage(i, context.leftPane);
          return;
        }
        i += 1;
      }
      if (context.getOtherPage() instanceof ArscResult) {
        if (((ArscResult) context.getOtherPage()).path.equals(path)) context.contextHelper.main.switchPane(!context.leftPane);
        return;
      }
    } else {
      // Otherwise a loading dialog is shown and TextLoaderThread loads the path. It reports to a
      // LoadResultHandler that also holds the dialog and dualPane.
      ProgressDialogHelper progress = context.contextHelper.createMenuItem(R.string.mt_loading).show();
      LoadResultHandler loadHandler = new LoadResultHandler(progress, context, dualPane);
      new TextLoaderThread(context, path, loadHandler).start();
    }
  }

  public static byte[] compileBinaryXml(byte[] xmlData) {
    try {
      // Each failure stage gets its own IOException message: service unavailable, compiler not
      // connected, or result status 1, 2 or any other value. Status 0 returns the decoded result
      // bytes.
      if (DeviceUtils.isServiceAvailable()) {
        ApkCompiler compiler = new ApkCompiler();
        if (compiler.connected) {
          CompileRequest request = new CompileRequest((short) 14);
          request.setArgument(0, DeviceUtils.getIdentity());
          request.writeInt(xmlData.length);
          request.writeBytes(xmlData);
          CompileResult result = compiler.send(request, 0);
          // The connection is closed before the status is read, so every return or throw below
          // comes after close().
          compiler.close();
          int status = result.getStatus();
          if (status == 0) return ByteDecoder.decode(result.read(result.getLength()));
          if (status == 1) throw new IOException(App.instance.getString(R.string.mt_xml_invalid));
          else if (status == 2) throw new IOException(App.instance.getString(R.string.mt_linux_only));
          else throw new IOException(App.instance.getString(R.string.mt_compile_error));
        } else throw new IOException(App.instance.getString(R.string.mt_compiler_init_error));
      } else throw new IOException(App.instance.getString(R.string.mt_unsupported_os));
    } catch (Throwable err) {
      // Rethrows err unchanged, so an IOException reaches callers even though this method declares
      // no checked exceptions.
      throw sneakyThrow(err);
    }
  }

  /**
   * The cast to T is erased at run time, so err is thrown as it is. The RuntimeException return
   * type only lets callers write throw sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable err) throws T {
    throw (T) err;
  }
}
