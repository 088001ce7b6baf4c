package unnamed;

/**
 * Would run one of the framework's encoded scripts. The scripts are not decoded or run in this
 * build: start() refuses, and the caller keeps its list on the waiting row.
 */
final class ScriptExecutor {
	ScriptExecutor(String script, ImportCallback callback, ApkLoader loader) {
	}

	void start() {
		throw new UnsupportedOperationException("Encoded scripts are not run");
	}
}
