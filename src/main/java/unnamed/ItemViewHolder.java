package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** A row of the FTP pane; themeVersion tells a row built under another theme. */
final class ItemViewHolder {
	TextView name;
	TextView size;
	TextView arrow;
	TextView date;
	ImageView icon;
	final int themeVersion = ThemeHelper.themeVersion;
	FtpEntry entry;
	int maxLines;
	int textSize;

	ItemViewHolder(byte unused) {
	}
}
