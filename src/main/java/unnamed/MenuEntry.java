package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An item of ContextMenuBuilder; id -1 shows it disabled.
 */
final class MenuEntry {
	final CharSequence title;
	final int id;
	final Drawable icon;

	MenuEntry(CharSequence title, int id, Drawable icon) {
		this.title = title;
		this.id = id;
		this.icon = icon;
	}
}
