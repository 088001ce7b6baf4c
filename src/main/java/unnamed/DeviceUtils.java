package unnamed;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import bin.MtVip;
import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

/**
 * The account: the user name typed or logged in, the session the account server gave, and its
 * answers. What the account may use (VIP, premium, expiry) is only ever the server's answer in this
 * run (LicenseCache), and holds only on the device the login was bound to.
 */
public class DeviceUtils {
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private static String userName;
	private static String token;
	private static String deviceCode;

	static void loadUsername(String name) {
		userName = name;
	}

	static String getSavedUsername() {
		return userName;
	}

	static boolean isUsernameValid() {
		return userName != null && userName.length() >= 4 && isUsernameFormatValid(userName);
	}

	/**
	 * Letters, digits and underscores.
	 */
	static boolean isUsernameFormatValid(String name) {
		return name.matches("\\w*");
	}

	static boolean isEmailValid(String email) {
		return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	/**
	 * Printable ASCII without spaces.
	 */
	static boolean isPasswordFormatValid(String password) {
		return password.matches("[!-~]*");
	}

	static boolean isPasswordValid(String password) {
		return password.length() >= 7 && isPasswordFormatValid(password);
	}

	static boolean isValidNickname(String nickname) {
		return nickname.length() <= 24 && !nickname.matches("(?s).*\\p{Cntrl}.*");
	}

	static boolean hasSavedLogin(Context context) {
		return SettingsStore.get("user_token") != null;
	}

	/**
	 * Takes up the stored session.
	 */
	static void saveSession() {
		token = SettingsStore.get("user_token");
	}

	/**
	 * Logged in, with a session the server gave.
	 */
	public static boolean isVerified() {
		return token != null;
	}

	static void clearSession() {
		token = null;
		LicenseCache.clear();
	}

	static void clearStoredLogin(Context context) {
		SettingsStore.clear();
	}

	/**
	 * Logs out here and for later starts.
	 */
	static void clearAccount() {
		clearSession();
		SettingsStore.clear();
	}

	static String getIdentity() {
		return token == null ? "" : token;
	}

	static String displayName() {
		return SettingsStore.get("user_nick");
	}

	static String getInfoText() {
		return SettingsStore.get("user_email");
	}

	static String getDeviceCode() {
		return deviceCode;
	}

	/**
	 * The server's answer, for this session and on the device the login was made on.
	 */
	private static JSONObject answer() {
		JSONObject info = LicenseCache.info;
		return token != null && info != null && LoginForm.getDeviceId().equals(App.prefs.getString(LoginForm.machineKeyName, "")) ? info : new JSONObject();
	}

	static long getExpiryTime() {
		return answer().optLong("expiry");
	}

	static long accountDate() {
		return answer().optLong("date");
	}

	public static boolean isPremium() {
		return answer().optBoolean("premium") && getExpiryTime() > System.currentTimeMillis();
	}

	public static boolean isVip() {
		return answer().optBoolean("vip") && getExpiryTime() > System.currentTimeMillis();
	}

	static boolean skipRefresh() {
		return token == null;
	}

	/**
	 * A dex's classes in Java; status 2 when not logged in, 5 when not VIP, 4 when it failed.
	 */
	static DecompiledSource decompile(byte[] dex, String engine) {
		if (!isVerified()) return new DecompiledSource(2, null);
		try {
			return new DecompiledSource(MtVip.decompileVip(dex, engine));
		} catch (Exception e) {
			ErrorLogger.log(e);
			return new DecompiledSource(4, null);
		}
	}

	/**
	 * The compile service and the framework payload are the VIP user's.
	 */
	static boolean isServiceAvailable() {
		return isVip();
	}

	static boolean hasFramework() {
		return isVip();
	}

	/**
	 * The framework payload from the account server, or null when it refuses.
	 */
	static byte[] fetchFramework() {
		try {
			CompileRequest request = new CompileRequest((short) 20);
			request.setArgument(0, getIdentity());
			CompileResult result = ApkCompiler.call(request);
			return result.getStatus() == 0 ? result.read(result.getLength()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	static boolean isEnvironmentReady() {
		return "Linux".equals(System.getProperty("os.name"));
	}

	static boolean usesLightIcons() {
		return ThemeHelper.darkTheme;
	}

	/**
	 * One request to the account server: its status, -1 when it cannot be reached. An answer's
	 * session, account or code is taken up.
	 */
	static int request(int command, String... arguments) {
		try {
			CompileRequest request = new CompileRequest((short) command);
			for (int i = 0; i < arguments.length; i++)
				request.setArgument(i, arguments[i]);
			CompileResult result = ApkCompiler.call(request);
			if (result.getStatus() == 0)
				take(new JSONObject(result.readText()));
			return result.getStatus();
		} catch (Exception e) {
			return -1;
		}
	}

	private static synchronized void take(JSONObject json) throws JSONException {
		if (json.has("token")) {
			token = json.getString("token");
			SettingsStore.put("user_token", token);
		}
		if (json.has("name")) {
			LicenseCache.info = json;
			userName = json.getString("name");
			SettingsStore.put("user_nick", json.optString("nick"));
			SettingsStore.put("user_email", json.optString("email"));
		}
		deviceCode = json.optString("code", deviceCode);
	}

	private static void run(BaseActivity activity, ResultCallback callback, int command, String... arguments) {
		new Thread(() -> {
			final int status = request(command, arguments);
			activity.runOnUiThread(() -> callback.onResult(status));
		}).start();
	}

	static int refreshAccount(Activity activity) {
		return request(8, getIdentity());
	}

	static void login(BaseActivity activity, String password, ResultCallback callback) {
		run(activity, callback, 1, userName, password, LoginForm.getDeviceId());
	}

	static void register(BaseActivity activity, String password, String email, ResultCallback callback) {
		run(activity, callback, 2, userName, ApkCompiler.encode(password), email);
	}

	static void bindEmail(BaseActivity activity, String password, String email, ResultCallback callback) {
		run(activity, callback, 3, getIdentity(), ApkCompiler.encode(password), email);
	}

	static void changePassword(BaseActivity activity, String password, String newPassword, ResultCallback callback) {
		run(activity, callback, 4, getIdentity(), ApkCompiler.encode(password), ApkCompiler.encode(newPassword));
	}

	static void setNickname(BaseActivity activity, String nickname, ResultCallback callback) {
		run(activity, callback, 5, getIdentity(), nickname);
	}

	/**
	 * Has the server mail a code to the account's address.
	 */
	static void requestCode(BaseActivity activity, String email, ResultCallback callback) {
		run(activity, callback, 6, userName, email);
	}

	/**
	 * With the mailed code the server gives the account a new password: getDeviceCode.
	 */
	static void verifyCode(BaseActivity activity, int code, ResultCallback callback) {
		run(activity, callback, 7, userName, String.valueOf(code));
	}

	static void loadUserInfo(BaseActivity activity, ResultCallback callback) {
		run(activity, callback, 8, getIdentity());
	}

	static void redeemCode(BaseActivity activity, String code, ResultCallback callback) {
		run(activity, callback, 10, getIdentity(), code);
	}

	// The same answers under the other names their callers use.
	static boolean isSessionValid() { return isVerified(); }
	static boolean isTablet() { return isVerified(); }
	static boolean isDeviceReady() { return isVerified(); }
	static boolean isAvailable() { return isVip(); }
	static boolean isLicensed() { return isVip(); }
	static boolean isAlternateMode() { return App.isLiteVersion(); }
	static boolean isValidPassword(String password) { return isPasswordValid(password); }
	static boolean hasValidChars(String password) { return isPasswordFormatValid(password); }
	// The "phone" fields of the email form hold the account's password.
	static boolean isPhoneValid(String password) { return isPasswordValid(password); }
	static boolean isPhoneFormatValid(String password) { return isPasswordFormatValid(password); }
	static void clearCredentials() { clearAccount(); }
	static void confirmSwitchAccount(BaseActivity activity, ResultCallback callback) { loadUserInfo(activity, callback); }
	static String getAuthToken() { return displayName(); }
	static String userName() { return getSavedUsername(); }
	static String statusText() { return getInfoText(); }
	static long accountStamp() { return getExpiryTime(); }
	static String deviceId() { return LoginForm.getDeviceId(); }
}
