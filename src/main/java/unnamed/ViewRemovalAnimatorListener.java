/*
 * Closes a float window through an animation: the start callback notifies the service's listener,
 * and the end callback removes the view from the window manager.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import bin.mt.mpro.ArscFloatWindowService;

public final 
class ViewRemovalAnimatorListener implements Animator.AnimatorListener {

  final ArscFloatWindowService service;
  final View witness;
  /**
   * 0 before start, 1 after notifying, 2 after removal, so each action runs at most once even if
   * the animation restarts.
   */
  int step;
  public ViewRemovalAnimatorListener(ArscFloatWindowService service, View view)
  {
    this.service = service;
    witness = view;
    step = 0;
   }
  @Override
  public final void onAnimationCancel(Animator container)
  {

   }
  @Override
  public final void onAnimationEnd(Animator monitor)
  {
    if (step== 1) {
      ArscFloatWindowService.getWindowManager(service).removeViewImmediate(witness);
    
      step++;
    }
   }
  @Override
  public final void onAnimationRepeat(Animator monitor)
  {

   }
  @Override
  public final void onAnimationStart(Animator monitor)
  {
    if (step == 0) {
      ArscFloatWindowService.getListener(service).onWindowClosed();
      step++;
    }
   }
}
