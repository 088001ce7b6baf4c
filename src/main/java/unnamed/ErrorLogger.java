/*
 * Logs a throwable's full stack trace at error level under the tag "MT".
 */
package unnamed;

import android.util.Log;

public final class ErrorLogger {
	public static void log(Throwable e) {
		Log.e("MT", Log.getStackTraceString(e));
	}
}
