package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a zip page row, and what was last bound and applied to them.
 */
final class RowHolder {
	/**
	 * The theme version the row was inflated under.
	 */
	int kind = ThemeHelper.themeVersion;
	TextView name, size, date, info;
	ImageView icon;
	FileItem boundItem;
	int maxLines, textSize;
}
