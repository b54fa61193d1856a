// Stand-in for the campus API server (tp_up/dcp interfaces, avatar upload, file downloads, web pages), on 127.0.0.1.
package campus;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CampusServer {
	private static final Gson GSON = new Gson();
	private static final String IFS = "/tp_up/up/mobile/ifs/", UPLOAD = "/tp_up/up/mobile/mobileupload/";
	private static CampusServer running;
	private final HttpServer server;
	private final String base;
	private final JsonObject data;
	private final Map<String, byte[]> files = new HashMap<>();

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static synchronized CampusServer start() {
		if (running != null) {
			running.stop();
		}
		try {
			running = new CampusServer();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return running;
	}

	private CampusServer() throws IOException {
		base = Files.readAllLines(Paths.get("src/main/assets/server.prop")).get(0).trim();
		String text = Files.readString(Paths.get("stubs/server/campus/data.json")).replace("{base}", base);
		data = JsonParser.parseString(text).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(base).getPort()), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
		synchronized (CampusServer.class) {
			if (running == this) {
				running = null;
			}
		}
	}

	/** The data that the answers are computed from, for a test to change. */
	public JsonObject data() {
		return data;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		try {
			if (path.startsWith("/files/")) {
				String name = path.substring(7);
				send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", file(name));
			} else if (path.startsWith("/web/")) {
				send(ex, 200, "text/html;charset=UTF-8", page(path.substring(5)).getBytes(UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", answer(ex, path).toString().getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			int code = e instanceof Fail ? ((Fail) e).code : 500;
			JsonObject error = obj("code", code, "description", String.valueOf(e.getMessage()), "message", String.valueOf(e.getMessage()));
			send(ex, code, "application/json;charset=UTF-8", obj("error", error).toString().getBytes(UTF_8));
		}
	}

	private JsonObject answer(HttpExchange ex, String path) throws IOException {
		Map<String, String> q = pairs(ex.getRequestURI().getRawQuery(), true);
		if (path.startsWith(IFS)) {
			return call(decode(path.substring(IFS.length())));
		} else if (path.equals("/dcp/ifs")) {
			return call(decode(q.get("param")));
		} else if (path.equals("/dcp/service")) {
			return call(decode(q.get("action")));
		} else if (path.startsWith(UPLOAD)) {
			return upload(decode(path.substring(UPLOAD.length())), ex);
		} else if (path.equals("/security/app/schedule!findPersonDept.json")) {
			user(q.get("username"));
			return obj("success", "true", "list", users(q.get("ids"), u -> obj("ID_NUMBER", s(u, "ID_NUMBER"), "USER_NAME", s(u, "USER_NAME"), "UNIT_UID", s(u, "UNIT_UID"), "UNIT_NAME", s(u, "UNIT_NAME"))));
		}
		throw new Fail(404, "接口不存在: " + path);
	}

	private JsonObject call(Map<String, String> p) {
		String m = p.containsKey("method") ? p.get("method") : "chatRoomManage".equals(p.get("function")) ? p.get("action") : p.get("function");
		String id = p.containsKey("id_number") ? p.get("id_number") : p.get("idNumber");
		switch (String.valueOf(m)) {
		case "userLogin": {
			JsonObject u = user(id);
			if (!s(u, "pwd").equals(p.get("pwd"))) {
				throw new Fail(403, "密码错误");
			}
			return ok(obj("map", profile(u)));
		}
		case "updateUserPwd": {
			JsonObject u = user(id);
			if (!s(u, "pwd").equals(p.get("pwd"))) {
				throw new Fail(403, "原密码错误");
			}
			u.addProperty("pwd", p.get("newPwd"));
			return obj("success", "true");
		}
		case "getUserInfoByIds":
			return ok(obj("list", users(p.get("ids"), this::profile)));
		case "getHomeInfo":
			user(id);
			JsonObject home = data.getAsJsonObject("home");
			return ok(obj("advertise", ads(), "pim", home.get("pim"), "calendar", calendar(home.getAsJsonObject("calendar"), id),
					"ehall", home.get("ehall"), "apps", filter(apps(), a -> "1".equals(s(a.getAsJsonObject(), "IS_RECOMMENDED")))));
		case "getAppList":
			user(id);
			return ok(apps());
		case "getOneCategoryList": {
			user(id);
			JsonArray list = new JsonArray();
			for (JsonElement c : data.getAsJsonArray("categories")) {
				long unread = messages(id, s(c.getAsJsonObject(), "CODEVALUE")).stream().filter(e -> "-1".equals(s(e.getAsJsonObject(), "IS_READ"))).count();
				JsonObject one = c.getAsJsonObject().deepCopy();
				one.addProperty("MSG_TYPE_SUM", unread);
				list.add(one);
			}
			return ok(list);
		}
		case "getMessageAllList": {
			user(id);
			List<JsonElement> all = messages(id, p.get("mc_type"));
			int no = num(p, "pageNum", 1);
			return ok(obj("list", page(all, no, num(p, "pageSize", 10)), "pageNum", no, "totalCount", all.size()));
		}
		case "getAppVersion": {
			JsonObject v = data.getAsJsonObject("version");
			if (!s(v, "pgName").equals(p.get("pgName"))) {
				return ok(new JsonObject());
			}
			return ok(obj("PATH", base + "/files/" + s(v, "file"), "VERSION", s(v, "VERSION"), "FILE_SIZE", file(s(v, "file")).length, "UPDATE_INFO", s(v, "UPDATE_INFO")));
		}
		case "getIntegrationInfo":
			user(id);
			return ok(obj("map", obj("adinfo", ads())));
		case "getAndriodPushInfoIFS": {
			Predicate<JsonElement> mine = e -> s(e.getAsJsonObject(), "userId").equals(p.get("userId"));
			JsonArray pulled = filter(data.getAsJsonArray("push"), mine);
			data.getAsJsonArray("push").asList().removeIf(mine);
			return ok(obj("list", pulled));
		}
		case "setHandPassWord":
			user(id);
			data.getAsJsonObject("gesture").add(id, obj("IS_OPEN_HPW", p.get("status"), "HAND_PASSWORD", p.get("handpassword")));
			return ok(obj("string", "1".equals(p.get("status")) ? "手势密码已开启" : "手势密码已关闭"));
		case "showHandPassWordInfo": {
			user(id);
			JsonObject g = data.getAsJsonObject("gesture").getAsJsonObject(id);
			return ok(obj("map", obj("ID_NUMBER", id, "IS_OPEN_HPW", g == null ? "0" : s(g, "IS_OPEN_HPW"), "HAND_PASSWORD", g == null ? "" : s(g, "HAND_PASSWORD"))));
		}
		case "getuserchatrooms":
			return result(rooms("rooms", id, r -> obj("id", s(r, "id"), "name", s(r, "name"))));
		case "getusergroups":
			return result(rooms("groups", id, r -> obj("groupid", s(r, "id"), "groupname", s(r, "name"))));
		case "createchatroom": {
			user(p.get("owner"));
			long next = data.getAsJsonArray("rooms").asList().stream().mapToLong(r -> Long.parseLong(s(r.getAsJsonObject(), "id"))).max().orElse(124882708340831941L) + 1;
			JsonObject room = obj("id", String.valueOf(next), "name", p.get("roomname"), "description", p.get("description"), "owner", p.get("owner"), "members", new JsonArray());
			addMembers(room, p.get("members"));
			data.getAsJsonArray("rooms").add(room);
			return result(obj("id", String.valueOf(next)));
		}
		case "getchatroomdetail": {
			JsonObject r = room(p.get("chatroomid"));
			JsonArray info = new JsonArray(), aff = new JsonArray();
			info.add(member(user(s(r, "owner"))));
			aff.add(obj("owner", s(r, "owner")));
			for (JsonElement memberId : r.getAsJsonArray("members")) {
				info.add(member(user(memberId.getAsString())));
				aff.add(obj("member", memberId.getAsString()));
			}
			JsonObject detail = obj("membersonly", "true", "allowinvites", "true", "public", "false", "name", s(r, "name"), "description", s(r, "description"),
					"id", s(r, "id"), "maxusers", "300", "affiliations_count", aff.size(), "affiliations", aff);
			JsonArray details = new JsonArray();
			details.add(detail);
			return ok(obj("map", obj("membersinfo", info, "result", obj("data", details))));
		}
		case "deletechatroom": {
			JsonObject r = room(p.get("chatroomid"));
			data.getAsJsonArray("rooms").remove(r);
			data.getAsJsonArray("groups").remove(r);
			return obj("success", "true");
		}
		case "addusertochatroom":
			addMembers(room(p.get("chatroomid")), p.get("members"));
			return obj("success", "true");
		case "deleteuserfromchatroom": {
			List<String> gone = ids(p.get("members"));
			room(p.get("chatroomid")).getAsJsonArray("members").asList().removeIf(e -> gone.contains(e.getAsString()));
			return obj("success", "true");
		}
		case "modifychatroom": {
			JsonObject r = room(p.get("chatroomid"));
			r.addProperty("name", p.get("modifyname"));
			r.addProperty("description", p.get("description"));
			return obj("success", "true");
		}
		case "getUserBySearch": {
			String key = p.getOrDefault("searchStr", "");
			List<JsonElement> all = data.getAsJsonArray("users").asList().stream()
					.filter(e -> s(e.getAsJsonObject(), "USER_NAME").contains(key) || s(e.getAsJsonObject(), "ID_NUMBER").contains(key))
					.map(e -> (JsonElement) member(e.getAsJsonObject())).collect(Collectors.toList());
			int no = num(p, "pageNo", 1), size = num(p, "pageSize", 10);
			return ok(obj("list", page(all, no, size), "pagemanager", obj("totalCount", all.size(), "pageNo", no, "pageSize", size)));
		}
		case "getUsersInfo":
			return ok(obj("list", users(p.get("idNumbers"), this::member)));
		default:
			throw new Fail(404, "未知接口: " + m);
		}
	}

	private JsonObject upload(Map<String, String> p, HttpExchange ex) throws IOException {
		JsonObject u = user(p.get("id_number"));
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String all = new String(body, ISO_8859_1);
		int at = all.indexOf("name=\"upload\"");
		if (type == null || !type.contains("boundary=") || at < 0) {
			throw new Fail(400, "缺少上传文件");
		}
		String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		int from = all.indexOf("\r\n\r\n", at) + 4, to = all.indexOf(boundary, from);
		String head = all.substring(at, from);
		int dot = head.lastIndexOf('.', head.indexOf("\r\n") - 1);
		String ext = head.contains("filename=") && dot > head.indexOf("filename=") ? head.substring(dot, head.indexOf('"', dot)) : ".jpg";
		String name = "avatar_" + s(u, "ID_NUMBER") + "_" + (files.size() + 1) + ext;
		files.put(name, Arrays.copyOfRange(body, from, to));
		String url = base + "/files/" + name;
		for (String key : new String[] { "AVATAR_S_ID", "AVATAR_M_ID", "AVATAR_L_ID" }) {
			u.addProperty(key, url);
		}
		return obj("success", "true", "avatar_s_path", url);
	}

	private byte[] file(String name) {
		byte[] stored = files.get(name);
		if (stored != null) {
			return stored;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (name.endsWith(".png")) {
				BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = img.getGraphics();
				g.setColor(new Color(name.hashCode() & 0xFFFFFF));
				g.fillRect(0, 0, 48, 48);
				ImageIO.write(img, "png", out);
			} else if (name.endsWith(".apk") && (name.equals(s(data.getAsJsonObject("version"), "file")) || data.toString().contains("/files/" + name))) {
				try (ZipOutputStream zip = new ZipOutputStream(out)) {
					zip.putNextEntry(new ZipEntry("assets/package.txt"));
					zip.write(name.getBytes(UTF_8));
				}
			} else {
				throw new Fail(404, "文件不存在: " + name);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		files.put(name, out.toByteArray());
		return files.get(name);
	}

	private String page(String name) {
		JsonElement title = data.getAsJsonObject("pages").get(name.replace(".html", ""));
		if (title == null) {
			throw new Fail(404, "页面不存在: " + name);
		}
		String t = title.getAsString();
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + t + "</title></head><body><h1>" + t + "</h1><p>校园门户 · " + t + "</p></body></html>";
	}

	private JsonArray ads() {
		return filter(data.getAsJsonObject("home").getAsJsonArray("advertise"), a -> "1".equals(s(a.getAsJsonObject(), "IS_VALID")));
	}

	private JsonArray apps() {
		return filter(data.getAsJsonArray("apps"), a -> "1".equals(s(a.getAsJsonObject(), "IS_CHECK")));
	}

	private JsonObject calendar(JsonObject cal, String id) {
		LocalDate today = LocalDate.now();
		Map<Integer, JsonArray> days = new TreeMap<>();
		for (JsonElement e : cal.getAsJsonArray("events")) {
			JsonObject ev = e.getAsJsonObject().deepCopy();
			int day = ev.remove("day").getAsInt();
			LocalDate date = today.plusDays(day);
			ev.addProperty("BEGINING_TIME", ms(date, ev.remove("begin").getAsString()));
			ev.addProperty("ENDING_TIME", ms(date, ev.remove("end").getAsString()));
			ev.addProperty("CREATE_TIME", ms(date, "00:00"));
			ev.addProperty("CREATOR_ID", id);
			days.computeIfAbsent(day, k -> new JsonArray()).add(ev);
		}
		JsonArray caList = new JsonArray();
		days.forEach((day, list) -> caList.add(obj("date", ms(today.plusDays(day), "00:00"), "list", list)));
		return obj("link", s(cal, "link"), "caList", caList);
	}

	private List<JsonElement> messages(String id, String type) {
		JsonArray list = data.getAsJsonObject("messages").getAsJsonArray(String.valueOf(type));
		return list == null ? new ArrayList<>() : list.asList().stream()
				.filter(e -> s(e.getAsJsonObject(), "TARGET").equals("all") || s(e.getAsJsonObject(), "TARGET").equals(id))
				.sorted(Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get("CREATE_TIME").getAsLong()).reversed())
				.collect(Collectors.toList());
	}

	private JsonArray rooms(String kind, String id, java.util.function.Function<JsonObject, JsonObject> view) {
		user(id);
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(kind)) {
			JsonObject r = e.getAsJsonObject();
			if (s(r, "owner").equals(id) || ids(r.getAsJsonArray("members")).contains(id)) {
				out.add(view.apply(r));
			}
		}
		return out;
	}

	private JsonObject room(String id) {
		for (String kind : new String[] { "rooms", "groups" }) {
			for (JsonElement e : data.getAsJsonArray(kind)) {
				if (s(e.getAsJsonObject(), "id").equals(id)) {
					return e.getAsJsonObject();
				}
			}
		}
		throw new Fail(404, "群聊不存在: " + id);
	}

	private void addMembers(JsonObject room, String members) {
		JsonArray list = room.getAsJsonArray("members");
		for (String m : ids(members)) {
			user(m);
			if (!m.equals(s(room, "owner")) && !ids(list).contains(m)) {
				list.add(m);
			}
		}
	}

	private JsonObject user(String id) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (s(e.getAsJsonObject(), "ID_NUMBER").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail(404, "用户不存在: " + id);
	}

	private JsonArray users(String ids, java.util.function.Function<JsonObject, JsonObject> view) {
		JsonArray out = new JsonArray();
		for (String id : ids(ids)) {
			out.add(view.apply(user(id)));
		}
		return out;
	}

	private JsonObject profile(JsonObject u) {
		JsonObject copy = u.deepCopy();
		copy.remove("pwd");
		return copy;
	}

	private JsonObject member(JsonObject u) {
		return obj("ID_NUMBER", s(u, "ID_NUMBER"), "USER_ID", s(u, "USER_UID"), "USER_NAME", s(u, "USER_NAME"), "UNIT_NAME", s(u, "UNIT_NAME"), "AVATAR_S_ID", s(u, "AVATAR_S_ID"));
	}

	private static JsonObject ok(JsonElement message) {
		return obj("success", "true", "message", message);
	}

	private static JsonObject result(JsonElement data) {
		return ok(obj("map", obj("result", obj("data", data))));
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonArray filter(JsonArray in, Predicate<JsonElement> keep) {
		JsonArray out = new JsonArray();
		in.asList().stream().filter(keep).forEach(out::add);
		return out;
	}

	private static JsonArray page(List<JsonElement> all, int no, int size) {
		JsonArray out = new JsonArray();
		all.stream().skip((long) Math.max(no - 1, 0) * size).limit(size).forEach(out::add);
		return out;
	}

	private static List<String> ids(String list) {
		return list == null ? new ArrayList<>() : Arrays.stream(list.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
	}

	private static List<String> ids(JsonArray list) {
		return list.asList().stream().map(JsonElement::getAsString).collect(Collectors.toList());
	}

	private static int num(Map<String, String> p, String key, int fallback) {
		try {
			return Integer.parseInt(p.get(key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static long ms(LocalDate date, String time) {
		return date.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static Map<String, String> decode(String hex) {
		try {
			return pairs(DESCoderUtils.desDecode(hex), false);
		} catch (Exception e) {
			throw new Fail(400, "参数解密失败");
		}
	}

	private static Map<String, String> pairs(String text, boolean urlEncoded) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String v = pair.substring(eq + 1);
				map.put(pair.substring(0, eq), urlEncoded ? URLDecoder.decode(v, UTF_8) : v);
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
