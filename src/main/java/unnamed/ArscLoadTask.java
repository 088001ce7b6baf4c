/*
 * Parses the ARSC file at source in the background, then writes each package's string pool and
 * every entry's data int into one buffer. It passes that buffer through
 * FileOpeners.compileBinaryXml and reads the result back into the same pools and entries. The arsc
 * field carries the parsed file from doInBackground to onPostExecute, which publishes it and
 * starts ArscFloatWindowService. The progress shown in onPreExecute is dismissed in onFinally, and
 * failures are logged and reported in onError.
 */
package unnamed;

import android.content.Intent;

import bin.mt.mpro.ArscFloatWindowService;
import bin.mt.mpro.Main;

import java.io.File;
import java.util.Iterator;

final class ArscLoadTask extends AsyncTask {
        final ContextHelper host;
        final File source;
        ArscFile arsc;

        ArscLoadTask(ContextHelper host, File source) {
            this.host = host;
            this.source = source;
        }

        @Override
        protected final void onPreExecute() {
            showProgress(host.main);
        }

        @Override
        protected final void doInBackground() throws Exception {
            arsc = ArscFile.parse(new java.io.FileInputStream(source));
            ByteWriter writer = new ByteWriter();

            for (ArscPackage pkg : arsc.packages) {
                pkg.pool.writeTo(writer);
                Iterator types = pkg.getTypes().iterator();
                while (types.hasNext()) {
                    // Each entry adds a false flag and then its data int. The read-back loop reads
                    // one int per entry, so the packages, types and entries must be iterated in
                    // identical order and count in both passes or values land on the wrong
                    // entries.
                    for (ArscItem entry : ((ArscType) types.next()).getEntries()) {
                        writer.writeBoolean(false);
                        writer.writeInt(entry.data);
                    }
                }
            }
            byte[] compiled = FileOpeners.compileBinaryXml(writer.toByteArray());
            ByteArraySink reader = new ByteArraySink(compiled);
            // Read the processed data back in the same order it was written
            for (ArscPackage pkg : arsc.packages) {
                pkg.pool.readFrom(reader);
                Iterator types = pkg.getTypes().iterator();
                while (types.hasNext()) {
                    Iterator entries = ((ArscType) types.next()).getEntries().iterator();
                    while (entries.hasNext()) {
                        ((ArscItem) entries.next()).data = reader.readInt();
                    }
                }
            }
        }

        @Override
        protected final void onError(Exception e) {
            ErrorLogger.log(e);
            host.reportError(e);
        }

        @Override
        protected final void onPostExecute() {
            // The parsed file goes into the static ArscFloatWindowService.bridge before the
            // service is started with the "init" extra set to true.
            ArscFloatWindowService.bridge = new ArscBridge(arsc);
            Main mpro = host.main;
            Intent intent = new Intent(mpro, ArscFloatWindowService.class);
            intent.putExtra("init", true);
            mpro.startService(intent);
        }

        @Override
        protected final void onFinally() {
            dismissProgress();
        }
    }
