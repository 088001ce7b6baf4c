/*
 * SHA-256 of a byte array as hex.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class HashUtil {
	/**
	 * SHA-256 in 64 lower-case hex digits.
	 */
	static String hexDigest(byte[] data) {
		try {
			// Signum 1 reads the digest as non-negative; %064x restores the leading zeros that
			// BigInteger drops.
			return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
