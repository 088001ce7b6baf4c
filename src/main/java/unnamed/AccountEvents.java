package unnamed;

/**
 * AccountObservers under the name the login check uses.
 */
final class AccountEvents {
	static void notifyLoggedOut() {
		AccountObservers.notifyChanged();
	}
}
