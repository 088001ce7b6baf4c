package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Small file jobs on java.io.File.
 */
public final class FileDeleter {
	public static boolean delete(File file) {
		return file.delete();
	}

	public static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	public static File createTempFile(File dir) throws IOException {
		return File.createTempFile("tmp", null, dir);
	}

	/**
	 * The file's bytes; a read error is thrown as the IOException it is, undeclared.
	 */
	public static byte[] readBytes(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw FileDeleter.<RuntimeException>sneaky(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneaky(Throwable t) throws T {
		throw (T) t;
	}

	/**
	 * Writes the file whole; false when that failed.
	 */
	public static boolean write(File file, byte[] data) {
		try {
			Files.write(file.toPath(), data);
			return true;
		} catch (IOException e) {
			ErrorLogger.log(e);
			return false;
		}
	}
}
