package unnamed;

import android.graphics.drawable.Drawable;

/**
 * How a drawer row looks: its icon.
 */
final class ItemCallback {
	final Drawable icon;

	ItemCallback(Drawable icon) {
		this.icon = icon;
	}
}
