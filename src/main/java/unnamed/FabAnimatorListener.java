package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import bin.mt.mpro.Main;

/**
 * Takes a pane's two buttons off the screen once they have slid or faded out.
 */
public final class FabAnimatorListener extends AnimatorListenerAdapter {
	private final FloatingActionButton first;
	private final FloatingActionButton second;

	public FabAnimatorListener(Main main, FloatingActionButton first, FloatingActionButton second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		first.setVisibility(View.GONE);
		second.setVisibility(View.GONE);
	}
}
