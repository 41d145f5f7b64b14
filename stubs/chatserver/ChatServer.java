/*
 * Stand-in for the chat server (not the real one): a small HTTP server on 127.0.0.1 that answers
 * every function id the module sends through HttpGroup (POST /<functionId>, JSON body, user from
 * the "Cookie: pin=<url-encoded name>" header) with a reply computed from what it was sent.
 * It keeps per-user state in memory (bound phone, phone on record, queued bot messages, cleared
 * menu red points), prints each SMS code it "sends" to stdout, serves the images it stores and a
 * generated avatar, and reads its menu from stubs/chatserver/menu.json under the system property
 * "bing.root" (default: the working directory).
 * Run alone: java -cp <classes>:<android-all.jar> chatserver.ChatServer [port]
 */
package chatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatServer {

    static final String BOT_NAME = "小助手";
    static final Set<String> FUNCTIONS = new HashSet<>(Arrays.asList("getXBProfile", "registerXb",
            "sendXBMobile", "sendXBValidateCode", "getXBConfig", "sendXBSignal", "sendXBTrackInfo",
            "sendShare", "sendXBCorpora", "cancelXBCorpora", "getXBMenu", "getXBMenuUrl", "sendXBMsg",
            "getXBChatMsg", "sendXBPic", "xbShare"));

    private final HttpServer http;
    private final Map<String, String> bound = new HashMap<>();        // user -> bound phone
    private final Map<String, String> onRecord = new HashMap<>();     // user -> phone on record
    private final Map<String, String> codes = new HashMap<>();        // phone -> last code sent
    private final Map<String, Deque<JSONObject>> queues = new HashMap<>();
    private final Set<String> cleared = new HashSet<>();              // user \n menu \n sub
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, List<JSONObject>> requests = new HashMap<>();
    private final Map<String, String> failures = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastId;
    private String pollingTime = System.getProperty("bing.pollingTime", "2");
    private boolean verbose;

    private ChatServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ChatServer start(int port) {
        try {
            return new ChatServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("chat server stand-in cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:<port>", the form Configuration.getVirtualHost() returns. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    /** Queues a bot message of any type for the user; msg_id and time are added when missing. */
    public synchronized void queue(String user, JSONObject message) {
        try {
            JSONObject m = new JSONObject(message.toString());
            if (!m.has("msg_id")) m.put("msg_id", nextId());
            if (!m.has("time")) m.put("time", String.valueOf(System.currentTimeMillis()));
            queues.computeIfAbsent(user, k -> new ArrayDeque<>()).add(m);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The code last sent to that phone by sendXBMobile and not used yet, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Bodies received for that function id, oldest first, each with the user under "_user". */
    public synchronized List<JSONObject> requests(String functionId) {
        return new ArrayList<>(requests.getOrDefault(functionId, new ArrayList<>()));
    }

    /** Binds a phone to the user, as registerXb or a right code would. */
    public synchronized void bind(String user, String phone) {
        bound.put(user, phone);
    }

    /** The phone getXBProfile reports (result.mobile) while the user has none bound; default "". */
    public synchronized void setPhoneOnRecord(String user, String phone) {
        onRecord.put(user, phone);
    }

    public synchronized void setPollingTime(String seconds) {
        pollingTime = seconds;
    }

    /** The next request for that function id gets {"state": state}; a null state gets HTTP 500. */
    public synchronized void failNext(String functionId, String state) {
        failures.put(functionId, state);
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("bing.port", "8765"));
        ChatServer server = start(port);
        server.verbose = true;
        System.out.println("Chat server stand-in listening on http://" + server.host());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("avatar.png")) {
                send(ex, 200, "image/png", AVATAR);
            } else if (path.startsWith("img/")) {
                byte[] img = image(path.substring(4).replace(".jpg", ""));
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
            } else if (!FUNCTIONS.contains(path)) {
                send(ex, 404, "application/json; charset=utf-8", json(new JSONObject().put("state", "404")
                        .put("message", "unknown function id: " + path)));
            } else {
                String user = userOf(ex.getRequestHeaders().getFirst("Cookie"));
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JSONObject out = answer(path, user, text.isEmpty() ? new JSONObject() : new JSONObject(text));
                if (verbose) System.out.println("[" + user + "] " + path + " " + (text.length() > 200 ? text.substring(0, 200) + "..." : text) + " -> " + out);
                send(ex, out == null ? 500 : 200, "application/json; charset=utf-8",
                        out == null ? json(new JSONObject().put("state", "500")) : json(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject answer(String fid, String user, JSONObject in) throws Exception {
        requests.computeIfAbsent(fid, k -> new ArrayList<>()).add(new JSONObject(in.toString()).put("_user", user));
        if (failures.containsKey(fid)) {
            String state = failures.remove(fid);
            return state == null ? null : new JSONObject().put("state", state);
        }
        String base = "http://" + host();
        String phone = in.optString("phone_number");
        switch (fid) {
            case "getXBProfile":
                if (!bound.containsKey(user)) {
                    return ok("005").put("result", new JSONObject().put("mobile", onRecord.getOrDefault(user, "")));
                }
                return ok("0").put("result", new JSONObject().put("name", BOT_NAME)
                        .put("avatar", base + "/avatar.png").put("url", base + "/profile?user=" + enc(user)));
            case "registerXb":
                if (phone.isEmpty()) return ok("010");
                bound.put(user, phone);
                return ok("0");
            case "sendXBMobile":
                if (phone.isEmpty()) return ok("010");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return ok("0");
            case "sendXBValidateCode":
                if (phone.isEmpty() || !in.optString("vcode").equals(codes.get(phone))) return ok("004");
                codes.remove(phone);
                bound.put(user, phone);
                return ok("0");
            case "getXBConfig":
                return ok("0").put("result", new JSONObject().put("pollingTime", pollingTime));
            case "cancelXBCorpora": {
                String menu = in.optString("menu_text"), sub = in.optString("sub_text");
                if (entry(loadMenu().optJSONArray("xb_menu"), menu, sub) == null) {
                    return ok("010").put("message", "no such menu entry");
                }
                cleared.add(user + "\n" + menu + "\n" + sub);
                return ok("0").put("message", "success");
            }
            case "getXBMenu": {
                JSONObject menu = loadMenu();
                JSONArray buttons = menu.optJSONArray("xb_menu");
                for (String key : cleared) {
                    String[] k = key.split("\n", -1);
                    JSONObject e = k[0].equals(user) ? entry(buttons, k[1], k[2]) : null;
                    if (e != null) e.put("isNew", 0);
                }
                return ok("0").put("result", new JSONObject().put("version", menu.optString("version"))
                        .put("xb_menu", buttons == null ? new JSONArray() : buttons));
            }
            case "getXBMenuUrl": {
                String url = in.optString("base_url");
                if (url.isEmpty()) return ok("010");
                return ok("0").put("result", new JSONObject()
                        .put("menu_url", url + (url.contains("?") ? "&" : "?") + "user=" + enc(user)));
            }
            case "sendXBMsg": {
                String text = in.optString("text").trim();
                if (!text.isEmpty()) queue(user, new JSONObject().put("type", "4").put("text", "你说的是：" + text));
                return ok("0");
            }
            case "getXBChatMsg": {
                JSONArray list = new JSONArray();
                Deque<JSONObject> q = queues.remove(user);
                if (q != null) for (JSONObject m : q) list.put(m);
                return ok("0").put("result", new JSONObject().put("xbChatMsg", list));
            }
            case "sendXBPic": {
                String id = store(in.optString("uploadPicture"));
                return id == null ? ok("004") : ok("0").put("imgUrl", base + "/img/" + id + ".jpg");
            }
            case "xbShare": {
                String id = store(in.optString("uploadPicture"));
                if (id == null) return ok("004");
                return ok("0").put("result", new JSONObject().put("shareUrl", base + "/share/" + id)
                        .put("shareTitle", "我和" + BOT_NAME + "的聊天")
                        .put("shareContent", (user.isEmpty() ? "有人" : user) + "分享了一段和" + BOT_NAME + "的聊天")
                        .put("ShareIcon", base + "/img/" + id + ".jpg"));
            }
            default: // sendXBSignal, sendXBTrackInfo, sendShare, sendXBCorpora: recorded above
                return ok("0");
        }
    }

    /** The top-level button named menu, or its sub-button named sub when sub is not empty. */
    private static JSONObject entry(JSONArray buttons, String menu, String sub) {
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject b = buttons.optJSONObject(i);
            if (b == null || !menu.equals(b.optString("name"))) continue;
            if (sub.isEmpty()) return b;
            JSONArray subs = b.optJSONArray("sub_button");
            for (int j = 0; subs != null && j < subs.length(); j++) {
                JSONObject s = subs.optJSONObject(j);
                if (s != null && sub.equals(s.optString("name"))) return s;
            }
        }
        return null;
    }

    private static JSONObject loadMenu() throws IOException, JSONException {
        byte[] data = Files.readAllBytes(Paths.get(System.getProperty("bing.root", "."), "stubs", "chatserver", "menu.json"));
        return new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    private String store(String base64) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (data.length == 0) return null;
        String id = nextId();
        images.put(id, data);
        return id;
    }

    private synchronized byte[] image(String id) {
        return images.get(id);
    }

    private String nextId() {
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return String.valueOf(lastId);
    }

    private static JSONObject ok(String state) throws JSONException {
        return new JSONObject().put("state", state);
    }

    private static String userOf(String cookie) {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                part = part.trim();
                if (part.startsWith("pin=")) return URLDecoder.decode(part.substring(4), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static byte[] json(JSONObject o) {
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** A 64x64 PNG avatar: a blue disc on white, drawn here. */
    static final byte[] AVATAR = avatar();

    private static byte[] avatar() {
        int n = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            raw.write(0);
            for (int x = 0; x < n; x++) {
                boolean in = (x - 32) * (x - 32) + (y - 32) * (y - 32) < 28 * 28;
                raw.writeBytes(in ? new byte[] {0x4a, (byte) 0x90, (byte) 0xe2} : new byte[] {-1, -1, -1});
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(n).putInt(n).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(t);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
