/*
 * Writes a certificate and a key as PEM text into the output folder under the given name with
 * ".pem". The certificate block comes first and the key block follows; an existing file of that
 * name is overwritten.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Saves a certificate and its private key as one PEM file in the output folder.
 */
final class ByteEncryptor {
	static File save(String name, byte[] certificate, byte[] key) throws IOException {
		return write(name, certificate, "PRIVATE KEY", key);
	}

	static File write(String name, byte[] certificate, String keyType, byte[] key) throws IOException {
		File dir = OutputDirectory.get();
		// The result of mkdirs is ignored, and a folder that cannot be made shows up when the file
		// is opened.
		dir.mkdirs();
		File file = new File(dir, name + ".pem");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write((pem("CERTIFICATE", certificate) + pem(keyType, key)).getBytes(StandardCharsets.US_ASCII));
		}
		return file;
	}

	private static String pem(String type, byte[] data) {
		// Base64.DEFAULT wraps lines and ends with a newline, so the END line starts on a line of
		// its own.
		return "-----BEGIN " + type + "-----\n" + Base64.encodeToString(data, Base64.DEFAULT) + "-----END " + type + "-----\n";
	}
}
