package unnamed;

/**
 * Would run a translator script. Scripts are not decoded or run in this build: call() and run()
 * refuse.
 */
final class ScriptInterpreter {
	final Runtime runtime = new Runtime();

	static final class Runtime {
		final ValueStack<ScriptValue> stack = new ValueStack<>();
	}

	ScriptInterpreter(byte[] script, LanguageLists languages) {
	}

	void call(String function) {
		throw new UnsupportedOperationException("Scripts are not run");
	}

	void run() {
		throw new UnsupportedOperationException("Scripts are not run");
	}
}
