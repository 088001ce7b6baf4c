/*
 * Runs the FTP server while the service exists. onCreate opens a listening socket on
 * ServerConfig.defaults.port, hands it to a ServerThread and records the instance and the bound
 * port. onDestroy clears the instance, closes the socket and closes every recorded client session.
 * HandlerRegistry is notified after each start attempt and after each stop. Sessions come in
 * through addClient, which prunes dead ones as it adds.
 */
package bin.mt.mpro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ClientSession;
import unnamed.ErrorLogger;
import unnamed.HandlerRegistry;
import unnamed.ServerConfig;
import unnamed.ServerThread;

/** The FTP server: listens on the configured port while the service runs. */
public final class FTPServerService extends Service {
	/**
	 * Set only after the socket opened and the thread started, so isRunning is false after a
	 * failed start.
	 */
	private static FTPServerService instance;
	/**
	 * Read from the bound socket rather than the configuration. With a configured port of 0 it
	 * holds the port the system picked. The value stays after the service stops.
	 */
	private static int port;
	private ServerThread thread;
	/**
	 * Every access holds this list's own lock.
	 */
	private final ArrayList<ClientSession> clients = new ArrayList<>();

	public static boolean isRunning() {
		return instance != null;
	}

	public static int getPort() {
		return port;
	}

	/** The device's Wi-Fi address, or null without one. */
	public static InetAddress getLocalAddress() {
		int ip = ((WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
		try {
			return ip == 0 ? null : InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
		} catch (UnknownHostException e) {
			return null;
		}
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = ((ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		try {
			// If the port cannot be bound, the error is logged and the service stops itself with
			// instance still null.
			ServerSocket socket = new ServerSocket(ServerConfig.defaults.port);
			port = socket.getLocalPort();
			thread = new ServerThread(socket, this);
			thread.start();
			instance = this;
		} catch (IOException e) {
			ErrorLogger.log(e);
			stopSelf();
		}
		// Runs whether the start succeeded or failed, so listeners can read isRunning either way.
		HandlerRegistry.notifyHandlers();
	}

	@Override
	public final void onDestroy() {
		// Cleared first, so isRunning is already false while the shutdown runs.
		instance = null;
		if (thread != null) {
			try {
				thread.serverSocket.close();
			} catch (IOException ignored) {
			}
		}
		synchronized (clients) {
			for (ClientSession client : clients) {
				client.close();
			}
		}
		HandlerRegistry.notifyHandlers();
		super.onDestroy();
	}

	public final void addClient(ClientSession client) {
		synchronized (clients) {
			// Sessions that are no longer alive are dropped on each add, so the list does not grow
			// with every past connection.
			for (Iterator<ClientSession> it = clients.iterator(); it.hasNext(); ) {
				if (!it.next().isAlive()) {
					it.remove();
				}
			}
			clients.add(client);
		}
	}

	@Override
	public final IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started and stopped.
		return null;
	}
}
