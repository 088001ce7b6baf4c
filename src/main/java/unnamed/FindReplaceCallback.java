package unnamed;

import java.util.regex.PatternSyntaxException;

/**
 * What a RegexEscaper reports to the find bar.
 */
public interface FindReplaceCallback {
	/**
	 * A find ran: its text goes into the find field's history.
	 */
	void clearFindInput();

	/**
	 * Nothing matched.
	 */
	void onFindStarted();

	/**
	 * A replace ran: its text goes into the replace field's history.
	 */
	void clearReplaceInput();

	void showMatchCount(int matchCount);

	void showRegexError(PatternSyntaxException err);

	void onFindFinished();

	void onReplaceStarted();
}
