/*
 * A background job that parses source.inputPath with DexFileParser, reassembles it through
 * DexAssembler while reporting progress, and writes the bytes to source.outputPath. The handler
 * gets message 2 on success or message 3 carrying the Throwable.
 */
package unnamed;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.OutputStream;

final class XmlCompileThread extends Thread {
  final Handler handler;
  final DexDecompileJob source;

  XmlCompileThread(DexDecompileJob source, Handler handler) {
    this.source = source;
    this.handler = handler;
  }

  @Override
  public final void run() {
    try {
      if (!DeviceUtils.isEnvironmentReady()) throw new Exception(source.helper.getString(R.string.mt_linux_only));
      DexFileParser parser;
      BufferedInputStream in = null;
      try {
        in = new BufferedInputStream(UriResolver.openInput(source.inputPath));
        parser = DexFileParser.parse(DexHeaderKind.of(20), in);
      } finally {
        // The input stream is closed whether parsing succeeds or fails.
        StreamCloser.close((Closeable) in);
      }
      DexAssembler assembler = new DexAssembler(parser);
      DexSection section = assembler.section;
      section.modified = true;
      assembler.assemble(section, source.progressListener);
      source.progressListener.onProgress(-1);
      DexOutput out = new DexOutput();
      section.writeTo(out);
      OutputStream oOut = null;
      try {
        oOut = UriResolver.openOutput(source.outputPath);
        // Only the first out.length bytes of out.data are written.
        oOut.write(out.data, 0, out.length);
        oOut.flush();
      } finally {
        StreamCloser.close(oOut);
      }
      this.handler.sendEmptyMessage(2);
    } catch (Throwable e) {
      ErrorLogger.log(e);
      this.handler.sendMessage(this.handler.obtainMessage(3, e));
    }
  }
}
