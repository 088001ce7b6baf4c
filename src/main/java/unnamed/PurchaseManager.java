package unnamed;

/**
 * The account under the names the account panel and the code form use; all is DeviceUtils'.
 */
final class PurchaseManager extends DeviceUtils {
	static void setUserName(String name) { loadUsername(name); }
	static boolean isNameValid() { return isUsernameValid(); }
	static boolean isValidEmail(String email) { return isEmailValid(email); }
	static String getStatusTitle() { return getSavedUsername(); }
	static String getStatusDetail() { return displayName(); }
	static String getUserKey() { return getInfoText(); }
	static long getLastUpdate() { return accountDate(); }
}
