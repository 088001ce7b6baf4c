/*
 * View holder for a single-line list row with a title and an icon, inflated from text_item through
 * the static create factory. The row is inflated without attaching it to the parent. updateColors
 * applies the theme colour again, to the title only.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.mt.mpro.BinImage;

public final class TextItemHolder extends ListItemHolder {
    final TextView title;
    final BinImage thumb;

    private TextItemHolder(ContextHelper helper, View itemView) {
        super(helper, itemView, false, false);
        title = (TextView) itemView.findViewById(R.id.listitem_title);
        thumb = (BinImage) itemView.findViewById(R.id.listitem_icon);
    }

    public static ListItemHolder create(ContextHelper helper, ViewGroup parent) {
        return new TextItemHolder(helper, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_item, parent, false));
    }

    @Override
    public final void updateColors() {
        title.setTextColor(ThemeHelper.bgColor);
    }
}
