package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a RAR page row, and what was last bound and applied to them.
 */
final class EntryRowHolder {
	int themeVersion = ThemeHelper.themeVersion;
	TextView titleView, sizeView, dateView, extraView;
	ImageView iconView;
	RarPageEntry boundEntry;
	int maxLines, textSizeLevel;
}
