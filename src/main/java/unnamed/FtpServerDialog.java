/*
 * Shows the FTP server's status dialog and starts or stops FTPServerService from it. The state is
 * static: dialogShown blocks a second dialog, and running tracks whether refreshHandler and
 * wifiReceiver are registered. statusRefresher holds the lambda that rewrites the open dialog's
 * views from the wifi and service state. The first opening registers the handler and the receiver,
 * and later openings only refresh. Dismissing clears the refresher and, if the service is not
 * running, calls stopServer to unregister both.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.FTPServerService;

import java.io.File;
import java.net.InetAddress;

public final class FtpServerDialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    private static BroadcastReceiver wifiReceiver = new WifiStateReceiver();
    private static boolean dialogShown;
    public static Handler refreshHandler = new RefreshHandler();
    private static boolean running;
    /**
     * Null whenever no dialog is open; it captures that dialog's views.
     */
    static StatusRefresher statusRefresher;

    static {
        // FtpHelper is initialised once, when the class loads, before any dialog or root setting
        // is used.
        FtpHelper.init(App.instance);
    }

    public static void stopServer() {
        // Clears running so that the next dialog registers again. unregisterReceiver throws
        // IllegalArgumentException when the receiver is not registered, and that exception is
        // ignored.
        running = false;
        if (FTPServerService.isRunning()) {
            App.instance.stopService(new Intent(App.instance, FTPServerService.class));
        }
        HandlerRegistry.unregister(refreshHandler);
        try {
            App.instance.unregisterReceiver(wifiReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    static void launchDialog(ContextHelper helper) {
        new ItemListDialog(helper);
    }

    private FtpServerDialog(ContextHelper helper) {
        View dialogView = helper.inflate(R.layout.ftp_server_dialog);
        TextView wifiNameText = dialogView.findViewById(R.id.wifi_name);
        TextView stateText = dialogView.findViewById(R.id.message);
        TextView connectInfoText = dialogView.findViewById(R.id.server_address);
        ImageView wifiIcon = dialogView.findViewById(R.id.wifi_icon);
        AlertDialogHolder tempDialog = helper.newDialogBuilder().setView(dialogView).setPositiveButton(R.string.btn_settings, null)
                .setNegativeButton(R.string.btn_hide, null).setNeutralButton(FTPServerService.isRunning() ? R.string.btn_stop : R.string.btn_start, null).show();
        dialogShown = true;
        final Button toggleButton = tempDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        Button openBrowserButton = tempDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        openBrowserButton.setOnClickListener(new StopClickListener(helper));
        toggleButton.setOnClickListener(this);
        // The start/stop button is visible only while wifi is connected; checkServiceState also
        // stops a running service when there is no wifi.
        toggleButton.setVisibility(checkServiceState() ? View.VISIBLE : View.INVISIBLE);
        tempDialog.setOnDismissListener(this);
        // The lambda captures this dialog's views, so it stays valid only until onDismiss clears
        // it.
        statusRefresher = () -> {
            if (checkServiceState()) {
                WifiManager wifiManager = (WifiManager) App.instance.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                wifiNameText.setText(wifiInfo != null ? wifiInfo.getSSID() : null);
                wifiIcon.setImageResource(R.drawable.ic_wifi_on);
                toggleButton.setVisibility(View.VISIBLE);
                if (FTPServerService.isRunning()) {
                    toggleButton.setText(R.string.btn_stop);
                    stateText.setText(R.string.ftp_server_running);
                    InetAddress inetAddress = FTPServerService.getLocalAddress();
                    // Port 21 is the FTP default and is left out of the address; any other port is
                    // appended after a colon.
                    connectInfoText.setText(inetAddress != null ? "ftp://" + inetAddress.getHostAddress() + (FTPServerService.getPort() == 21 ? "" : ":" + FTPServerService.getPort()) : null);
                } else {
                    toggleButton.setText(R.string.btn_start);
                    stateText.setText(R.string.ftp_server_stopped);
                    connectInfoText.setText(R.string.ftp_server_hint);
                }
            } else {
                wifiNameText.setText(R.string.wifi_not_connected);
                wifiIcon.setImageResource(R.drawable.ic_wifi_off);
                toggleButton.setText(R.string.btn_start);
                toggleButton.setVisibility(View.INVISIBLE);
                stateText.setText(R.string.ftp_server_stopped);
                connectInfoText.setText(R.string.ftp_server_hint);
            }
        };
        // Registration happens once per running period. A dialog reopened while the server still
        // runs only refreshes.
        if (!running) {
            running = true;
            HandlerRegistry.register(refreshHandler);
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            App.instance.registerReceiver(wifiReceiver, filter);
            if (statusRefresher != null) {
                statusRefresher.refresh();
            }
        }else statusRefresher.refresh();
    }

    public static void showDialog(ContextHelper helper) {
        if (!dialogShown)
            new FtpServerDialog(helper);
    }

    public static void setServerRoot(File root) {
        FtpHelper.setRoot(root);
    }

    public static boolean isRunning() {
        return running;
    }

    // Stops the service when there is no usable wifi connection
    private static boolean checkServiceState() {
        if (FTPServerService.isWifiConnected()) {
            return true;
        } else {
            if (FTPServerService.isRunning())
                App.instance.stopService(new Intent(App.instance, FTPServerService.class));
            return false;
        }
    }

    @Override
    public final void onClick(View view) {
        // The config is reloaded before toggling, so a start picks up the current settings.
        FtpHelper.reloadConfig();
        Context context = App.instance;
        Intent service = new Intent(context, FTPServerService.class);
        if (!FTPServerService.isRunning()) {
            context.startService(service);
        } else {
            context.stopService(service);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        statusRefresher = null;
        // A running server keeps its handler and receiver after the dialog is hidden; only a
        // stopped one is fully torn down.
        if (!FTPServerService.isRunning()) {
            stopServer();
        }
        dialogShown = false;
    }
}
