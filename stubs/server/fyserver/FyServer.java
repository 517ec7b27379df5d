/*
 * FyServer: a stand-in for the hospital's web service, written for this project so that the
 * app (com.welvatro.zqfy) can be run and tested without the real backend.
 * It follows the fixed protocol (form POST to index.php/webservice/index/<action>, JSON replies)
 * and keeps its state in memory, loaded from a plain line-based seed file (see seed.txt).
 * JDK 17 only: java stubs/server/fyserver/FyServer.java [port] [seedfile]
 */
package fyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class FyServer {
    static final String SERVICE = "/index.php/webservice/index/";

    // ---- state records ----
    public static final class User {
        public final String id, username, avatar;
        public volatile String password, nickname, mobile;
        User(Map<String, String> r) {
            id = r.get("id"); username = r.get("username"); avatar = r.get("avatar");
            password = r.get("password"); nickname = r.get("nickname"); mobile = r.get("mobile");
        }
    }
    public static final class Hospital {
        public final String id, name, content, address, phone, lat, lng;
        Hospital(Map<String, String> r) {
            id = r.get("id"); name = r.get("name"); content = r.get("content"); address = r.get("address");
            phone = r.get("phone"); lat = r.get("lat"); lng = r.get("lng");
        }
    }
    public static final class Type {
        public final String id, keytype, name;
        Type(Map<String, String> r) { id = r.get("id"); keytype = r.get("keytype"); name = r.get("name"); }
    }
    public static final class Doctor {
        public final String id, typeid, nickname, avatar, position, brief, begood, img1, img2;
        public final boolean expert;
        Doctor(Map<String, String> r) {
            id = r.get("id"); typeid = r.get("typeid"); expert = "1".equals(r.get("expert"));
            nickname = r.get("nickname"); avatar = r.get("avatar"); position = r.get("position");
            brief = r.get("brief"); begood = r.get("begood"); img1 = r.get("img1"); img2 = r.get("img2");
        }
    }
    /** A blog (article); carousel entries use the same class with empty keytype/keyid. */
    public static final class Blog {
        public final String id, keytype, keyid, name, content, img, regdate;
        Blog(Map<String, String> r) {
            id = r.get("id"); keytype = r.getOrDefault("keytype", ""); keyid = r.getOrDefault("keyid", "");
            name = r.get("name"); content = r.getOrDefault("content", ""); img = r.get("img");
            regdate = r.getOrDefault("regdate", "");
        }
    }
    public static final class Notice {
        public final String id, userId, type, nickname, avatar, content, regdate;
        public volatile String looktype;
        Notice(Map<String, String> r) {
            id = r.get("id"); userId = r.get("user"); type = r.get("type"); nickname = r.get("nickname");
            avatar = r.get("avatar"); content = r.get("content"); regdate = r.get("regdate"); looktype = r.get("looktype");
        }
    }
    public static final class Love {
        public final String id, userId, keytype, blogId;
        Love(String id, String userId, String keytype, String blogId) {
            this.id = id; this.userId = userId; this.keytype = keytype; this.blogId = blogId;
        }
    }
    public static final class Device {
        public final String userId, deviceid, devicetype, channelid;
        Device(String userId, String deviceid, String devicetype, String channelid) {
            this.userId = userId; this.deviceid = deviceid; this.devicetype = devicetype; this.channelid = channelid;
        }
    }
    /** A stored feedback (advice_add) or message (ask_add). */
    public static final class Text {
        public final String userId, content;
        Text(String userId, String content) { this.userId = userId; this.content = content; }
    }

    public final Map<String, String> sys = new ConcurrentHashMap<>();
    public final Hospital hospital;
    public final Map<String, User> users = new ConcurrentHashMap<>();      // by username
    public final Map<String, User> sessions = new ConcurrentHashMap<>();   // live token -> user
    public final List<Type> types = new CopyOnWriteArrayList<>();
    public final List<Doctor> doctors = new CopyOnWriteArrayList<>();
    public final List<Blog> blogs = new CopyOnWriteArrayList<>();
    public final List<Blog> carousel = new CopyOnWriteArrayList<>();
    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    public final List<Love> loves = new CopyOnWriteArrayList<>();
    public final List<Device> devices = new CopyOnWriteArrayList<>();
    public final List<Text> advices = new CopyOnWriteArrayList<>();
    public final List<Text> asks = new CopyOnWriteArrayList<>();
    public final Set<String> images = ConcurrentHashMap.newKeySet();       // known image names

    private final HttpServer http;
    private final AtomicInteger loveIds = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    /** Failure reply: error_code + Chinese msg. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    private FyServer(int port, Path seed) throws IOException {
        Hospital h = null;
        for (String raw : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int sp = line.indexOf(' ');
            String kind = sp < 0 ? line : line.substring(0, sp);
            Map<String, String> r = new HashMap<>();
            for (String part : (sp < 0 ? "" : line.substring(sp + 1)).split("\\|")) {
                int eq = part.indexOf('=');
                if (eq > 0) r.put(part.substring(0, eq).strip(), part.substring(eq + 1).strip());
            }
            for (String k : new String[]{"img", "img1", "img2", "avatar"}) if (r.containsKey(k)) images.add(r.get(k));
            switch (kind) {
                case "sys" -> sys.putAll(r);
                case "hospital" -> h = new Hospital(r);
                case "type" -> types.add(new Type(r));
                case "doctor" -> doctors.add(new Doctor(r));
                case "blog" -> blogs.add(new Blog(r));
                case "carousel" -> carousel.add(new Blog(r));
                case "user" -> { User u = new User(r); users.put(u.username, u); }
                case "notice" -> notices.add(new Notice(r));
                default -> throw new IOException("seed: unknown record kind '" + kind + "' in: " + line);
            }
        }
        if (h == null) throw new IOException("seed: no hospital record");
        hospital = h;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static FyServer start(int port, Path seed) {
        System.setProperty("java.awt.headless", "true");
        try {
            FyServer s = new FyServer(port, seed);
            s.http.start();
            System.out.println("FyServer listening on http://127.0.0.1:" + s.port() + "/");
            return s;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/server/seed.txt"));
    }

    // ---- HTTP ----
    private String root() { return "http://127.0.0.1:" + port() + "/"; }
    private String img(String name) { return name == null || name.isEmpty() ? "" : root() + "images/" + name + ".png"; }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                String name = path.substring(8, path.length() - 4);
                if (!images.contains(name)) { send(ex, 404, "text/plain; charset=utf-8", bytes("not found")); return; }
                send(ex, 200, "image/png", pngCache.computeIfAbsent(name, FyServer::png));
            } else if (path.equals("/download/zqfy.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", updateFile());
            } else if (path.startsWith(SERVICE + "webview/param/aboutus")) {
                send(ex, 200, "text/html; charset=utf-8", bytes(aboutPage()));
            } else if (path.startsWith(SERVICE) && path.length() > SERVICE.length()) {
                Map<String, String> p = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                String out;
                try {
                    List<Map<String, String>> infor;
                    synchronized (this) { infor = action(path.substring(SERVICE.length()), p); }
                    out = reply(true, "操作成功", 0, infor);
                } catch (Fail f) {
                    out = reply(false, f.getMessage(), f.code, List.of());
                }
                send(ex, 200, "application/json; charset=utf-8", bytes(out));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", bytes("not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- JSON ----
    static String reply(boolean ok, String msg, int code, List<Map<String, String>> infor) {
        StringBuilder sb = new StringBuilder("{\"success\":").append(ok).append(",\"msg\":");
        str(sb, msg);
        sb.append(",\"error_code\":").append(code).append(",\"infor\":[");
        for (int i = 0; i < infor.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append('{');
            int n = 0;
            for (Map.Entry<String, String> e : infor.get(i).entrySet()) {
                if (n++ > 0) sb.append(',');
                str(sb, e.getKey());
                sb.append(':');
                str(sb, e.getValue() == null ? "" : e.getValue());
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    static void str(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);  // non-ASCII kept as is, written as UTF-8
                }
            }
        }
        sb.append('"');
    }

    private static Map<String, String> obj(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    // ---- actions ----
    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(400, "缺少参数" + key);
        return v;
    }

    private User auth(Map<String, String> p) {
        User u = sessions.get(need(p, "token"));
        if (u == null) throw new Fail(200, "登录已失效，请重新登录");
        return u;
    }

    private <T> List<T> page(List<T> all, Map<String, String> p) {
        int page, size = Integer.parseInt(sys.getOrDefault("sys_pagesize", "4"));
        try { page = Integer.parseInt(need(p, "page")); } catch (NumberFormatException e) { throw new Fail(400, "参数page不正确"); }
        if (page < 0) throw new Fail(400, "参数page不正确");
        long from = (long) page * size;
        return from >= all.size() ? List.of() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private Blog blog(String id) {
        for (Blog b : blogs) if (b.id.equals(id)) return b;
        throw new Fail(400, "文章不存在");
    }

    private Love love(User u, String blogId) {
        for (Love l : loves) if (l.userId.equals(u.id) && l.blogId.equals(blogId)) return l;
        return null;
    }

    private Map<String, String> blogJson(Blog b, Love l) {
        String url = img(b.img);
        return obj("id", b.id, "name", b.name, "content", b.content, "imgurl", url, "imgurlbig", url,
                "regdate", b.regdate, "love_id", l == null ? "" : l.id, "loveflag", l == null ? "0" : "1");
    }

    private Map<String, String> userJson(User u, String token) {
        return obj("id", u.id, "username", u.username, "nickname", u.nickname, "mobile", u.mobile,
                "avatar", img(u.avatar), "token", token);
    }

    private String typeName(String id) {
        for (Type t : types) if (t.id.equals(id)) return t.name;
        return "";
    }

    private Notice notice(User u, String id) {
        for (Notice n : notices) if (n.userId.equals(u.id) && n.id.equals(id)) return n;
        throw new Fail(400, "通知不存在");
    }

    private List<Map<String, String>> action(String name, Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        switch (name) {
            case "init" -> out.add(obj("sys_web_service", root() + SERVICE.substring(1),
                    "sys_pagesize", sys.getOrDefault("sys_pagesize", "4"),
                    "sys_service_phone", sys.getOrDefault("sys_service_phone", ""),
                    "android_last_version", sys.getOrDefault("android_last_version", ""),
                    "android_update_url", root() + "download/zqfy.apk"));
            case "client_login" -> {
                User u = users.get(need(p, "username"));
                if (u == null || !u.password.equals(need(p, "password"))) throw new Fail(102, "用户名或密码错误");
                byte[] b = new byte[16];
                random.nextBytes(b);
                StringBuilder t = new StringBuilder();
                for (byte x : b) t.append(String.format("%02x", x));
                sessions.put(t.toString(), u);
                out.add(userJson(u, t.toString()));
            }
            case "client_loginout" -> { auth(p); sessions.remove(p.get("token")); }
            case "client_save" -> {
                User u = auth(p);
                String nick = p.get("nickname"), mobile = p.get("mobile");
                if (nick != null) { if (nick.isEmpty()) throw new Fail(400, "昵称不能为空"); u.nickname = nick; }
                if (mobile != null) { if (mobile.isEmpty()) throw new Fail(400, "手机号不能为空"); u.mobile = mobile; }
                out.add(userJson(u, p.get("token")));
            }
            case "password_save" -> {
                User u = auth(p);
                need(p, "keytype");
                String old = need(p, "old_password"), nw = need(p, "new_password");
                if (!u.password.equals(old)) throw new Fail(400, "原密码不正确");
                u.password = nw;
            }
            case "hospital_get" -> out.add(obj("id", hospital.id, "name", hospital.name, "content", hospital.content,
                    "address", hospital.address, "phone", hospital.phone, "lat", hospital.lat, "lng", hospital.lng));
            case "img_list" -> { for (Blog b : carousel) out.add(blogJson(b, null)); }
            case "blog_list" -> {
                String kt = need(p, "keytype"), kid = need(p, "keyid");
                List<Blog> all = new ArrayList<>();
                for (Blog b : blogs) if (b.keytype.equals(kt) && b.keyid.equals(kid)) all.add(b);
                for (Blog b : page(all, p)) out.add(blogJson(b, null));
            }
            case "blog_get" -> {
                String token = p.getOrDefault("token", "0");
                User u = token.equals("0") ? null : auth(p);
                Blog b = blog(need(p, "id"));
                out.add(blogJson(b, u == null ? null : love(u, b.id)));
            }
            case "type_list" -> {
                String kt = need(p, "keytype");
                for (Type t : types) if (t.keytype.equals(kt)) out.add(obj("id", t.id, "name", t.name));
            }
            case "doctor_list" -> {
                String kt = need(p, "keytype"), kid = need(p, "keyid");
                if (!kt.equals("1") && !kt.equals("2")) throw new Fail(400, "参数keytype不正确");
                for (Doctor d : doctors) {
                    if (!d.typeid.equals(kid) || (kt.equals("2") && !d.expert)) continue;
                    out.add(obj("id", d.id, "nickname", d.nickname, "avatar", img(d.avatar), "position", d.position,
                            "office_name", typeName(d.typeid), "brief", d.brief, "begood", d.begood,
                            "imgurl1", img(d.img1), "imgurl1big", img(d.img1), "imgurl2", img(d.img2), "imgurl2big", img(d.img2)));
                }
            }
            case "love_add" -> {
                User u = auth(p);
                String kt = need(p, "keytype");
                Blog b = blog(need(p, "keyid"));
                if (love(u, b.id) != null) throw new Fail(400, "已经收藏过了");
                loves.add(new Love(String.valueOf(loveIds.incrementAndGet()), u.id, kt, b.id));
            }
            case "love_list" -> {
                User u = auth(p);
                String kt = need(p, "keytype");
                List<Love> mine = new ArrayList<>();
                for (Love l : loves) if (l.userId.equals(u.id) && l.keytype.equals(kt)) mine.add(l);
                for (Love l : page(mine, p)) out.add(blogJson(blog(l.blogId), l));
            }
            case "remove" -> {
                User u = auth(p);
                String kt = need(p, "keytype"), kid = need(p, "keyid");
                Love hit = null;
                if (kt.equals("3")) { for (Love l : loves) if (l.userId.equals(u.id) && l.id.equals(kid)) hit = l; }
                else if (kt.equals("1") || kt.equals("2")) hit = love(u, kid);
                else throw new Fail(400, "参数keytype不正确");
                if (hit == null) throw new Fail(400, "收藏不存在");
                loves.remove(hit);
            }
            case "notice_list" -> {
                User u = auth(p);
                String type = need(p, "noticetype");
                List<Notice> mine = new ArrayList<>();
                for (Notice n : notices) if (n.userId.equals(u.id) && n.type.equals(type)) mine.add(n);
                for (Notice n : page(mine, p))
                    out.add(obj("id", n.id, "nickname", n.nickname, "avatar", img(n.avatar), "content", n.content,
                            "regdate", n.regdate, "looktype", n.looktype));
            }
            case "notice_saveoperate" -> {
                User u = auth(p);
                String type = need(p, "keytype"), op = need(p, "operatetype");
                switch (op) {
                    case "1" -> notice(u, need(p, "id")).looktype = "2";
                    case "3" -> notices.remove(notice(u, need(p, "id")));
                    case "4" -> notices.removeIf(n -> n.userId.equals(u.id) && n.type.equals(type));
                    default -> throw new Fail(400, "参数operatetype不正确");
                }
            }
            case "advice_add" -> { User u = auth(p); advices.add(new Text(u.id, need(p, "content"))); }
            case "ask_add" -> { User u = auth(p); asks.add(new Text(u.id, need(p, "content"))); }
            case "device_save" -> {
                User u = auth(p);
                String id = need(p, "deviceid"), type = need(p, "devicetype"), channel = need(p, "channelid");
                devices.removeIf(d -> d.userId.equals(u.id) && d.deviceid.equals(id));
                devices.add(new Device(u.id, id, type, channel));
            }
            default -> throw new Fail(400, "未知的操作：" + name);
        }
        return out;
    }

    // ---- plain GETs ----
    static byte[] png(String name) {
        BufferedImage im = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 120, 90);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try { ImageIO.write(im, "png", bo); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
        return bo.toByteArray();
    }

    private byte[] updateFile() {
        byte[] head = bytes("PK\u0003\u0004 FyServer stand-in update file, version "
                + sys.getOrDefault("android_last_version", "") + "\n");
        byte[] b = new byte[4096];
        for (int i = 0; i < b.length; i++) b[i] = i < head.length ? head[i] : (byte) (i * 31 + 7);
        return b;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String aboutPage() {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body>\n"
                + "<h2>" + html(hospital.name) + "</h2>\n<p>" + html(hospital.content) + "</p>\n"
                + "<p>地址：" + html(hospital.address) + "</p>\n<p>电话：" + html(hospital.phone) + "</p>\n"
                + "<p>客服电话：" + html(sys.getOrDefault("sys_service_phone", "")) + "</p>\n</body></html>\n";
    }
}
