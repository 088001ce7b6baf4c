package unnamed;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;

/**
 * Inflates menu resources with the support library's item attributes (showAsAction and others).
 */
public final class ToolbarMenuInflater extends SupportMenuInflater {

	public ToolbarMenuInflater(Context context) {
		super(context);
	}
}
