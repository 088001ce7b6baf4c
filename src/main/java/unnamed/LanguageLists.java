package unnamed;

import java.util.ArrayList;

/**
 * The languages a translator offers, by name and code, and the last error it reported.
 */
final class LanguageLists {
	final LanguagePairOption option;
	final ArrayList<String> sourceNames = new ArrayList<>(), targetNames = new ArrayList<>();
	final ArrayList<String> sourceCodes = new ArrayList<>(), targetCodes = new ArrayList<>();
	String error;

	LanguageLists(LanguagePairOption option) {
		this.option = option;
	}
}
