// Stand-in for the account and licence server (not rebuilt here); see the class comment.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the account server, which is not rebuilt here. A test starts it on 127.0.0.1 and
 * points the setting account_server ("127.0.0.1:" + port()) at it. It keeps accounts in memory:
 * register (2001 name taken, 2002 email taken), login (2011 no such account, 2012 wrong password),
 * user info, nickname, email, password change, and a new password for a code it would mail
 * (lastCode holds it instead). It reads an uploaded keystore with the JDK's KeyStore. Every
 * licence, VIP, premium, purchase and registration-code question it answers with no: no account
 * is VIP or premium, nothing expires in the future, no purchase or code is accepted.
 */
public final class AccountServer extends Thread {
	private final ServerSocket server;
	private final HashMap<String, JSONObject> accounts = new HashMap<>();
	private final HashMap<String, String> sessions = new HashMap<>();
	public volatile String lastCode;

	public AccountServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
		start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/**
	 * An account as registering it would make, for a test to log in to.
	 */
	public synchronized void add(String name, String password, String email) throws Exception {
		accounts.put(name, new JSONObject().put("name", name).put("nick", name).put("password", hash(password)).put("email", email)
				.put("date", System.currentTimeMillis()));
	}

	private static String hash(String password) throws Exception {
		return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))));
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				int command = in.readShort();
				String[] a = {"", "", "", ""};
				for (int i = 0, n = in.readByte(); i < n; i++) a[i] = in.readUTF();
				in.readInt();
				in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				int status;
				synchronized (this) {
					status = answer(command, a, body, new DataOutputStream(answer));
				}
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.writeInt(status);
				out.writeInt(answer.size());
				answer.writeTo(out);
				out.flush();
			} catch (Exception ignored) {
			}
		}
	}

	private int answer(int command, String[] a, byte[] body, DataOutputStream out) throws Exception {
		JSONObject account = command == 3 || command == 4 || command == 5 || command == 8 || command == 11 ? accounts.get(sessions.get(a[0])) : find(a[0]);
		switch (command) {
			case 1: // login: name or email, password, device
				if (account == null) return 2011;
				if (!account.getString("password").equals(a[1])) return 2012;
				String token = UUID.randomUUID().toString();
				sessions.put(token, account.getString("name"));
				return send(out, info(account).put("token", token));
			case 2: // register: name, password, email
				if (accounts.containsKey(a[0])) return 2001;
				if (find(a[2]) != null) return 2002;
				accounts.put(a[0], new JSONObject().put("name", a[0]).put("nick", a[0]).put("password", a[1]).put("email", a[2])
						.put("date", System.currentTimeMillis()));
				return send(out, new JSONObject());
			case 3: // bind email: session, password, email
				if (account == null) return 2013;
				if (!account.getString("password").equals(a[1])) return 2012;
				JSONObject other = find(a[2]);
				if (other != null && other != account) return 2002;
				return send(out, info(account.put("email", a[2])));
			case 4: // change password: session, old, new
				if (account == null) return 2013;
				if (!account.getString("password").equals(a[1])) return 2012;
				account.put("password", a[2]);
				return send(out, new JSONObject());
			case 5: // nickname: session, nickname
				if (account == null) return 2013;
				return send(out, info(account.put("nick", a[1])));
			case 6: // mail a code: name, email
				if (account == null || !account.getString("email").equalsIgnoreCase(a[1])) return 2030;
				lastCode = String.valueOf(100000 + new Random().nextInt(900000));
				account.put("code", lastCode);
				return send(out, new JSONObject());
			case 7: // the code: a new password
				if (account == null || !a[1].equals(account.optString("code", null))) return 2033;
				String password = Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);
				account.remove("code");
				account.put("password", hash(password));
				return send(out, new JSONObject().put("code", password));
			case 8: // user info: session
				return account == null ? 2013 : send(out, info(account));
			case 9: // purchase options: none
				return send(out, new JSONObject().put("text", "").put("options", new org.json.JSONArray()));
			case 11: // keystore: session, store password, alias, key password
				return account == null ? -2 : keystore(a, body, out);
			case 16: // a payload for a store purchase
				out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
				return 0;
			default: // registration codes, purchases, compiling: refused
				return 2;
		}
	}

	private JSONObject find(String nameOrEmail) throws JSONException {
		for (JSONObject account : accounts.values())
			if (account.getString("name").equals(nameOrEmail) || account.getString("email").equalsIgnoreCase(nameOrEmail))
				return account;
		return null;
	}

	/**
	 * What the program learns about an account: never VIP, premium or paid up.
	 */
	private static JSONObject info(JSONObject account) throws JSONException {
		return new JSONObject().put("name", account.get("name")).put("nick", account.get("nick")).put("email", account.get("email"))
				.put("date", account.get("date")).put("expiry", 0).put("vip", false).put("premium", false);
	}

	private static int send(DataOutputStream out, JSONObject json) throws IOException {
		out.write(json.toString().getBytes(StandardCharsets.UTF_8));
		return 0;
	}

	/**
	 * -3 the store cannot be opened with the first field, -4 the second names no key, -5 the key
	 * does not open with the third; else 1 with the certificate and the PKCS#8 key.
	 */
	private static int keystore(String[] a, byte[] data, DataOutputStream out) throws Exception {
		KeyStore store = null;
		for (String type : new String[]{"JKS", "PKCS12"}) {
			try {
				store = KeyStore.getInstance(type);
				store.load(new ByteArrayInputStream(data), a[1].toCharArray());
				break;
			} catch (IOException e) {
				store = null;
			}
		}
		if (store == null) return -3;
		if (!store.isKeyEntry(a[2])) return -4;
		Key key;
		try {
			key = store.getKey(a[2], a[3].toCharArray());
		} catch (UnrecoverableKeyException e) {
			return -5;
		}
		Certificate certificate = store.getCertificate(a[2]);
		out.writeInt(certificate.getEncoded().length);
		out.write(certificate.getEncoded());
		out.writeInt(key.getEncoded().length);
		out.write(key.getEncoded());
		return 1;
	}
}
