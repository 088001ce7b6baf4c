package unnamed;

import android.app.Activity;

/**
 * How FileOpeners opens an item of some page: with a callback that gets the local file, in an
 * activity, or with the system's choice of app.
 */
public interface EditorLauncher {
	ActivityContext getActivityContext();

	void withFile(FileCallback callback);

	void launchActivity(Class<? extends Activity> activityClass);

	void openDefault();
}
