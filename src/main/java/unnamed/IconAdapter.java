/*
 * Feeds a list in the DexEditor screen whose rows depend on the editor's current mode.
 * DexModeMap.modes maps that mode to one of eight layouts, and getCount and getView switch on the
 * same value, so the two must stay in step. The constructor draws six lettered circle bitmaps, one
 * per color from DexEditor.getIconColors, plus a default icon in the accent color, and getView
 * assigns these to rows. Each row reuses one inflated item_list view whose title, icon and
 * subtitle are chained through view tags.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.App;

import java.util.ArrayList;

public final class IconAdapter extends BaseAdapter {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Icons are 32dp square with a 15dp circle centered at 16dp, leaving a 1dp margin where part
     * of the drop shadow set in the constructor can show.
     */
    private final int iconSize = DensityUtil.dp(32);
    private final int iconCenter = DensityUtil.dp(16);
    private final int iconRadius = DensityUtil.dp(15);
    final DexEditor editor;
    //C, S, I, F, M, J
    private Bitmap classIcon, stringIcon, intIcon, floatIcon, methodIcon, longIcon;
    /**
     * Accent-colored circle with the method drawable on top; it is used for package rows in mode
     * 2.
     */
    private Bitmap defaultIcon;

    private IconAdapter(DexEditor dexEditor) {
        this.editor = dexEditor;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShadowLayer(2.5F, 1.0F, 1.0F, 0x64000000);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextSize(DensityUtil.sp(20));
        initIcons();
    }

    /**
     * The byte argument is unused and only separates this constructor from the private one.
     */
    IconAdapter(DexEditor dexEditor, byte _ig0) {
        this(dexEditor);
    }

    private void initIcons() {
        textPaint.setColor(0xffffffff);
        // White letters are dimmed to alpha 200 in the dark theme and are fully opaque otherwise;
        // the default icon's drawable follows the same rule below.
        if(ThemeHelper.darkTheme) {
            textPaint.setAlpha(200);
        } else {
            textPaint.setAlpha(255);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // textCenter works out to iconRadius minus the midpoint of top and bottom, which puts the
        // text box's middle at iconRadius; with top -20 and bottom 5, textOffset is 12.5 and the
        // baseline lands at iconRadius + 7.5.
        float textOffset = (metrics.bottom - metrics.top) / 2.0F;
        float textCenter = iconRadius - metrics.top - textOffset;
        // Letters and the colors from getIconColors are paired by index, and the bitmaps go to the
        // fields in the same order, so getIconColors must supply at least six colors.
        String[] texts = new String[]{"C", "S", "I", "F", "M", "J"};
        Bitmap[] bitmaps = new Bitmap[6];
        for(int i = 0; i < 6; i++) {
            fillPaint.setColor(DexEditor.getIconColors(editor)[i]);
            Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawCircle(iconCenter, iconCenter, iconRadius, fillPaint);
            canvas.drawText(texts[i], iconCenter, textCenter, textPaint);
            bitmaps[i] = bitmap;
        }
        classIcon = bitmaps[0];
        stringIcon = bitmaps[1];
        intIcon = bitmaps[2];
        floatIcon = bitmaps[3];
        methodIcon = bitmaps[4];
        longIcon = bitmaps[5];
        // fillPaint is shared with the letter icons, so its color is switched to the accent color
        // only after all six are drawn.
        fillPaint.setColor(AppSettings.accentColor);
        defaultIcon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(defaultIcon);
        canvas.drawCircle(iconCenter, iconCenter, iconRadius, fillPaint);
        Drawable icon = App.resources.getDrawable(R.drawable.ic_method_white_24dp);
        // Here iconCenter serves as the drawable's size: offset is (32dp - 16dp) / 2 = 8dp, so the
        // drawable fills the square from 8dp to 24dp, centered in the icon.
        int offset = (iconSize - iconCenter) / 2;
        icon.setBounds(offset, offset, offset + iconCenter, offset + iconCenter);
        icon.setAlpha(ThemeHelper.darkTheme ? 200 : 255);
        icon.draw(canvas);
    }

    @Override
    public final int getCount() {
        // The editor's mode is 1-based, hence the - 1 when indexing DexModeMap.modes; any mapped
        // value outside 1 to 8 gives an empty list.
        switch(DexModeMap.modes[DexEditor.getMode(editor) - 1]) {
            // Mode 1 has two fixed rows and mode 3 has four, matching the position cases in
            // getView.
            case 1:
                return 2;
            case 2:
                // Sub-packages come first, then classes; a missing current package gives no rows.
                return DexEditor.getCurrentPackage(editor) == null ?
                    0 : DexEditor.getCurrentPackage(editor).packages.size() + DexEditor.getCurrentPackage(editor).classNames.size();
            case 3:
                return 4;
            case 4:
                // Mode 4 shows getItems followed by getOtherItems, and mode 8 shows static fields
                // followed by instance fields, so each count is the sum of both lists.
                return DexEditor.getItems(editor).size() + DexEditor.getOtherItems(editor).size();
            case 5:
                // Modes 5 and 6 list the result at the top of their stacks, read through peek.
                return DexEditor.getClassResults(editor).peek().items.size();
            case 6:
                return DexEditor.getMemberResults(editor).peek().items.size();
            case 7:
                // While filtering, only the first getMatchCount entries of getMatches are shown,
                // each an index into getStrings.
                return DexEditor.isFiltering(editor) ?
                    DexEditor.getMatchCount(editor) : DexEditor.getStrings(editor).length;
            case 8:
                return DexEditor.getStaticFieldList(editor).size() + DexEditor.getInstanceFieldList(editor).size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        TextView title;
        ImageView icon;
        TextView subtitle;
        // A new row stores the title in the view's tag, the icon in the title's tag and the
        // subtitle in the icon's tag, and a recycled row walks the same chain back.
        if(itemView == null) {
            itemView = editor.getLayoutInflater().inflate(R.layout.item_list, parent, false);
            title = (TextView) itemView.findViewById(R.id.word);
            itemView.setTag(title);
            icon = (ImageView) itemView.findViewById(R.id.logo);
            title.setTag(icon);
            subtitle = (TextView) itemView.findViewById(R.id.translation);
            icon.setTag(subtitle);
        } else {
            title = (TextView) itemView.getTag();
            icon = (ImageView) title.getTag();
            subtitle = (TextView) icon.getTag();
        }
        // Visibility is reset on every call because a recycled row may come from a mode that
        // showed the subtitle or hid the icon.
        icon.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);
        switch(DexModeMap.modes[DexEditor.getMode(editor) - 1]) {
            case 1: {
                switch(position) {
                    case 0: {
                        title.setText(R.string.object_header);
                        icon.setImageBitmap(classIcon);
                        break;
                    }
                    case 1: {
                        title.setText(R.string.string_location);
                        icon.setImageBitmap(stringIcon);
                        break;
                    }
                }
                break;
            }
            case 2: {
                // getCurrentPackage is not null here, since getCount returns 0 rows when it is.
                if(position < DexEditor.getCurrentPackage(editor).packages.size()) {
                    title.setText(DexEditor.getCurrentPackage(editor).packages.get(position).name);
                    icon.setImageBitmap(defaultIcon);
                } else {
                    // Positions past the sub-packages are shifted into classNames; with 3
                    // packages, position 5 shows classNames.get(2).
                    position -= DexEditor.getCurrentPackage(editor).packages.size();
                    title.setText(DexEditor.getCurrentPackage(editor).classNames.get(position));
                    icon.setImageBitmap(classIcon);
                }
                break;
            }
            case 3: {
                switch(position) {
                    case 0: {
                        title.setText(R.string.integer_location);
                        icon.setImageBitmap(intIcon);
                        break;
                    }
                    case 1: {
                        title.setText(R.string.float_location);
                        icon.setImageBitmap(floatIcon);
                        break;
                    }
                    case 2: {
                        title.setText(R.string.method_location);
                        icon.setImageBitmap(methodIcon);
                        break;
                    }
                    case 3: {
                        title.setText(R.string.long_location);
                        icon.setImageBitmap(longIcon);
                        break;
                    }
                }
                break;
            }
            case 4: {
                subtitle.setVisibility(View.VISIBLE);
                ArrayList<WordItem> list;
                // Positions at or past getItems().size() fall through to getOtherItems, shifted
                // down by that size.
                if(position >= DexEditor.getItems(editor).size()) {
                    list = DexEditor.getOtherItems(editor);
                    position -= DexEditor.getItems(editor).size();
                } else {
                    list = DexEditor.getItems(editor);
                }
                WordItem item = list.get(position);
                title.setText(item.signature.name.data.value);
                subtitle.setText(item.signature.getDescriptor());
                icon.setImageBitmap(methodIcon);
                break;
            }
            case 5: {
                String text = DexEditor.getClassResults(editor).peek().items.get(position).type.getDescriptor();
                // Descriptors lose their first and last characters, so "Lcom/a/B;" is shown as
                // "com/a/B".
                title.setText(text.substring(1, text.length() - 1));
                icon.setImageBitmap(classIcon);
                break;
            }
            case 6: {
                subtitle.setVisibility(View.VISIBLE);
                MemberDef item = DexEditor.getMemberResults(editor).peek().items.get(position);
                title.setText(item.signature.name.data.value);
                subtitle.setText(item.signature.getDescriptor());
                icon.setImageBitmap(methodIcon);
                break;
            }
            case 7: {
                title.setText(DexEditor.getStrings(editor)[DexEditor.isFiltering(editor) ?
                                                                    DexEditor.getMatches(editor)[position] : position].data.value);
                icon.setVisibility(View.GONE);
                break;
            }
            case 8: {
                subtitle.setVisibility(View.VISIBLE);
                ArrayList<MemberEntry> list;
                // Same split as mode 4: static fields first, then instance fields.
                if(position >= DexEditor.getStaticFieldList(editor).size()) {
                    list = DexEditor.getInstanceFieldList(editor);
                    position -= DexEditor.getStaticFieldList(editor).size();
                } else {
                    list = DexEditor.getStaticFieldList(editor);
                }
                MemberEntry item = list.get(position);
                title.setText(item.signature.name.data.value);
                subtitle.setText(item.signature.getDescriptor());
                icon.setImageBitmap(floatIcon);
                break;
            }
        }
        return itemView;
    }
}
