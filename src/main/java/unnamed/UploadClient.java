package unnamed;

import java.io.IOException;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

/**
 * Sends a keystore with its three passwords or names to the account server, which reads it and
 * answers with the certificate and the private key (PKCS#8). The status reaches the listener on
 * the UI thread: 1 done, -3, -4 or -5 a wrong first, second or third field, -1 no server, -2 other.
 */
final class UploadClient {
	static boolean isLoggedIn() {
		return LoginForm.isLoggedIn(App.instance);
	}

	static void upload(BaseActivity activity, byte[] data, String first, String second, String third, ResultListener listener) {
		new Thread(() -> {
			int status;
			byte[] certificate = null, key = null;
			try {
				CompileRequest request = new CompileRequest((short) 11);
				request.setArgument(0, DeviceUtils.getIdentity());
				request.setArgument(1, first);
				request.setArgument(2, second);
				request.setArgument(3, third);
				request.writeBytes(data);
				CompileResult result = ApkCompiler.call(request);
				status = result.getStatus();
				if (status == 1) {
					certificate = result.read(result.readInt());
					key = result.read(result.readInt());
				}
			} catch (IOException e) {
				status = -1;
			} catch (Exception e) {
				status = -2;
			}
			final int code = status;
			final byte[] c = certificate, k = key;
			activity.runOnUiThread(() -> listener.onResult(code, c, k));
		}).start();
	}
}
