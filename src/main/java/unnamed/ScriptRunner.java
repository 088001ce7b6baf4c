package unnamed;

/**
 * Would run the framework payload script against a host's commands. The payload is not decoded
 * or run in this build: execute() refuses.
 */
final class ScriptRunner {
	ScriptRunner(byte[] payload, ScriptHost host) {
	}

	void execute() {
		throw new UnsupportedOperationException("Encoded scripts are not run");
	}
}
