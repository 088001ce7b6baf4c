package bin.mt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ThemeHelper;

/**
 * The bottom toolbar: five slots in one view. One click and one long-click listener serve all
 * slots and read pressedIndex. The alternate set (back, forward, select, up, refresh) is shown
 * while the actions are enabled; otherwise the selection set (select all, invert, cancel, range,
 * actions).
 */
public class PaperToolbar extends View {
	private static final String[] NAVIGATION = {"\u25C0", "\u25B6", "\u2611", "\u25B2", "\u21BB"};
	private static final String[] SELECTION = {"\u2611", "\u25D1", "\u2715", "\u2195", "\u22EF"};
	public boolean alternate = true;
	public int pressedIndex = -1;
	private final boolean[] enabled = {true, true, true, true, true};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PaperToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setItemEnabled(int index, boolean enabled) {
		this.enabled[index] = enabled;
		invalidate();
	}

	public boolean isItemEnabled(int index) {
		return !alternate || enabled[index];
	}

	public void setActionsEnabled(boolean enabled) {
		alternate = enabled;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			pressedIndex = Math.max(0, Math.min(4, (int) (event.getX() * 5 / getWidth())));
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final String[] icons = alternate ? NAVIGATION : SELECTION;
		final float slot = getWidth() / 5f;
		final float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
		for (int i = 0; i < 5; i++) {
			paint.setColor(ThemeHelper.darkTheme ? 0xFFE0E0E0 : 0xFF424242);
			if (!isItemEnabled(i)) paint.setAlpha(80);
			canvas.drawText(icons[i], slot * i + slot / 2, y, paint);
		}
	}
}
