package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The mount table and the remount toggle.
 */
public final class ModeStateUtil {
	public static final ArrayList<ModeState> modes = new ArrayList<>();
	private static boolean loaded;

	/**
	 * Reads /proc/mounts; AppStartup.start runs it off the UI thread.
	 */
	static void load() {
		ArrayList<ModeState> list = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(" ");
				if (parts.length >= 4)
					list.add(new ModeState(parts[0], parts[1].replace("\\040", " "), parts[2],
							(',' + parts[3] + ',').contains(",rw,")));
			}
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		synchronized (modes) {
			modes.clear();
			modes.addAll(list);
			loaded = true;
		}
	}

	/**
	 * The mount holding path: the longest mount point it lies under, or -1.
	 */
	public static int indexOf(String path) {
		int index = -1;
		int length = -1;
		synchronized (modes) {
			for (int i = 0; i < modes.size(); i++) {
				String mount = modes.get(i).mountPoint;
				if (mount.length() > length && (path.equals(mount) || path.startsWith(mount.endsWith("/") ? mount : mount + "/"))) {
					index = i;
					length = mount.length();
				}
			}
		}
		return index;
	}

	public static ModeState stateFor(String path) {
		if (!loaded)
			return ModeState.PENDING;
		int index = indexOf(path);
		return index == -1 ? null : modes.get(index);
	}

	/**
	 * Remounts read-write (enabled) or read-only; that needs root.
	 */
	public static boolean apply(ModeState state, boolean enabled) {
		if (!AppStartup.exec("mount -o remount," + (enabled ? "rw " : "ro ") + AppStartup.quote(state.mountPoint)))
			return false;
		state.enabled = enabled;
		return true;
	}
}
