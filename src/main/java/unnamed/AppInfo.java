/*
 * Holds one app's details; the icon starts as the platform's default app icon, so App.instance
 * must already exist.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import bin.mt.mpro.App;

public final class AppInfo {
    public Drawable icon = App.instance.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    public long size = 0;
    public String path = null;
    public String packageName = null;
    public String label = "";
    public int versionCode = 0;
}
