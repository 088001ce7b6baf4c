/*
 * View holder for a list row with a title, a subtitle and an icon, inflated from dual_text_item.
 * Holders are made only through the static create factory, because the constructor is private.
 * updateColors applies the theme's text colours to both lines again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bin.mt.mpro.BinImage;

public final class DualTextItemHolder extends ListItemHolder {
    final TextView titleView;
    final TextView subtitleView;
    final BinImage thumbView;
    /**
     * The ImageCacheCleaner given to create, kept for as long as the holder lives.
     */
    private final ImageCacheCleaner holderCallback;

    private DualTextItemHolder(ContextHelper helper, View itemView, ImageCacheCleaner callback) {
        super(helper, itemView, false, false);
        titleView = (TextView) itemView.findViewById(R.id.listitem_title);
        subtitleView = (TextView) itemView.findViewById(R.id.listitem_subtitle);
        thumbView = (BinImage) itemView.findViewById(R.id.listitem_icon);
        this.holderCallback = callback;
    }

    public static ListItemHolder create(ContextHelper helper, ViewGroup parent, ImageCacheCleaner callback) {
        // attachToRoot is false, so the list adds the row itself. Inflating against the parent
        // still gives the row its layout params.
        return new DualTextItemHolder(helper, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dual_text_item, parent, false), callback);
    }

    @Override
    public final void updateColors() {
        titleView.setTextColor(ThemeHelper.bgColor);
        subtitleView.setTextColor(ThemeHelper.primaryColor);
    }
}
