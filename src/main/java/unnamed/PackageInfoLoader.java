package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import bin.mt.mpro.App;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads an APK that only a document Uri reaches: the package manager parses files alone, so the
 * APK is copied to tempFile first. The fields are filled as ApkInstallDialog reads them.
 */
final class PackageInfoLoader {
	static final File tempFile = new File(App.instance.getCacheDir(), "install.apk");

	static AppInfo load(Uri uri) {
		try (InputStream in = UriResolver.openInput(uri)) {
			Files.copy(in, tempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			PackageManager pm = App.instance.getPackageManager();
			PackageInfo pInfo = pm.getPackageArchiveInfo(tempFile.getPath(), 0);
			if (pInfo != null) {
				ApplicationInfo appInfo = pInfo.applicationInfo;
				appInfo.sourceDir = appInfo.publicSourceDir = tempFile.getPath();
				AppInfo info = new AppInfo();
				info.icon = pm.getApplicationIcon(appInfo);
				info.packageName = pm.getApplicationLabel(appInfo).toString();
				info.path = appInfo.packageName;
				info.label = pInfo.versionName;
				info.versionCode = pInfo.versionCode;
				return info;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		tempFile.delete();
		return null;
	}
}
