package unnamed;

/**
 * Carries out a command that a script calls.
 */
public interface CommandHandler {
	void handle(CommandCall<CommandResult> request);
}
