package unnamed;

/**
 * A command a script called, with its code and argument, and the result it gets back.
 */
public final class CommandCall<T> {
	private final Command command;
	private T result;

	public static final class Command {
		private final int code;
		public final Object argument;

		Command(int code, Object argument) {
			this.code = code;
			this.argument = argument;
		}

		public int getCode() {
			return code;
		}
	}

	CommandCall(int code, Object argument) {
		command = new Command(code, argument);
	}

	public Command getCommand() {
		return command;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public T getResult() {
		return result;
	}
}
