/*
 * Downloads a URL's whole body on the thread that runs it and reports the outcome on the main
 * handler. After an optional sleep it opens a connection, through ProxyResolver's proxy when one
 * is returned, with 5-second connect and read timeouts. On HTTP 200 it reads the body into memory
 * and posts DownloadSuccess with the bytes; any other status is turned into an IOException.
 * IOExceptions are posted as DownloadIoError and every other throwable as DownloadError, so the
 * callback runs on the main thread.
 */
package unnamed;

import android.os.SystemClock;

import bin.mt.mpro.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public final class HttpFetchTask implements Runnable {
    private final int delayMillis;
    private final boolean useProxy;
    private final String url;
    private final DownloadCallback callback;

    public HttpFetchTask(int delayMillis, String url, DownloadCallback callback) {
        this.delayMillis = delayMillis;
        // This constructor always enables the proxy lookup.
        this.useProxy = true;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int delayMillis = this.delayMillis;
        HttpURLConnection httpURLConnection;
        if (delayMillis > 0) {
            SystemClock.sleep((long) delayMillis);
        }
        try {
            Proxy proxy = this.useProxy ? ProxyResolver.getProxy() : null;
            if (proxy == null) {
                httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection();
            } else {
                httpURLConnection = (HttpURLConnection) new URL(this.url).openConnection(proxy);
            }
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.connect();
            if (httpURLConnection.getResponseCode() == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                // available() times two is only an initial capacity hint and may be zero; the
                // stream grows as bytes arrive.
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream(inputStream.available() * 2);
                byte[] buf = new byte[1024];
                while (true) {
                    int bytesRead = inputStream.read(buf);
                    // read returns -1 at end of stream, which ends the loop.
                    if (bytesRead <= 0) {
                        break;
                    }
                    byteArrayOutputStream2.write(buf, 0, bytesRead);
                }
                inputStream.close();
                httpURLConnection.disconnect();
                byte[] byteBuf = byteArrayOutputStream2.toByteArray();
                Main.mainHandler.post(new DownloadSuccess(callback, byteBuf));
                return;
            }
            throw new IOException("Response code: " + httpURLConnection.getResponseCode());
        } catch (IOException ex) {
            Main.mainHandler.post(new DownloadIoError(callback, ex));
        } catch (Throwable th) {
            Main.mainHandler.post(new DownloadError(callback, th));
        }
    }
}
