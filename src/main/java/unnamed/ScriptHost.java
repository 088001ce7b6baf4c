package unnamed;

import java.util.HashMap;

/**
 * The commands a script may call on its host, by name.
 */
public class ScriptHost {
	final HashMap<String, CommandHandler> commands = new HashMap<>();

	protected final void register(String name, CommandHandler handler) {
		commands.put(name, handler);
	}
}
