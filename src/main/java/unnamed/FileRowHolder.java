package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a file pane; themeVersion tells a row built under another theme.
 */
final class FileRowHolder {
	TextView nameView;
	TextView sizeView;
	TextView arrowView;
	TextView infoView;
	ImageView iconView;
	CopyItem item;
	final int themeVersion = ThemeHelper.themeVersion;
	int maxLines;
	int textSize;

	FileRowHolder(byte unused) {
	}
}
