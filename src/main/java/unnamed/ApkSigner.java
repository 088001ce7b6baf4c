package unnamed;

import android.util.Base64;

import bin.mt.mpro.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Signs an APK with the JAR scheme: SHA-256 digests of the entries in META-INF/MANIFEST.MF and
 * CERT.SF, and an RSA signature of CERT.SF in CERT.RSA (PKCS#7). The key and its self-signed
 * certificate are made on first use and kept in the app's files. Steps go to the listener.
 */
final class ApkSigner {
	static final int STEP_KEY = 1, STEP_DIGEST = 2, STEP_WRITE = 3, STEP_DONE = 4;
	private static final String SHA256_RSA = "1.2.840.113549.1.1.11", SHA256 = "2.16.840.1.101.3.4.2.1",
			RSA = "1.2.840.113549.1.1.1", DATA = "1.2.840.113549.1.7.1", SIGNED_DATA = "1.2.840.113549.1.7.2";
	private static final byte[] HEADER = "Manifest-Version: 1.0\r\nCreated-By: 1.0 (Android)\r\n\r\n".getBytes(StandardCharsets.UTF_8);

	static void sign(File in, File out, ProgressListener2 listener) throws Exception {
		listener.onStep(STEP_KEY);
		File keyFile = new File(App.context.getFilesDir(), "signer.pk8");
		File certFile = new File(App.context.getFilesDir(), "signer.cer");
		if (!keyFile.exists() || !certFile.exists())
			createKey(keyFile, certFile);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
		byte[] certBytes = Files.readAllBytes(certFile.toPath());
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes));

		listener.onStep(STEP_DIGEST);
		try (ZipReader reader = new ZipReader(in); ZipWriter writer = new ZipWriter(out)) {
			ByteArrayOutputStream manifest = new ByteArrayOutputStream();
			ByteArrayOutputStream sections = new ByteArrayOutputStream();
			manifest.write(HEADER);
			ArrayList<ZipEntry> kept = new ArrayList<>();
			for (ZipEntry entry : Collections.list(reader.entries())) {
				String name = entry.getName();
				// The old signature goes; the new one is written first.
				if (name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)"))
					continue;
				kept.add(entry);
				if (!entry.isDirectory()) {
					byte[] section = section(name, digest(reader.getInputStream(entry)));
					manifest.write(section);
					sections.write(section(name, base64(MessageDigest.getInstance("SHA-256").digest(section))));
				}
				listener.onProgress(kept.size(), reader.size());
			}
			ByteArrayOutputStream sf = new ByteArrayOutputStream();
			sf.write(("Signature-Version: 1.0\r\nCreated-By: 1.0 (Android)\r\nSHA-256-Digest-Manifest: "
					+ base64(MessageDigest.getInstance("SHA-256").digest(manifest.toByteArray())) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			sections.writeTo(sf);
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(key);
			signature.update(sf.toByteArray());
			byte[] signerInfo = seq(integer(BigInteger.ONE), seq(cert.getIssuerX500Principal().getEncoded(), integer(cert.getSerialNumber())),
					algorithm(SHA256), algorithm(RSA), der(0x04, signature.sign()));
			byte[] pkcs7 = seq(oid(SIGNED_DATA), der(0xa0, seq(integer(BigInteger.ONE), der(0x31, algorithm(SHA256)), seq(oid(DATA)),
					der(0xa0, certBytes), der(0x31, signerInfo))));

			listener.onStep(STEP_WRITE);
			if (reader.comment != null)
				writer.setComment(reader.comment);
			writer.alignEntries = true;
			String[] names = {"META-INF/MANIFEST.MF", "META-INF/CERT.SF", "META-INF/CERT.RSA"};
			byte[][] contents = {manifest.toByteArray(), sf.toByteArray(), pkcs7};
			for (int i = 0; i < 3; i++) {
				writer.putNextEntry(new ZipEntry(names[i]));
				writer.write(contents[i]);
				writer.closeEntry();
			}
			for (ZipEntry entry : kept)
				writer.copyEntry(entry, reader);
		} catch (Exception e) {
			out.delete();
			throw e;
		}
		listener.onStep(STEP_DONE);
	}

	private static void createKey(File keyFile, File certFile) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		byte[] name = seq(der(0x31, seq(oid("2.5.4.3"), der(0x0c, "Android".getBytes(StandardCharsets.UTF_8)))));
		SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		byte[] tbs = seq(der(0xa0, integer(BigInteger.valueOf(2))), integer(new BigInteger(63, new SecureRandom()).add(BigInteger.ONE)),
				algorithm(SHA256_RSA), name, seq(der(0x17, utc.format(new Date()).getBytes(StandardCharsets.US_ASCII)),
						der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII))), name, pair.getPublic().getEncoded());
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(pair.getPrivate());
		signature.update(tbs);
		Files.write(certFile.toPath(), seq(tbs, algorithm(SHA256_RSA), der(0x03, new byte[1], signature.sign())));
		Files.write(keyFile.toPath(), pair.getPrivate().getEncoded());
	}

	/**
	 * A manifest section: its name line wrapped at 72 bytes, continued after a space.
	 */
	private static byte[] section(String name, String digest) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] line = ("Name: " + name).getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < line.length; ) {
			int n = Math.min(line.length - i, i == 0 ? 72 : 71);
			if (i > 0)
				out.write(' ');
			out.write(line, i, n);
			out.write('\r');
			out.write('\n');
			i += n;
		}
		byte[] rest = ("SHA-256-Digest: " + digest + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		out.write(rest, 0, rest.length);
		return out.toByteArray();
	}

	private static String digest(InputStream in) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] buffer = new byte[8192];
		try {
			for (int n; (n = in.read(buffer)) != -1; )
				md.update(buffer, 0, n);
		} finally {
			in.close();
		}
		return base64(md.digest());
	}

	private static String base64(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * A DER value: tag, length, then the parts.
	 */
	private static byte[] der(int tag, byte[]... parts) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (byte[] part : parts)
			body.write(part, 0, part.length);
		int n = body.size();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (n < 0x80) {
			out.write(n);
		} else {
			int bytes = n < 0x100 ? 1 : n < 0x10000 ? 2 : 3;
			out.write(0x80 | bytes);
			for (int i = bytes - 1; i >= 0; i--)
				out.write(n >> (8 * i));
		}
		out.write(body.toByteArray(), 0, n);
		return out.toByteArray();
	}

	private static byte[] seq(byte[]... parts) {
		return der(0x30, parts);
	}

	private static byte[] integer(BigInteger value) {
		return der(0x02, value.toByteArray());
	}

	private static byte[] algorithm(String oid) {
		return seq(oid(oid), new byte[]{5, 0});
	}

	private static byte[] oid(String dotted) {
		String[] parts = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
		for (int i = 2; i < parts.length; i++) {
			long value = Long.parseLong(parts[i]);
			byte[] digits = new byte[10];
			int k = digits.length;
			digits[--k] = (byte) (value & 0x7f);
			while ((value >>= 7) > 0)
				digits[--k] = (byte) (0x80 | (value & 0x7f));
			out.write(digits, k, digits.length - k);
		}
		return der(0x06, out.toByteArray());
	}
}
