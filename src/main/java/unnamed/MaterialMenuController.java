/*
 * Draws the burger icon and keeps it in step with a DrawerLayout. While the drawer slides, the
 * offset sets the icon's shape directly, unless a state animation is running. When the drawer is
 * fully opened or closed, iconState is recorded and the icon animates to the arrow or to the bars.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The burger icon and its state. It follows the drawer: bars when closed, an arrow when open.
 */
public class MaterialMenuController extends DrawerLayout.SimpleDrawerListener {
	public final Icon drawable;
	/**
	 * Follows only the open and closed events, not positions reached part way through a slide.
	 */
	public MenuIconState iconState = MenuIconState.BURGER;

	public MaterialMenuController(Context context, int color, MaterialStrokeStyle stroke) {
		drawable = new Icon(context, color, stroke);
	}

	public final void setColor(int color) {
		drawable.paint.setColor(color);
		drawable.invalidateSelf();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		// The slide does not overwrite the shape while an animation driven by the listener is
		// running.
		if (drawable.animationListener == null || !drawable.animationListener.running)
			drawable.setTransformation(slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		iconState = MenuIconState.ARROW;
		drawable.animateIconState(iconState);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		iconState = MenuIconState.BURGER;
		drawable.animateIconState(iconState);
	}

	/**
	 * Three bars that turn into a left arrow as the transformation goes from 0 to 1.
	 */
	public static final class Icon extends Drawable {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;
		private float transformation;
		public MaterialMenuListener animationListener;

		Icon(Context context, int color, MaterialStrokeStyle stroke) {
			density = context.getResources().getDisplayMetrics().density;
			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.SQUARE);
			paint.setStrokeWidth(stroke.width * density);
		}

		public void setIconState(MenuIconState state) {
			setTransformation(state == MenuIconState.ARROW ? 1f : 0f);
		}

		public void animateIconState(MenuIconState state) {
			// ObjectAnimator drives the "transformation" property through getTransformation and
			// setTransformation, over 200 ms from the current value.
			final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "transformation", transformation,
					state == MenuIconState.ARROW ? 1f : 0f).setDuration(200L);
			// Attaching the listener is what lets onDrawerSlide see that an animation is running.
			if (animationListener != null) animator.addListener(animationListener);
			animator.start();
		}

		public float getTransformation() {
			return transformation;
		}

		public void setTransformation(float transformation) {
			this.transformation = transformation;
			invalidateSelf();
		}

		@Override
		public void draw(Canvas canvas) {
			final Rect bounds = getBounds();
			// The line spans 9dp on each side of the centre, and the outer bars start 5dp above
			// and below it.
			final float half = 9 * density;
			final float gap = 5 * density;
			final float t = transformation;
			final float left = bounds.exactCenterX() - half;
			final float right = bounds.exactCenterX() + half;
			final float y = bounds.exactCenterY();
			// The middle bar stays the same throughout.
			canvas.drawLine(left, y, right, y, paint);
			// The outer bars swing from the full width at +-gap to the arrow's halves.
			final float endX = right - t * half;
			// At density 2 (half 18, gap 10) and t 0.5, the outer bars start 5 px off the centre
			// line and end 9 px short of the right, at 14 px from centre; at t 1 they meet at the
			// left tip and end at the centre, 18 px up and down.
			final float endY = gap + t * (half - gap);
			canvas.drawLine(left, y - gap * (1 - t), endX, y - endY, paint);
			canvas.drawLine(left, y + gap * (1 - t), endX, y + endY, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			// A 24dp square, converted to pixels.
			return (int) (24 * density);
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) (24 * density);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			// TRANSLUCENT because only the strokes are painted.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
