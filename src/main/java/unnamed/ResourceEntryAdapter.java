/*
 * Lists the contents of the resource table for the ArscEditor activity. activity.mode chooses what
 * getCount counts and how getView fills each recycled row. formatValue turns a typed value into
 * display text and colours colour values. bindItem applies that text to config items, and hides it
 * for ID entries and special items.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.R;

final class ResourceEntryAdapter extends BaseAdapter
{
	private final ArscEditor activity;

	ResourceEntryAdapter(ArscEditor activity)
	{
		this.activity = activity;
	}

	/**
	 * Returns null for TYPE_NULL, which leaves the value view empty. Unknown types print their raw
	 * type and data instead of failing.
	 */
	static String formatValue(StringPool strings, int typ, int val, TextView colorView)
	{
		switch(typ)
		{
			case TypedValue.TYPE_STRING:
				return strings.getString(val);
			case TypedValue.TYPE_REFERENCE:
			case 7: // TypedValue.TYPE_DYNAMIC_REFERENCE, hidden in the SDK
				// The value is printed as eight zero-padded hex digits: 0x1A gives "Ref:
				// @0000001A".
				return String.format("Ref: @%08X", val);
			case TypedValue.TYPE_ATTRIBUTE:
			case 8: // TypedValue.TYPE_DYNAMIC_ATTRIBUTE
				return String.format("Attr: ?%08X", val);
			case TypedValue.TYPE_INT_COLOR_ARGB8:
			case TypedValue.TYPE_INT_COLOR_RGB8:
			case TypedValue.TYPE_INT_COLOR_ARGB4:
			case TypedValue.TYPE_INT_COLOR_RGB4:
				if (colorView != null)
				{
					int alpha = val >>> 24 & 0xff;
					// Only alpha above 64 recolours the text. Fainter colours keep the text colour
					// the caller set before.
					if (alpha > 64)
					{
						// Pick an inverted text colour that stays readable on the colour background
						int r = val >>> 16 & 0xff;
						int g = val >>> 8 & 0xff;
						int b = val & 0xff;

						// The sign of the sum of the channels minus 381 picks light or dark. The
						// middle channels below are pushed to 255 when it is positive and to 0
						// otherwise.
						int rgb = r + g + b - 381;

						// A channel within 47 of 127 would invert to a similar value, so it is
						// pushed to an extreme first. For 0xFF808080, each channel is 128 and the
						// sum minus 381 is 3, so each channel goes to 255 and inverts to 0, giving
						// black text.
						if (Math.abs(127 - r) < 48)
							r = rgb > 0 ? 255 : 0;

						if (Math.abs(127 - g) < 48)
							g = rgb > 0 ? 255 : 0;

						if (Math.abs(127 - b) < 48)
							b = rgb > 0 ? 255 : 0;

						// For 0xFF102030 no channel is near the middle, so inversion gives 239,
						// 223 and 207, making the text 0xFFEFDFCF.
						b = 255 - b;
						r = 255 - r;
						g = 255 - g;

						colorView.setTextColor(r << 16 | g << 8 | b | 0xff000000);
					}
					// The background is set from the full value, alpha included, even when the
					// text colour is left unchanged.
					colorView.setBackgroundColor(val);
				}
				return String.format("Color: %08X", val);
			case TypedValue.TYPE_INT_DEC:
				return "Dec: " + val;
			case TypedValue.TYPE_INT_HEX:
				return "Hex: " + Integer.toHexString(val);
			case TypedValue.TYPE_INT_BOOLEAN:
				return "Boolean: " + (val != 0);
			case TypedValue.TYPE_FLOAT:
				return ConfigDialogs.floatBitsToString(val);
			case TypedValue.TYPE_DIMENSION:
				// The low four bits of the value choose the unit suffix.
				return "Dimen: " + ComplexValues.complexValue(val) + ComplexValues.dimenUnits[val & 0xf];
			case TypedValue.TYPE_FRACTION:
			{
				// The same low four bits choose both the scale and the suffix of a fraction.
				int unit = val & 0xf;
				return "Frac: " + ComplexValues.fractionValue(val, ComplexValues.fracScales[unit])
						+ ComplexValues.fracUnits[unit];
			}
			case TypedValue.TYPE_NULL:
				return null;
			default:
				return "Unknown Type ID: " + typ + " Data: " + val;
		}
	}

	static void bindItem(ArscEditor activity, ConfigItem item, EntryViewHolder holder)
	{
		holder.titleView.setText(item.getName());
		ArscType type = item.getType();
		// ID entries and special items get no typed value. Among them, only special style items
		// with a nonzero reference show the referenced name.
		if (type != null && type.getName().equals("id") || item.special)
		{
			if (item.special && type.getName().equals("style"))
			{
				if (item.getRefId() != 0)
				{
					holder.valueView.setVisibility(View.VISIBLE);
					holder.valueView.setBackgroundColor(0);
					holder.valueView.setTextColor(ThemeHelper.primaryColor);
					holder.valueView.setText(activity.names.getName(item.getRefId()));
				}
			}
			return;
		}

		holder.valueView.setVisibility(View.VISIBLE);
		holder.valueView.setBackgroundColor(0);
		holder.valueView.setTextColor(ThemeHelper.primaryColor);
		// Only the first item of the config is shown.
		int typ = item.getItem(0).getType();
		int val = item.getItem(0).getData();
		holder.valueView.setText(formatValue(activity.strings, typ, val, holder.valueView));
	}

	@Override
	public final int getCount()
	{
		switch(activity.mode)
		{
			case MAIN:
				// The three fixed rows come first, and getView maps position 3 and later to
				// package pos - 3.
				return activity.arsc.packages.size() + 3;
			case STRING_POOL:
				// While filtered, row positions are mapped through matches in getView.
				return activity.filtered ? activity.matchCount : activity.strings.items.size();
			case PACKAGE:
				return activity.currentPackage.types.size();
			case TYPE:
				return activity.currentType.groups.size();
			case ENTRY:
			case SEARCH_STRING_IN:
			case SEARCH_BY_ID_IN:
				return activity.currentEntries.items.size();
			case CONFIG:
				return activity.filtered ? activity.matchCount : activity.entries.size();
			case SEARCH_STRING:
				return activity.searchStrings.size();
			case SEARCH_BY_ID:
				return activity.searchIds.size();
		}

		return 0;
	}

	@Override
	public final Object getItem(int pos)
	{
		// Rows are built from activity state by position, so no item object is returned.
		return null;
	}

	@Override
	public final long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup parent)
	{
		EntryViewHolder holder;
		if (view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.item, parent, false);
			holder = new EntryViewHolder(view);
			view.setTag(holder);
		}
		else
		{
			holder = (EntryViewHolder) view.getTag();
		}

		// Views are recycled across modes, so code, value and line settings are reset before each
		// bind. Without this, a row could keep the text or colours of an earlier one.
		holder.codeView.setVisibility(View.INVISIBLE);
		holder.codeView.setText(null);
		holder.valueView.setVisibility(View.GONE);
		holder.valueView.setText(null);
		holder.titleView.setSingleLine();

		switch(activity.mode)
		{
			case MAIN:
			{
				switch(pos)
				{
					case 0:
						holder.titleView.setText(R.string.string_pool);
						return view;
					case 1:
						holder.titleView.setText(R.string.resource_entries);
						return view;
					case 2:
						holder.titleView.setText(R.string.configs);
						return view;
					default:
						holder.titleView.setText(activity.arsc.getPackage(pos - 3).getName());
						return view;
				}
			}
			case TYPE:
			{
				holder.titleView.setText(activity.currentType.groups.get(pos).getName());
				break;
			}
			case ENTRY:
			case SEARCH_STRING_IN:
			case SEARCH_BY_ID_IN:
			{
				ArscItem entry = activity.currentEntries.getItem(pos);
				holder.titleView.setText(activity.names.getName(entry.getKey()));
				holder.valueView.setVisibility(View.VISIBLE);
				holder.valueView.setBackgroundColor(0);
				holder.valueView.setTextColor(ThemeHelper.primaryColor);
				int typ = entry.getType();
				int val = entry.getData();
				holder.valueView.setText(formatValue(activity.strings, typ, val, holder.valueView));
				break;
			}
			case PACKAGE:
			{
				ArscPackage entry = activity.currentPackage;
				holder.codeView.setVisibility(View.VISIBLE);
				// Shows the package ID and the type ID as two hex bytes: package 0x7F with type
				// 0x02 gives "  7F02".
				holder.codeView.setText(String.format("  %02X%02X", entry.getId(), entry.getType(pos).getId()));
				holder.titleView.setText(entry.getType(pos).getName());
				break;
			}
			case STRING_POOL:
			{
				if (activity.filtered)
				{
					holder.titleView.setText(activity.strings.getString(activity.matches[pos]));
				}
				else
				{
					holder.titleView.setText(activity.strings.getString(pos));
				}
				break;
			}
			case CONFIG:
			{
				// While filtered, the row position is mapped through matches to the real index in
				// entries.
				int position = activity.filtered ? activity.matches[pos] : pos;

				ConfigItem config = activity.entries.get(position);
				holder.codeView.setVisibility(View.VISIBLE);
				holder.codeView.setText(String.format("  %04X", config.getId()));
				bindItem(activity, config, holder);
				break;
			}
			case SEARCH_STRING:
			{
				SearchResult item = activity.searchStrings.get(pos);
				holder.titleView.setText(item.item.getFullName());
				holder.titleView.setSingleLine(false);
				holder.valueView.setVisibility(View.VISIBLE);
				holder.valueView.setBackgroundColor(0);
				holder.valueView.setTextColor(ThemeHelper.primaryColor);
				int typ = item.value.getType();
				int val = item.value.getData();
				holder.valueView.setText(formatValue(activity.strings, typ, val, holder.valueView));
				break;
			}
			case SEARCH_BY_ID:
			{
				ConfigItem item = activity.searchIds.get(pos);
				bindItem(activity, item, holder);
				// The title is set after bindItem so that the full name replaces the short name
				// bindItem wrote.
				holder.titleView.setText(item.getFullName());
				holder.titleView.setSingleLine(false);
				break;
			}
		}

		return view;
	}
}
