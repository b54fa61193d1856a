// Stand-in for the push SDK's server (control URL, access node, files), on 127.0.0.1 for runs and tests.
package push;

import com.google.gson.Gson;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;
import com.neusoft.saca.cloudpush.sdk.message.OfflineMessageResp;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Control URL {@code <base>/CloudPushANC/}: register, password, unregister (RegInfo JSON in, AckMessage JSON out),
 * offline (OfflineMessageResp JSON: the confirmed ids leave the device's queue).
 * Access node {@code <base>/node/}: connect?DT=&VC= (a response kept open, one line each: "OK", the queued messages
 * and "OFFLINE:" + their ids, then every message sent as JSON), heartbeat?DT= (200 and an "EXTRA_HEART_BEAT" line
 * while the device is connected), ack?DT=.
 * Files: {@code <base>/files/<name>}.
 */
public class PushServer {
	private final Gson gson = new Gson();
	private final HttpServer http;
	private final Map<String, Device> devices = new LinkedHashMap<>();
	private final Map<String, String[]> keys = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	/** A registered device: one app key on one phone. */
	public static class Device {
		public String appKey, uniqueId, token, code;
		public final List<CloudPushMessage> pending = new ArrayList<>();
		public int connects, heartbeats, acks;
		OutputStream stream;

		public boolean online() {
			return stream != null;
		}
	}

	public PushServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String controlUrl() {
		return baseUrl() + "/CloudPushANC/";
	}

	public void stop() {
		http.stop(0);
	}

	/** Serves {@code data} at the returned URL. */
	public synchronized String putFile(String name, byte[] data) {
		files.put(name, data);
		return baseUrl() + "/files/" + name;
	}

	public synchronized Device device(String appKey) {
		for (Device d : devices.values()) {
			if (d.appKey.equals(appKey)) {
				return d;
			}
		}
		return null;
	}

	/** Sends m to every device of its app key (queued while one is offline); ENC=1 encrypts it with the app's key. */
	public synchronized void send(CloudPushMessage m) {
		m = gson.fromJson(gson.toJson(m), CloudPushMessage.class);
		if (m.getEncrypt() == 1) {
			String[] k = keys(m.getAppKey());
			m.setTitle(EncryptUtil.encryptData(m.getTitle(), k[0], k[1]));
			m.setContent(EncryptUtil.encryptData(m.getContent(), k[0], k[1]));
			m.setExtras(EncryptUtil.encryptData(m.getExtras(), k[0], k[1]));
			m.setAndroidExtras(EncryptUtil.encryptData(m.getAndroidExtras(), k[0], k[1]));
		}
		for (Device d : devices.values()) {
			if (d.appKey.equals(m.getAppKey()) && !(d.online() && write(d, gson.toJson(m)))) {
				d.pending.add(m);
			}
		}
	}

	/** Closes the app's open connections, as a lost network would. */
	public synchronized void drop(String appKey) {
		for (Device d : devices.values()) {
			if (d.appKey.equals(appKey) && d.online()) {
				close(d);
			}
		}
	}

	private String[] keys(String appKey) {
		return keys.computeIfAbsent(appKey, k -> new String[] {UUID.randomUUID().toString(), UUID.randomUUID().toString()});
	}

	private boolean write(Device d, String line) {
		try {
			d.stream.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			d.stream.flush();
			return true;
		} catch (IOException e) {
			d.stream = null;
			return false;
		}
	}

	private void close(Device d) {
		try {
			d.stream.close();
		} catch (IOException e) {
		}
		d.stream = null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String op = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getQuery();
		for (String p : query == null ? new String[0] : query.split("&")) {
			q.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		}
		synchronized (this) {
			Object answer;
			if (path.startsWith("/files/")) {
				byte[] data = files.get(op);
				if (data == null) {
					reply(ex, 404, "no such file");
				} else {
					ex.sendResponseHeaders(200, data.length);
					ex.getResponseBody().write(data);
					ex.close();
				}
				return;
			} else if (op.equals("register") || op.equals("password") || op.equals("unregister")) {
				answer = control(op, gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), RegInfo.class));
			} else if (op.equals("offline")) {
				OfflineMessageResp resp = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), OfflineMessageResp.class);
				Device d = devices.get(resp.getDeviceToken());
				if (d != null) {
					d.pending.removeIf(m -> resp.getMessageIds().contains(m.getMessageId()));
				}
				answer = d == null ? null : Map.of("ok", 1);
			} else {
				Device d = devices.get(q.get("DT"));
				if (d == null) {
					answer = null;
				} else if (op.equals("connect") && d.code.equals(q.get("VC"))) {
					connect(ex, d);
					return;
				} else if (op.equals("heartbeat") && d.online() && write(d, "EXTRA_HEART_BEAT")) {
					d.heartbeats++;
					answer = Map.of("ok", 1);
				} else if (op.equals("ack")) {
					d.acks++;
					answer = Map.of("ok", 1);
				} else {
					answer = null;
				}
			}
			if (answer == null) {
				reply(ex, 410, "unknown device or request");
			} else {
				reply(ex, 200, gson.toJson(answer));
			}
		}
	}

	private Object control(String op, RegInfo reg) {
		String id = reg.getAppKey() + "/" + reg.getUniqueId();
		Device d = null;
		for (Device x : devices.values()) {
			if ((x.appKey + "/" + x.uniqueId).equals(id)) {
				d = x;
			}
		}
		Map<String, Object> ack = new HashMap<>();
		ack.put("appKey", reg.getAppKey());
		if (op.equals("register")) {
			if (d == null) {
				d = new Device();
				d.appKey = reg.getAppKey();
				d.uniqueId = reg.getUniqueId();
				d.token = UUID.randomUUID().toString().replace("-", "");
				devices.put(d.token, d);
			}
			d.code = UUID.randomUUID().toString().replace("-", "");
			ack.put("deviceToken", d.token);
			ack.put("verificationCode", d.code);
			ack.put("accessNodeURL", baseUrl() + "/node/");
		} else if (d == null) {
			return null;
		} else if (op.equals("password")) {
			String[] k = keys(reg.getAppKey());
			ack.put("pwd", k[0]);
			ack.put("salt", k[1]);
		} else {
			if (d.online()) {
				close(d);
			}
			devices.remove(d.token);
			ack.put("deviceToken", d.token);
		}
		return ack;
	}

	private void connect(HttpExchange ex, Device d) throws IOException {
		if (d.online()) {
			close(d);
		}
		ex.sendResponseHeaders(200, 0);
		d.stream = ex.getResponseBody();
		d.connects++;
		write(d, "OK");
		if (!d.pending.isEmpty()) {
			List<String> ids = new ArrayList<>();
			for (CloudPushMessage m : d.pending) {
				write(d, gson.toJson(m));
				ids.add(m.getMessageId());
			}
			write(d, "OFFLINE:" + gson.toJson(Map.of("messageIds", ids)));
		}
	}

	private void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}
}
