package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;

import bin.mt.mpro.App;

/**
 * The settings update_url (where the update check asks) and http_proxy ("host:port"; unset, the
 * connection is direct).
 */
public final class ProxyResolver {
	static String getProxyUrl() {
		return App.prefs.getString("update_url", "");
	}

	static Proxy getProxy() {
		String proxy = App.prefs.getString("http_proxy", "");
		int colon = proxy.lastIndexOf(':');
		return colon < 0 ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1))));
	}
}
