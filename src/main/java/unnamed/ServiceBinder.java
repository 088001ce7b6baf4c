/*
 * Binder that hands clients the float-window service; shutdown tells the service's listener that
 * the window closed.
 */
package unnamed;

import android.os.Binder;

import bin.mt.mpro.ArscFloatWindowService;

public final 
class ServiceBinder extends Binder {

  public final ArscFloatWindowService service;
  private ServiceBinder(ArscFloatWindowService service)
  {
    this.service = service;
   }
  /**
   * The byte argument is ignored.
   */
  public ServiceBinder(ArscFloatWindowService service, byte unused)
  {
    this(service);
   }
  public final void shutdown() {
    ArscFloatWindowService.getListener(service).onWindowClosed();
   }
}
