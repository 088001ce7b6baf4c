package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the burger icon that its own animation runs, so drawer slides leave it alone meanwhile.
 */
public final class MaterialMenuListener extends AnimatorListenerAdapter {
	boolean running;

	@Override
	public void onAnimationStart(Animator animation) {
		running = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		running = false;
	}
}
