package unnamed;

import android.view.View;
import android.widget.TextView;

import bin.mt.mpro.R;

/**
 * The views of an ARSC editor row: the name, the value and the hex id on the left.
 */
public final class EntryViewHolder {
	public final TextView titleView;
	public final TextView valueView;
	public final TextView codeView;

	public EntryViewHolder(View view) {
		titleView = (TextView) view.findViewById(R.id.entry_title);
		valueView = (TextView) view.findViewById(R.id.entry_value);
		codeView = (TextView) view.findViewById(R.id.entry_code);
	}
}
