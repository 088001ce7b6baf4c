package unnamed;

import bin.mt.mpro.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * Paths, modes and owners. The app's own files are changed through java.nio; anything else goes
 * through the root shell, which fails where su is missing.
 */
public final class AppStartup {
	private static Process shell;
	private static BufferedReader shellOutput;
	private static boolean rootChecked;

	/**
	 * su may wait for the user's answer, so the root shell is opened off the UI thread, and the
	 * mount table is read there too.
	 */
	public static void start(Main main) {
		new Thread(() -> {
			ModeStateUtil.load();
			isRootAvailable();
		}).start();
	}

	public static synchronized void stop() {
		if (shell != null)
			shell.destroy();
		shell = null;
		rootChecked = false;
	}

	public static synchronized boolean isRootAvailable() {
		if (!rootChecked) {
			rootChecked = true;
			try {
				shell = Runtime.getRuntime().exec(suPath());
				shellOutput = new BufferedReader(new InputStreamReader(shell.getInputStream()));
				if (!exec("id"))
					shell = null;
			} catch (IOException e) {
				shell = null;
			}
		}
		return shell != null;
	}

	/**
	 * su where Android keeps it; a missing one makes exec fail with an IOException.
	 */
	private static String suPath() {
		for (String path : new String[]{"/system/xbin/su", "/system/bin/su", "/sbin/su"})
			if (new File(path).exists())
				return path;
		return "/system/bin/su";
	}

	/**
	 * Runs a command in the root shell; true when it exits with 0.
	 */
	static synchronized boolean exec(String command) {
		if (!isRootAvailable())
			return false;
		try {
			OutputStream in = shell.getOutputStream();
			in.write((command + " >/dev/null 2>&1; echo $?\n").getBytes());
			in.flush();
			return "0".equals(shellOutput.readLine());
		} catch (IOException e) {
			stop();
			rootChecked = true;
			return false;
		}
	}

	static String quote(String path) {
		return "'" + path.replace("'", "'\\''") + "'";
	}

	/**
	 * The canonical path without a trailing slash, or the path made absolute when it cannot be
	 * resolved.
	 */
	public static String normalizePath(String path) {
		File file = new File(path);
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}

	public static FileStat stat(String path, boolean follow, boolean root) {
		try {
			Path p = new File(path).toPath();
			LinkOption[] options = follow ? new LinkOption[0] : new LinkOption[]{LinkOption.NOFOLLOW_LINKS};
			PosixFileAttributes attrs = Files.readAttributes(p, PosixFileAttributes.class, options);
			return new FileStat((Integer) Files.getAttribute(p, "unix:uid", options), attrs.owner().getName(),
					(Integer) Files.getAttribute(p, "unix:gid", options), attrs.group().getName());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The mode as nine characters, e.g. "rwxr-x---", or "" when it cannot be read.
	 */
	public static String getMode(String path) {
		try {
			return PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(path).toPath(), LinkOption.NOFOLLOW_LINKS));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Nine mode characters as octal digits, "rwxr-x---" giving "750"; withSpecial adds the digit of
	 * the s and t bits in front.
	 */
	public static String convertMode(String mode, boolean withSpecial) {
		int bits = 0;
		for (int i = 0; i < 9; i++) {
			char c = mode.charAt(i);
			if (c != '-' && c != 'S' && c != 'T')
				bits |= 0400 >> i;
			if (withSpecial && "sStT".indexOf(c) >= 0)
				bits |= 04000 >> (i / 3);
		}
		return String.format("%03o", bits);
	}

	/**
	 * mode is octal, e.g. "755". Special bits need root.
	 */
	public static boolean chmod(String path, String mode) {
		if (mode.length() == 3) {
			try {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < 3; i++) {
					int digit = mode.charAt(i) - '0';
					sb.append((digit & 4) != 0 ? 'r' : '-').append((digit & 2) != 0 ? 'w' : '-').append((digit & 1) != 0 ? 'x' : '-');
				}
				Files.setPosixFilePermissions(new File(path).toPath(), PosixFilePermissions.fromString(sb.toString()));
				return true;
			} catch (Exception e) {
				// not the app's own file: root may still do it
			}
		}
		return exec("chmod " + mode + " " + quote(path));
	}

	public static boolean chown(String path, int uid, int gid) {
		try {
			Path p = new File(path).toPath();
			Files.setAttribute(p, "unix:uid", uid, LinkOption.NOFOLLOW_LINKS);
			Files.setAttribute(p, "unix:gid", gid, LinkOption.NOFOLLOW_LINKS);
			return true;
		} catch (Exception e) {
			return exec("chown -h " + uid + ":" + gid + " " + quote(path));
		}
	}
}
