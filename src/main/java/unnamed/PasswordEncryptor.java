package unnamed;

import java.io.File;
import java.security.AlgorithmParameters;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Saves a certificate and its private key as one PEM file, the key encrypted with the password
 * (PKCS#8, PBE with SHA-1 and triple DES).
 */
final class PasswordEncryptor {
	static File save(String name, byte[] certificate, byte[] key, String password) throws Exception {
		String algorithm = "PBEWithSHA1AndDESede";
		byte[] salt = new byte[8];
		new SecureRandom().nextBytes(salt);
		PBEParameterSpec spec = new PBEParameterSpec(salt, 2048);
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password.toCharArray())), spec);
		AlgorithmParameters parameters = AlgorithmParameters.getInstance(algorithm);
		parameters.init(spec);
		return ByteEncryptor.write(name, certificate, "ENCRYPTED PRIVATE KEY", new EncryptedPrivateKeyInfo(parameters, cipher.doFinal(key)).getEncoded());
	}
}
