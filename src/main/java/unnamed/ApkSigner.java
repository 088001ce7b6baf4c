/*
 * Loads an RSA key and certificate from the app's files, creating both first if either is missing,
 * and passes them to apksig's builder to sign in into out. createKey assembles the certificate by
 * hand with the DER helpers. der writes one tag-length-value, and seq, integer, algorithm and oid
 * wrap it for the common types.
 */
package unnamed;

import bin.mt.mpro.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Signs an APK with apksig (the JAR, v2 and v3 schemes). The key and its self-signed certificate
 * are made on first use and kept in the app's files. Steps go to the listener.
 */
final class ApkSigner {
	static final int STEP_KEY = 1, STEP_DIGEST = 2, STEP_WRITE = 3, STEP_DONE = 4;
	private static final String SHA256_RSA = "1.2.840.113549.1.1.11";

	static void sign(File in, File out, StepProgressListener listener) throws Exception {
		listener.onStep(STEP_KEY);
		File keyFile = new File(App.instance.getFilesDir(), "signer.pk8");
		File certFile = new File(App.instance.getFilesDir(), "signer.cer");
		// Both files are remade when either is missing, so the key and certificate stay a matching
		// pair.
		if (!keyFile.exists() || !certFile.exists())
			createKey(keyFile, certFile);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(keyFile.toPath())));
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Files.readAllBytes(certFile.toPath())));

		listener.onStep(STEP_WRITE);
		try {
			new com.android.apksig.ApkSigner.Builder(Collections.singletonList(
					new com.android.apksig.ApkSigner.SignerConfig.Builder("CERT", key, Collections.singletonList(cert)).build()))
					.setInputApk(in).setOutputApk(out).build().sign();
		} catch (Exception e) {
			// A failed signing removes the partial output before the error is passed on.
			out.delete();
			throw e;
		}
		listener.onStep(STEP_DONE);
	}

	private static void createKey(File keyFile, File certFile) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		// The subject and issuer name: a single common name attribute as a UTF8String.
		byte[] name = seq(der(0x31, seq(oid("2.5.4.3"), der(0x0c, "Android".getBytes(StandardCharsets.UTF_8)))));
		SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The certificate body holds version [0] with value 2 (X.509 v3) and a serial of 63 random
		// bits plus one, so it is positive and nonzero. Then come the signature algorithm, issuer,
		// validity from now as UTCTime, subject, and the public key in its encoded
		// SubjectPublicKeyInfo form.
		byte[] tbs = seq(der(0xa0, integer(BigInteger.valueOf(2))), integer(new BigInteger(63, new SecureRandom()).add(BigInteger.ONE)),
				algorithm(SHA256_RSA), name, seq(der(0x17, utc.format(new Date()).getBytes(StandardCharsets.US_ASCII)),
						der(0x17, "491231235959Z".getBytes(StandardCharsets.US_ASCII))), name, pair.getPublic().getEncoded());
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(pair.getPrivate());
		signature.update(tbs);
		// The certificate is the body, the algorithm again, then the signature as a BIT STRING
		// whose leading zero byte says no bits are unused.
		Files.write(certFile.toPath(), seq(tbs, algorithm(SHA256_RSA), der(0x03, new byte[1], signature.sign())));
		Files.write(keyFile.toPath(), pair.getPrivate().getEncoded());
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
		// Short form below 128; otherwise 0x80 plus the count of length bytes, then the length
		// big-endian: n = 300 gives 82 01 2C. Lengths must stay below 0x1000000, the most three
		// bytes hold.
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
		// The two bytes are a DER NULL for the parameters.
		return seq(oid(oid), new byte[]{5, 0});
	}

	private static byte[] oid(String dotted) {
		String[] parts = dotted.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The first two arcs share one byte as 40 × first + second: 1.2 gives 42.
		out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
		for (int i = 2; i < parts.length; i++) {
			long value = Long.parseLong(parts[i]);
			byte[] digits = new byte[10];
			int k = digits.length;
			// Base-128 digits from the low end, with the high bit on every byte but the last: 840
			// gives 86 48.
			digits[--k] = (byte) (value & 0x7f);
			while ((value >>= 7) > 0)
				digits[--k] = (byte) (0x80 | (value & 0x7f));
			out.write(digits, k, digits.length - k);
		}
		return der(0x06, out.toByteArray());
	}
}
