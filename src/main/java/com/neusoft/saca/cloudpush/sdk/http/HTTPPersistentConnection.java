/*
 * Talks to the push server over HTTP. login, password and unregister each POST a JSON body on a
 * new thread and report the reply or the error to the listener, tagged with a ConnectionType.
 * start holds a raw socket open on url + "connect": it reports the first body line as CONNECTION,
 * then dispatches every further line as a message or an offline notice. The stoped flag, shared by
 * stop and the reader thread, keeps a close caused by stop from being reported.
 */
package com.neusoft.saca.cloudpush.sdk.http;

import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.JsonUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * 与推送服务器的HTTP通信: 控制URL上的注册/密码/注销 (JSON POST),
 * 接入节点上的长连接 (HTTP/1.0 GET connect, 应答一直不结束, 每行一条消息; "OFFLINE:"开头的行为离线消息通知)、心跳和ack.
 */
public class HTTPPersistentConnection {
	private static final String TAG = "HTTPPersistentConnection";
	/**
	 * Prefix of a stream line carrying an offline notice; only the text after it is passed on.
	 */
	private static final String OFFLINE = "OFFLINE:";
	/**
	 * Ten seconds: the connect and read timeout of every HttpURLConnection and the heartbeat wait.
	 */
	private static final int TIMEOUT = 10000;

	private final String url;
	private final String deviceToken;
	private final String verifyCode;
	private ConnectionListener listener;
	/**
	 * Assigned by the reader thread in start and closed by stop from another thread; closing it
	 * unblocks a pending readLine.
	 */
	private Socket socket;
	/**
	 * Volatile because stop writes it on one thread while the reader thread reads it; nothing in
	 * this class sets it back to false.
	 */
	private volatile boolean stoped = false;

	public HTTPPersistentConnection(String url, String deviceToken, String verifyCode) {
		this.url = url;
		this.deviceToken = deviceToken;
		this.verifyCode = verifyCode;
	}

	/**
	 * Must be set before login, password, unregister or start, since their threads call the
	 * listener without a null check.
	 */
	public void setOnConnectionListener(ConnectionListener listener) {
		this.listener = listener;
	}

	public void login(RegInfo regInfo) {
		request(ConnectionType.LOGIN, "register", regInfo);
	}

	public void password(RegInfo regInfo) {
		request(ConnectionType.PASSWORD, "password", regInfo);
	}

	public void unregister(RegInfo regInfo) {
		request(ConnectionType.UNREGISTER, "unregister", regInfo);
	}

	public void sendAck() {
		// Fire and forget: the reply is dropped and a failure is only logged.
		new Thread(new Runnable() {
			public void run() {
				try {
					send("ack", null);
				} catch (IOException e) {
					CPLog.e(TAG, "ack error", e);
				}
			}
		}).start();
	}

	/**
	 * @return false: 服务器在超时内没有应答
	 */
	public boolean heartbeat() {
		// The GET runs on a separate thread so that the wait below can give up after TIMEOUT.
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			public String call() throws IOException {
				return send("heartbeat", null);
			}
		});
		new Thread(task).start();
		try {
			// A timeout, an interruption or the IOException wrapped in ExecutionException all give
			// false, and the reply body is discarded; after a timeout the worker keeps running
			// until its own read timeout.
			task.get(TIMEOUT, TimeUnit.MILLISECONDS);
			return true;
		} catch (Exception e) {
			CPLog.e(TAG, "heartbeat error", e);
			return false;
		}
	}

	/**
	 * Returns at once; the connection lives on a new thread and reports through the listener.
	 */
	public void start(boolean isSocket) {
		new Thread(new Runnable() {
			public void run() {
				try {
					URL u = new URL(url + "connect" + query());
					SocketFactory factory = "https".equals(u.getProtocol()) ? SSLSocketFactory.getDefault() : SocketFactory.getDefault();
					// getPort is -1 when the URL names no port, so the protocol default is used:
					// 80 for http, 443 for https.
					socket = factory.createSocket(u.getHost(), u.getPort() > 0 ? u.getPort() : u.getDefaultPort());
					if (stoped) {
						socket.close();
					}
					// u.getFile() is the path plus the query, so DT and VC travel in the request
					// line.
					socket.getOutputStream().write(("GET " + u.getFile() + " HTTP/1.0\r\nHost: " + u.getHost() + "\r\n\r\n").getBytes("UTF-8"));
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					String line = reader.readLine();
					// The status line must contain " 200 ", as in "HTTP/1.0 200 OK"; any other
					// status, or an empty stream, ends the attempt through onError.
					if (line == null || !line.contains(" 200 ")) {
						throw new IOException("connect refused: " + line);
					}
					// Headers end at the first empty line.
					while ((line = reader.readLine()) != null && line.length() > 0) {
						// 跳过应答头
					}
					listener.onSuccessful(ConnectionType.CONNECTION, reader.readLine());
					// readLine blocks until the server sends a line; when stop closes the socket,
					// the read ends with null or an exception.
					while ((line = reader.readLine()) != null && !stoped) {
						if (line.startsWith(OFFLINE)) {
							listener.onOfflineMsg(line.substring(OFFLINE.length()));
						} else {
							listener.onMessage(line);
						}
					}
					if (!stoped) {
						stoped = true;
						listener.onConnectionClosed();
					}
				} catch (IOException e) {
					// A failure caused by stop closing the socket stays silent, because stop set
					// the flag first.
					if (!stoped) {
						stoped = true;
						listener.onError(new BaseException("connection error: " + e));
					}
				}
			}
		}).start();
	}

	public void stop() {
		stoped = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			CPLog.e(TAG, "stop error", e);
		}
	}

	public boolean isStoped() {
		return stoped;
	}

	/**
	 * 同步请求 url + path: body为null时GET, 否则POST其JSON.
	 * @return 应答内容
	 */
	public String send(String path, Object body) throws IOException {
		// Runs on the calling thread; an HTTP error status makes getInputStream throw IOException,
		// and the whole reply is buffered in memory as UTF-8.
		HttpURLConnection conn = open(path);
		if (body != null) {
			// Enabling output makes HttpURLConnection send a POST instead of a GET.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(JsonUtil.toJson(body).getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			data.write(buf, 0, n);
		}
		in.close();
		return data.toString("UTF-8");
	}

	/**
	 * One thread per call; the reply reaches the listener tagged with type, which is how
	 * concurrent requests are told apart.
	 */
	private void request(final ConnectionType type, final String path, final Object body) {
		new Thread(new Runnable() {
			public void run() {
				try {
					listener.onSuccessful(type, send(path, body));
				} catch (IOException e) {
					listener.onError(new BaseException(type + " error: " + e));
				}
			}
		}).start();
	}

	private String query() {
		// An empty device token gives no query at all; otherwise both DT and VC are appended.
		return deviceToken.length() > 0 ? "?DT=" + deviceToken + "&VC=" + verifyCode : "";
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url + path + query()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}
}
