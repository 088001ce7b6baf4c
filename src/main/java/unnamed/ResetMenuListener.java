/*
 * Handles the popup menu for a resource entry. The reset item opens a confirmation dialog naming
 * the selected entry, and ResetConfirmListener receives the config index.
 */
package unnamed;

import android.view.MenuItem;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.R;

public final class ResetMenuListener implements PopupMenuListener
{
	private final ArscEditor activity;
	private final int configIndex;

	public ResetMenuListener(ArscEditor activity, int configIndex)
	{
		this.activity = activity;
		this.configIndex = configIndex;
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item)
	{
		int configIndex = this.configIndex;
		// Menu item IDs are compared against a string resource ID.
		if (item.getItemId() == R.string.reset)
		{
			String name = activity.names.getName(activity.selectedEntry.getKey());
			new DialogBuilder(activity)
					.setTitle(R.string.reset)
					.setMessage(activity.getString(R.string.reset_confirm_message, name))
					.setPositiveButton(R.string.yes, new ResetConfirmListener(activity, configIndex))
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
		// Returns true for every item, so each selection counts as handled.
		return true;
	}
}
