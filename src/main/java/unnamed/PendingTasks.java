/*
 * Keeps two static lists of pending Runnables, uiTasks and threadTasks. Register methods fill them
 * when a dialog opens, and dismiss listeners empty them through the remove methods.
 * awaitServerThenRun and pollServerStatus query the account on a background thread. On success
 * they run every uiTask on the UI thread; on a failing status they clear the account and restore
 * the toolbar title. Each list is locked on itself. Draining copies and clears the list under the
 * lock, then runs the copy outside the lock.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.Main;
import bin.mt.mpro.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PendingTasks {
  private static final ArrayList<Runnable> uiTasks = new ArrayList<>();
  private static final ArrayList<Runnable> threadTasks = new ArrayList<>();
  /**
   * Shown while the account server checks a store purchase.
   */
  static ProgressDialogHelper progress;

  /**
   * Opens an ApkCompiler, sends a type-16 request carrying the device id, code and type, then
   * closes the connection. Status 0 returns the reply text, status 1 throws a version error and
   * any other status throws a parameter error. If the compiler fails to connect, it throws before
   * anything is sent.
   */
  static String requestText(int code, int type) throws IOException {
    ApkCompiler compiler = new ApkCompiler();
    if (!compiler.connected) {
      throw new IOException(App.instance.getString(R.string.error_compiler_create));
    }
    CompileRequest request = new CompileRequest((short) 16);
    request.setArgument(0, DeviceUtils.deviceId());
    request.setCode(code);
    request.setType(type);
    CompileResult result = compiler.send(request, 0);
    compiler.close();
    switch (result.status()) {
      case 0:
        return result.readText();
      case 1:
        throw new IOException(App.instance.getString(R.string.error_compiler_version));
      default:
        throw new IOException(App.instance.getString(R.string.error_compiler_param));
    }
  }

  public static void awaitServerThenRun(final Activity activity) {
    new Thread(() -> {
      long time = DeviceUtils.accountStamp();
      // Retry delays add up to 89 s over ten attempts: 1+2+3+3+5+5+10+10+20+30.
      int[] sleeps = {1000, 2000, 3000, 3000, 5000, 5000, 10000, 10000, 20000, 30000};
      // Re-check the account up to ten times until it fails or its state changes
      for (int i = 0; i < 10; i++) {
        SystemClock.sleep(sleeps[i]);
        int status = DeviceUtils.refreshAccount(activity);
        // Status -1 is retried after the next delay, and stays silent if it is still -1 after the
        // last one.
        if (status == -1) {
          continue;
        }
        // Any other non-zero status logs the user out on the UI thread and ends the loop.
        if (status != 0) {
          activity.runOnUiThread(() -> {
            DeviceUtils.clearAccount();
            FrameworkLoader.reset();
            if (activity instanceof Main) {
              ((Main) activity).topToolbar.setTitle(R.string.item_account);
            } else {
              WeakReference<Main> ref = Main.instance;
              if (ref != null) {
                Main context = ref.get();
                if (context != null) {
                  context.topToolbar.setTitle(R.string.item_account);
                }
              }
            }
            AccountObservers.notifyChanged();
          });
          return;
        }
        // Status 0 alone is not enough: uiTasks run only once the account stamp differs from the
        // one read before the loop. If it never changes, the thread ends without running them.
        if (time != DeviceUtils.accountStamp()) {
          activity.runOnUiThread(() -> {
            Runnable[] runnables;
            synchronized (uiTasks) {
              runnables = uiTasks.toArray(new Runnable[uiTasks.size()]);
              uiTasks.clear();
            }
            for (Runnable runnable : runnables) {
              runnable.run();
            }
            AccountObservers.notifyChanged();
          });
          return;
        }
      }
    }
    ).start();
    // threadTasks are drained at once on the calling thread, without waiting for the background
    // check.
    Runnable[] runnables;
    synchronized (threadTasks) {
      runnables = threadTasks.toArray(new Runnable[threadTasks.size()]);
      threadTasks.clear();
    }
    for (Runnable runnable : runnables) {
      runnable.run();
    }
  }

  /**
   * A package name of length 18 goes straight to showText. Otherwise PackageVerifyTask starts only
   * when PackageChecker reports a valid result whose versionCode is at least 570425345.
   */
  public static void verifyAndShow(BaseActivity activity, int size) {
    if (activity.getPackageName().length() == 18) {
      activity.showText(new String(new char[]{}));
    } else {
      PackageCheckResult result = PackageChecker.check(activity, "", true);
      if (result.isValid() && result.versionCode() >= 570425345) {
        result.setName("");
        new PackageVerifyTask(activity, size, result).start();
      } else {
        activity.showText(new String(new char[]{}));
      }
    }
  }

  static final void removeUiTask(Runnable runnable) {
    synchronized (uiTasks) {
      uiTasks.remove(runnable);
    }
  }

  /**
   * Does nothing when skipRefresh is set. Otherwise it queues a DialogRefreshTask and sets a
   * dismiss listener that receives both the task and the text view.
   */
  public static void registerUiTask(AlertDialogHolder holder, TextView wrapper) {
    if (DeviceUtils.skipRefresh()) {
      return;
    }
    DialogRefreshTask thread = new DialogRefreshTask(holder);
    synchronized (uiTasks) {
      uiTasks.add(thread);
    }
    holder.setOnDismissListener(new RefreshTextDismissListener(thread, wrapper));
  }

  /**
   * Makes a single check. Unlike awaitServerThenRun, status 0 runs uiTasks without comparing
   * account stamps, and -1 ends with no action.
   */
  public static void pollServerStatus(Activity activity) {
    new Thread(() -> {
      int status = DeviceUtils.refreshAccount(activity);
      if (status == -1) {
        return;
      }
      if (status == 0) {
        activity.runOnUiThread(() -> {
          Runnable[] runnables;
          synchronized (uiTasks) {
            runnables = uiTasks.toArray(new Runnable[uiTasks.size()]);
            uiTasks.clear();
          }
          for (Runnable runnable : runnables) {
            runnable.run();
          }
          AccountObservers.notifyChanged();
        });
      } else {
        activity.runOnUiThread(() -> {
          DeviceUtils.clearAccount();
          FrameworkLoader.reset();
          if (activity instanceof Main) {
            ((Main) activity).topToolbar.setTitle(R.string.item_account);
          } else {
            WeakReference<Main> ref = Main.instance;
            if (ref != null) {
              Main context = ref.get();
              if (context != null) {
                context.topToolbar.setTitle(R.string.item_account);
              }
            }
          }
          AccountObservers.notifyChanged();
        });
      }
    }
    ).start();
  }

  public static void showVerification(BaseActivity activity, int total) {
    new VerifyTask(activity, total).start();
  }

  static final void removeThreadTask(Runnable runnable) {
    synchronized (threadTasks) {
      threadTasks.remove(runnable);
    }
  }

  static final void removeAndResetText(Runnable runnable, TextView wrapper) {
    synchronized (uiTasks) {
      uiTasks.remove(runnable);
    }
    // The expiry text is set 800 ms later through the view's own message queue.
    wrapper.postDelayed(() -> wrapper.setText(PurchaseMenu.getExpiryText()), 800);
  }

  public static void registerThreadTask(AlertDialogHolder holder) {
    if (DeviceUtils.skipRefresh()) {
      return;
    }
    DialogRefreshTask r = new DialogRefreshTask(holder);
    synchronized (threadTasks) {
      threadTasks.add(r);
    }
    // This replaces any dismiss listener the holder already had.
    holder.setOnDismissListener(new ThreadTaskDismissListener(r));
  }

  /**
   * Queues an ExpiryTextTask bound to the text view. The dismiss listener receives only the task.
   */
  public static void registerUiTaskOnDismiss(AlertDialogHolder holder, TextView wrapper) {
    if (DeviceUtils.skipRefresh()) {
      return;
    }
    ExpiryTextTask thread = new ExpiryTextTask(wrapper);
    synchronized (uiTasks) {
      uiTasks.add(thread);
    }
    holder.setOnDismissListener(new UiTaskDismissListener(thread));
  }

  public static void showProgress(Main main) {
    progress = new ProgressDialogHelper(main, R.string.wait).show();
  }

  /**
   * Shows a purchase dialog, which closes as a purchase is taken up.
   */
  static void showDialog(AlertDialogHolder holder) {
    // The dialog is shown before its task is registered. When skipRefresh is set, no task or
    // dismiss listener is added.
    holder.show();
    registerThreadTask(holder);
  }

  public static void showDetailDialog(BillingResponse helper, Main main, String orderId) {
    new OrderDetailTask(main, orderId, helper).execute();
  }
}
