/*
 * Shows the chooser's matches as grid cells: a TextView with the app's icon drawn above its label,
 * at most two lines. The adapter keeps no data of its own. The count, labels, icons and resolve
 * infos are read from the AppChooserDialog on each call and matched by position, and each cell's
 * tag carries that position from binding to the click.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The chooser's grid: an app's icon over its label; a tap starts the intent in that app.
 */
final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
	private final AppChooserDialog chooser;

	AppListAdapter(AppChooserDialog chooser) {
		this.chooser = chooser;
	}

	@Override
	public int getItemCount() {
		// A null items array gives an empty grid rather than an exception.
		return chooser.items == null ? 0 : chooser.items.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		TextView view = new TextView(parent.getContext());
		int padding = DensityUtil.dp(8.0F);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setMaxLines(2);
		view.setCompoundDrawablePadding(padding);
		// The adapter itself is the listener for every cell; which cell was tapped comes from the
		// tag set in onBindViewHolder.
		view.setOnClickListener(this);
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		TextView view = (TextView) holder.itemView;
		int size = DensityUtil.dp(48.0F);
		Drawable icon = chooser.icons[position];
		// setCompoundDrawables draws at the drawable's own bounds, so they are set here to make
		// every icon 48dp square.
		icon.setBounds(0, 0, size, size);
		view.setText(chooser.items[position]);
		view.setCompoundDrawables(null, icon, null, null);
		view.setTag(position);
	}

	@Override
	public void onClick(View view) {
		// The tag indexes resolveInfos, so that list must line up with items and icons position
		// for position.
		ActivityInfo info = chooser.resolveInfos.get((Integer) view.getTag()).activityInfo;
		Intent intent = new Intent(chooser.intent).setComponent(new ComponentName(info.packageName, info.name));
		// The dialog closes before the start, so it is gone even when startActivity throws; the
		// failure then shows as a toast of the exception.
		chooser.dialog.dismiss();
		try {
			chooser.activity.startActivity(intent);
		} catch (Exception e) {
			chooser.activity.showToast(e.toString());
		}
	}
}
