package unnamed;

import android.view.View;

/**
 * A row of the drawer; a tap runs onClick.
 */
public abstract class ClickableItem implements View.OnClickListener {
	final ContextHelper host;

	ClickableItem(ContextHelper host) {
		this.host = host;
	}

	/**
	 * 1 for a place (its path is shown under the label), 4 for a command.
	 */
	public abstract int getViewType();
}
