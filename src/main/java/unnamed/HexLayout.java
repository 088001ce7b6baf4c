/*
 * Computes and holds the text metrics and colors used to draw a hex editor view. The constructor
 * sets up a shared monospace typeface, density-scaled paddings, tinted menu icons and a color set
 * chosen by ThemeHelper.darkTheme. fitTextSize finds the largest text size at which one line of
 * address, hex digits and characters fits the view width, then derives the character width, line
 * height, baseline and gaps from it. updateWidth and relayout rerun that fit only when the
 * buffer's address width or bytes per line changed since the last fit.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import bin.mt.hex.HexEditView;

public final class HexLayout {
	private final HexBuffer model;
	public Paint paint;
	public float density;
	public float charWidth;
	float textWidth;
	public int selectionColor;
	public int dividerColor;
	public float padding;
	public float minTouchSize;
	public int highlightColor;
	public float smallPadding;
	public int lineHeight;
	public float gap;
	/**
	 * Static, so the font is loaded from assets once and shared by all layouts.
	 */
	public static Typeface typeface;
	/**
	 * The model's addressWidth at the last fit.
	 */
	private int cachedColumns;
	/**
	 * The model's bytesPerLine at the last fit.
	 */
	private int cachedRows;
	public final Drawable menuIconOne;
	public final Drawable menuIconTwo;
	public final Drawable menuIconThree;
	public int viewWidth;
	public int baseline;
	public int gapPx;

    public int tintColor;
    public int tintFaded;
    public int backgroundColor;
    public int accentColor;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int headerColor;
    public int cursorColor;
    public int gridColor;
    public int offsetColor;
    public int caretColor;

	public HexLayout(HexEditView view, HexBuffer model) {
		this.model = model;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if(typeface == null)
			typeface = Typeface.createFromAsset(view.getContext().getAssets(), "Mono.ttf");
		paint.setTypeface(typeface);
		paint.setStrokeWidth(1);
        this.density = view.getContext().getResources().getDisplayMetrics().density;
		this.selectionColor = 0xDD777777;
		this.dividerColor = 0x39777777;
		// Density-scaled values: at density 3, padding is 24 px and minTouchSize is 144 px.
		this.padding = 8 * this.density;
		this.minTouchSize = 48 * this.density;
		this.highlightColor = 0x77666666;
		this.smallPadding = 4 * this.density;

		Resources resources = view.getResources();
		this.menuIconOne = resources.getDrawable(R.drawable.ic_more_vert_black_24dp);
		this.menuIconTwo = resources.getDrawable(R.drawable.ic_ruler_black);
		this.menuIconThree = resources.getDrawable(R.drawable.ic_array_transfer_black);
		// Alpha 0xD2 out of 255; the third icon keeps its own alpha.
		this.menuIconOne.setAlpha(0xD2);
		this.menuIconTwo.setAlpha(0xD2);

		int tColor = ThemeHelper.dividerColor;
		// SRC_IN replaces each icon's colors with the divider color while keeping its shape.
		PorterDuffColorFilter filter = new PorterDuffColorFilter(tColor, PorterDuff.Mode.SRC_IN);
		this.menuIconOne.setColorFilter(filter);
		this.menuIconTwo.setColorFilter(filter);
		this.menuIconThree.setColorFilter(filter);

        tintColor = tColor;
        // Masks the alpha byte with 0x60, so an opaque tint gets alpha 0x60 with its RGB
        // unchanged.
        tintFaded = tColor & 0x60FFFFFF;

        if (ThemeHelper.darkTheme) {
            backgroundColor = 0xFFA97BC6;
            accentColor = 0xFFF0A000;

            primaryTextColor = 0xFF2B2B2B;
            secondaryTextColor = 0xFF2B2B2B;
            headerColor = 0xFF888888;
            cursorColor = 0xFF36383A;
            gridColor = 0xFF777777;
            offsetColor = 0xFF666666;
            caretColor = 0xFF373535;
        } else {
            backgroundColor = 0xFF000000;
            accentColor = 0xFFDD6600;

            primaryTextColor = 0xFFFFFFFF;
            secondaryTextColor = 0xFFECF3FF;
            headerColor = 0xFFB0B0B0;
            cursorColor = 0xFFF0F0F0;
            gridColor = 0xFFA0A0A0;
            offsetColor = 0xFFB0B0B0;
            caretColor = 0xFFFFFAE3;
        }
	}

	public final void fitTextSize(int layoutWidth) {
		this.viewWidth = layoutWidth;
		this.cachedColumns = this.model.addressWidth;
		this.cachedRows = this.model.bytesPerLine;
		// Width left after one and a half paddings; at width 1080 and density 3 this is 1080 - 36
		// = 1044.
		float availWidth = this.viewWidth - padding * 1.5f;
		// Line width in character cells: the address, separators, three cells per byte, extra
		// spacing and one cell per byte for the text column. With addressWidth 8 and 16 bytes per
		// line this is 8+1+48+1+0.5+1+16 = 75.5.
		float f2 = (float) (this.cachedColumns + 1 + this.model.bytesPerLine * 3 + 1) + 0.5f + 1 + this.cachedRows;
		// The first guess uses full width divided by the cell count, about 14.3 for 1080 / 75.5;
		// the loops below correct it in 1% steps because the measured glyph width differs from the
		// text size.
		float fitWidth = this.viewWidth / f2;
		this.paint.setTextSize(fitWidth);
		this.charWidth = this.paint.measureText("0");
		// Too wide, so shrink by 1% until the line fits.
		if (this.charWidth * f2 > availWidth) {
			do {
				fitWidth /= 1.01f;
				this.paint.setTextSize(fitWidth);
				this.charWidth = this.paint.measureText("0");
			} while (this.charWidth * f2 > availWidth);
		} else {
			do {
				float prev = fitWidth;
				fitWidth *= 1.01f;
				this.paint.setTextSize(fitWidth);
				this.charWidth = this.paint.measureText("0");
				// Still narrower than the available width, so keep growing.
				if (this.charWidth * f2 < availWidth) {
				} else {
					// Grew too far, so go back to the last size that fit.
					this.paint.setTextSize(prev);
					this.charWidth = this.paint.measureText("0");
					break;
				}
			} while (true);
		}
		this.textWidth = this.charWidth * f2;
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		// ascent is negative, so descent - ascent is the full glyph height; one extra pixel
		// separates lines.
		this.lineHeight = (int) (fm.descent - fm.ascent) + 1;
		this.baseline = Math.round(-fm.ascent);
		this.gap = this.charWidth * 0.22f;
		this.gapPx = Math.round(this.charWidth * 0.27f);
	}

	final void relayout() {
		updateWidth(viewWidth);
	}

	public final void updateWidth(int width) {
		// Skips when the fit is current or the width is not positive, e.g. before the view has
		// been measured.
		if ((this.cachedColumns == this.model.addressWidth && this.cachedRows == this.model.bytesPerLine) || width <= 0) {
		} else {
			this.fitTextSize(width);
		}
	}
}
