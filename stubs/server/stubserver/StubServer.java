package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the gxapp backend, which no registry serves: the outer API
 * ({@code BaseApi.getOuterAbsoluteUrl}, paths {@code api/...}), the CMS ({@code BaseApi.getCMSUrl},
 * paths {@code auth/...}, {@code community/...}, {@code utils/...}) and the map article list
 * ({@code BaseApi.base_map + "cmsapi/api/articles/getArticleList"}). Any prefix before those roots
 * is ignored, so it works whatever bases BaseApi uses.
 * <p>
 * Loopback only, in memory, seeded from stubs/server/seed.json. Answers
 * {"state":200,"message":"…","data":…} (failures: another state and a message; HTTP status 200),
 * except the map list ({"returnData":{"newsList":[…]}}). Real work: SMS codes per mobile and type
 * (printed, readable with {@link #lastCode}), accounts, outer tokens and CMS access tokens, comments,
 * replies, likes, follows, real-name and licence states, uploads (served at files/NAME), the QR image
 * of seed.json's downloadPage (files/qrcode.png, through zxing core), search,
 * paging. {@code sign} is not checked.
 */
public final class StubServer {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkOPO/HgAE6wJMadSCQwAAAABJRU5ErkJggg==");
    private static final String[] ROOTS = {"api/", "auth/", "community/", "utils/", "files/", "pages/"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JSONObject seed;
    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> articles = new LinkedHashMap<>();
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, String> pendingNicknames = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<String> supports = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final Random random = new Random();
    private long nextCommentId = 1;

    /** Starts on a free loopback port. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8);
        seed = JSON.parseObject(text.replace("{host}", base), Feature.OrderedField);
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getInteger("userid"), u);
        }
        for (Object o : seed.getJSONArray("articles")) {
            JSONObject a = (JSONObject) o;
            articles.put(a.getInteger("id"), a);
        }
        for (Object o : seed.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            accounts.put(a.getString("userId"), a);
        }
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, c.getLongValue("commentid") + 1);
        }
        files.put("qrcode.png", qrPng(seed.getString("downloadPage")));
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[stub-server] listening at " + base);
    }

    private static File seedFile() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return new File(prop);
        File f = new File("stubs/server/seed.json");
        if (f.isFile()) return f;
        try { // walk up from the compiled class (e.g. target/test-classes) to the project root
            File dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File c = new File(dir, "stubs/server/seed.json");
                if (c.isFile()) return c;
            }
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dstubserver.seed");
    }

    // ------------------------------------------------------------------ test hooks

    /** Base URL ending in "/", e.g. http://127.0.0.1:PORT/; give it to BaseApi.setHost. */
    public String url() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code last sent by api/mobile-verify for this mobile and type (1 register, 2 reset, 6 bind), or null. */
    public synchronized String lastCode(String mobile, int type) {
        return codes.get(mobile + "#" + type);
    }

    /** Moves a real-name/licence attribute as a reviewer would, e.g. setAttribute(1001, "status", "4"). */
    public synchronized void setAttribute(int userid, String code, String value) {
        attrs(user(userid)).put(code, value);
    }

    public synchronized String attribute(int userid, String code) {
        return attrs(user(userid)).getString(code);
    }

    /** The user record (userid, mobile, password, nickname, avatar, cmsUserId, attrs, follows), or null. */
    public synchronized JSONObject userByMobile(String mobile) {
        for (JSONObject u : users.values()) if (mobile.equals(u.getString("mobile"))) return u;
        return null;
    }

    /** What api/login answers for this seeded mobile (a UserBean JSON), without the password. */
    public synchronized JSONObject userBean(String mobile) {
        return userPayload(userByMobile(mobile), "登录成功", "appfactory_mobile");
    }

    /** What auth/auth/token answers for this mobile (a TokenBean JSON). */
    public synchronized JSONObject tokenBean(String mobile) {
        return tokenPayload(userByMobile(mobile));
    }

    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static final class Fail extends RuntimeException {
        final int state;
        Fail(int state, String message) { super(message); this.state = state; }
    }

    private static final class Req {
        String method, path;
        HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String s(String k) { return p.get(k) == null ? "" : p.get(k).trim(); }
        String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v.trim(); }
        String need(String k, String what) {
            if (s(k).isEmpty()) throw new Fail(422, what + "不能为空");
            return s(k);
        }
        int i(String k, int def) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            Req r = parse(ex);
            Object body;
            synchronized (this) {
                body = route(r);
            }
            if (body instanceof byte[]) {
                out = (byte[]) body;
                type = r.path.endsWith(".html") ? "text/html;charset=UTF-8" : r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                out = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.state == 404 && f.getMessage().startsWith("no route") ? 404 : 200;
            out = error(f.state, f.getMessage()).toJSONString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = error(500, "服务器错误: " + e).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        r.path = path.startsWith("/") ? path.substring(1) : path;
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            multipart(r, body, ct);
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.ISO_8859_1));
        }
        String override = r.p.get("_method");
        if ("POST".equals(r.method) && override != null) r.method = override.toUpperCase();
        return r;
    }

    private static void form(Req r, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** The tiny multipart/form-data parser: text parts become parameters, file parts bytes. */
    private static void multipart(Req r, byte[] body, String ct) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) throw new Fail(400, "multipart without boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher n = NAME.matcher(head), fn = FILENAME.matcher(head);
            if (n.find()) {
                if (fn.find()) {
                    r.files.put(n.group(1), data);
                    r.fileNames.put(n.group(1), fn.group(1));
                } else {
                    r.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static JSONObject ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("state", 200);
        o.put("message", message);
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    private static JSONObject ok(Object data) {
        return ok("ok", data);
    }

    private static JSONObject error(int state, String message) {
        JSONObject o = new JSONObject(true);
        o.put("state", state);
        o.put("message", message);
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------ routing

    private Object route(Req r) {
        String p = r.path;
        if (p.endsWith("cmsapi/api/articles/getArticleList")) return mapList(r);
        for (int i = 0; ; ) { // drop whatever prefix the bases add before a known root
            boolean hit = false;
            for (String root : ROOTS) hit |= p.startsWith(root, i);
            if (hit) {
                p = p.substring(i);
                break;
            }
            if ((i = p.indexOf('/', i) + 1) == 0) break;
        }
        boolean get = r.method.equals("GET");
        if (p.startsWith("files/")) return file(p.substring(6));
        if (p.startsWith("pages/")) return page(p);
        switch (p) {
            case "api/configuration": return ok(seed.getJSONArray("channels"));
            case "api/other-interface": return ok(seed.getJSONObject("scan"));
            case "api/about/statement": return ok(obj("statement", seed.getString("statement")));
            case "api/about/slogan": return ok(obj("slogan", seed.getString("slogan")));
            case "api/member/feedback": return ok(seed.getJSONArray("feedbackTypes"));
            case "api/feedback": return feedback(r);
            case "api/mobile-verify": return mobileVerify(r);
            case "api/register": return register(r);
            case "api/login": return login(r);
            case "api/outward-login":
            case "api/outward-login-bind": return outwardLogin(r);
            case "api/outward-bind-mobile": return outwardBindMobile(r);
            case "api/password": return password(r);
            case "api/member/nickname": return nickname(r);
            case "api/avatar": return avatar(r);
            case "api/content/search": return search(r);
            case "api/content/read": return read(r);
            case "api/content/support": return support(r);
            case "api/comment": return comment(r);
            case "api/comment/reply": return reply(r);
            case "api/comment/upvote": return upvote(r);
            case "auth/auth/token": return cmsToken(r);
            case "community/authorType/client/getAuthorType": return ok(cmsPage(seed.getJSONArray("authorTypes"), r));
            case "utils/fileStorage/upload/file":
            case "utils/videoStorage/upload/video": return upload(r);
            default:
        }
        String tail = p.substring(p.lastIndexOf('/') + 1);
        if (p.startsWith("community/communityUser/client/")) return community(r, tail);
        if (p.startsWith("api/content/list/")) return contentList(r, num(tail));
        if (p.startsWith("api/content/list-spider/")) return spiderList(r, tail);
        if (p.startsWith("api/content/special/")) return more(r, article(num(tail)));
        if (p.startsWith("api/content/show/")) return show(r, article(num(tail)));
        if (p.startsWith("api/content/micro-live/")) return live(article(num(tail)));
        if (p.startsWith("api/comment/reply-list/")) return ok(findComment(num(tail)).getJSONArray("replays"));
        if (p.startsWith("api/comment/") && get) return commentList(r, article(num(tail)));
        if (p.startsWith("api/member/")) return member(r, num(tail));
        throw new Fail(404, "no route for " + r.method + " " + r.path);
    }

    private static int num(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new Fail(404, "不存在: " + s); }
    }

    private Object file(String name) {
        return files.containsKey(name) ? files.get(name) : PNG;
    }

    /** The QR code of text as a PNG, made with zxing core. */
    private static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private Object page(String p) {
        JSONObject a = article(num(p.replaceAll("\\D", "")));
        return ("<html><head><meta charset=\"utf-8\"><title>" + a.getString("title") + "</title></head><body><h1>"
                + a.getString("title") + "</h1>" + content(a) + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ accounts

    private JSONObject user(int userid) {
        JSONObject u = users.get(userid);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    private static JSONObject attrs(JSONObject u) {
        return u.getJSONObject("attrs");
    }

    private String token(JSONObject u) {
        if (u.getString("token") == null) {
            u.put("token", UUID.randomUUID().toString().replace("-", ""));
            tokens.put(u.getString("token"), u.getInteger("userid"));
        }
        return u.getString("token");
    }

    private JSONObject userPayload(JSONObject u, String description, String platform) {
        if (u == null) return null;
        JSONObject meta = obj("userid", u.getInteger("userid"), "token", token(u), "nickname", u.getString("nickname"),
                "avatar", u.getString("avatar") == null ? "" : u.getString("avatar"), "mobile", u.getString("mobile"),
                "platforms", platform);
        return obj("description", description, "meta", meta);
    }

    private JSONObject tokenPayload(JSONObject u) {
        if (u == null) return null;
        if (u.getString("accessToken") == null) {
            u.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
            accessTokens.put(u.getString("accessToken"), u.getInteger("userid"));
        }
        return obj("access_token", u.getString("accessToken"), "grant_type", "spider_member");
    }

    private static String cmsId(JSONObject u) {
        return u.getString("cmsUserId");
    }

    /** The user the outer token belongs to; the given user_id, if any, must be that user. */
    private JSONObject byToken(Req r) {
        Integer id = tokens.get(r.s("token"));
        if (id == null) throw new Fail(401, "登录已失效，请重新登录");
        if (!r.s("user_id").isEmpty() && r.i("user_id", -1) != id) throw new Fail(403, "用户不匹配");
        return users.get(id);
    }

    /** The user the CMS access_token header belongs to, or null when there is none. */
    private JSONObject viewer(Req r) {
        Integer id = accessTokens.get(r.header("access_token"));
        return id == null ? null : users.get(id);
    }

    private JSONObject cmsUser(Req r) {
        JSONObject u = viewer(r);
        if (u == null) throw new Fail(401, "access_token无效，请重新登录");
        return u;
    }

    private static void checkMobile(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(422, "手机号格式不正确");
    }

    private void checkCode(Req r, String mobile, int type) {
        String code = codes.get(mobile + "#" + type);
        if (code == null || !code.equals(r.s("verify"))) throw new Fail(400, "验证码错误");
        codes.remove(mobile + "#" + type);
    }

    private static void checkPassword(String pw) {
        if (pw.length() < 6) throw new Fail(422, "密码长度不能少于6位");
    }

    private JSONObject newUser(String mobile, String password, String nickname) {
        int id = 1001;
        for (int k : users.keySet()) id = Math.max(id, k + 1);
        JSONObject u = obj("userid", id, "mobile", mobile, "password", password,
                "nickname", nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname, "avatar", "",
                "cmsUserId", "u" + id, "attrs", obj("status", "1", "liveStatus", "1"), "follows", new JSONArray());
        users.put(id, u);
        return u;
    }

    private Object mobileVerify(Req r) {
        String mobile = r.need("mobile", "手机号");
        checkMobile(mobile);
        int type = r.i("type", 1);
        if (type == 1 && userByMobile(mobile) != null) throw new Fail(409, "该手机号已注册");
        if (type == 2 && userByMobile(mobile) == null) throw new Fail(404, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "#" + type, code);
        System.out.println("[stub-server] SMS to " + mobile + " (type " + type + "): verification code " + code);
        return ok("验证码已发送", new JSONObject());
    }

    private Object register(Req r) {
        String mobile = r.need("mobile", "手机号");
        checkMobile(mobile);
        if (userByMobile(mobile) != null) throw new Fail(409, "该手机号已注册");
        checkPassword(r.need("password", "密码"));
        checkCode(r, mobile, 1);
        JSONObject u = newUser(mobile, r.s("password"), r.s("nickname"));
        return ok(userPayload(u, "注册成功", "appfactory_mobile"));
    }

    private Object login(Req r) {
        JSONObject u = userByMobile(r.need("mobile", "手机号"));
        if (u == null) throw new Fail(404, "该手机号未注册");
        if (u.getString("password") == null || !u.getString("password").equals(r.s("password"))) throw new Fail(401, "密码错误");
        return ok(userPayload(u, "登录成功", "appfactory_mobile"));
    }

    private JSONObject byOpenid(String key) {
        for (JSONObject u : users.values()) {
            JSONArray b = u.getJSONArray("binds");
            if (b != null && b.contains(key)) return u;
        }
        return null;
    }

    /** outward-login and outward-login-bind: the bound user, or a meta with an empty mobile to bind. */
    private Object outwardLogin(Req r) {
        String platform = r.need("platform", "平台"), openid = r.need("openid", "openid");
        JSONObject u = byOpenid(platform + ":" + openid);
        if (u != null) return ok(userPayload(u, "登录成功", platform));
        pendingNicknames.put(platform + ":" + openid, r.s("nickname"));
        return ok(obj("description", "请绑定手机号", "meta", obj("userid", 0, "token", "", "nickname", r.s("nickname"),
                "avatar", "", "mobile", "", "platforms", platform, "openid", openid)));
    }

    private Object outwardBindMobile(Req r) {
        String mobile = r.need("mobile", "手机号"), platform = r.need("platform", "平台"), openid = r.need("openid", "openid");
        checkMobile(mobile);
        checkCode(r, mobile, 6);
        String key = platform + ":" + openid;
        JSONObject u = userByMobile(mobile);
        if (u == null) {
            String nick = pendingNicknames.get(key);
            u = newUser(mobile, null, nick == null ? "" : nick);
        }
        if (u.getJSONArray("binds") == null) u.put("binds", new JSONArray());
        if (!u.getJSONArray("binds").contains(key)) u.getJSONArray("binds").add(key);
        return ok(userPayload(u, "绑定成功", platform));
    }

    private Object password(Req r) {
        String mobile = r.need("mobile", "手机号");
        JSONObject u = userByMobile(mobile);
        if (u == null) throw new Fail(404, "该手机号未注册");
        checkPassword(r.need("password", "密码"));
        if (!r.s("password").equals(r.s("password_confirmation"))) throw new Fail(422, "两次密码不一致");
        checkCode(r, mobile, 2);
        u.put("password", r.s("password"));
        return ok("修改成功", null);
    }

    private Object member(Req r, int userid) {
        JSONObject u = byToken(r);
        if (u.getIntValue("userid") != userid) throw new Fail(403, "用户不匹配");
        return ok(obj("meta", obj("userid", userid, "nickname", u.getString("nickname"), "avatar", u.getString("avatar") == null ? "" : u.getString("avatar"),
                "mobile", u.getString("mobile"))));
    }

    private Object nickname(Req r) {
        JSONObject u = byToken(r);
        String nick = r.need("nickname", "昵称");
        u.put("nickname", nick);
        return ok("修改成功", null);
    }

    private String store(Req r, String part) {
        byte[] data = r.files.get(part);
        if (data == null) throw new Fail(422, "请选择文件");
        String name = r.fileNames.get(part).replaceAll("[^A-Za-z0-9._-]", "");
        name = (files.size() + 1) + "_" + (name.isEmpty() ? "upload" : name);
        files.put(name, data);
        return base + "files/" + name;
    }

    private Object avatar(Req r) {
        JSONObject u = byToken(r);
        String url = store(r, "avatar");
        u.put("avatar", url);
        return ok("上传成功", obj("meta", obj("avatarURL", url)));
    }

    private Object feedback(Req r) {
        int category = r.i("category", -1);
        boolean known = false;
        for (Object t : seed.getJSONArray("feedbackTypes")) known |= ((JSONObject) t).getIntValue("id") == category;
        if (!known) throw new Fail(422, "反馈类型不存在");
        JSONObject f = obj("id", feedbacks.size() + 1, "category", category, "content", r.need("content", "反馈内容"),
                "contact", r.s("contact"), "app_version", r.s("app_version"), "system_name", r.s("system_name"),
                "system_version", r.s("system_version"), "created", now());
        feedbacks.add(f);
        return ok("感谢您的反馈", obj("id", f.get("id")));
    }

    // ------------------------------------------------------------------ content

    /** The article record (id, type, cats, title, latitude, longitude, live, items, …). */
    public synchronized JSONObject article(int id) {
        JSONObject a = articles.get(id);
        if (a == null) throw new Fail(404, "内容不存在");
        return a;
    }

    /** A channel's components (widget, width, height, …) as its list replies give them, in order. */
    public synchronized JSONArray components(int cat) {
        return seed.getJSONObject("components").getJSONArray(String.valueOf(cat));
    }

    private JSONObject spiderUser(String cmsId) {
        JSONObject p = cmsId == null ? null : profile(cmsId, false);
        return p == null ? null : obj("userId", cmsId, "userImage", p.getString("userImage"), "userNickName", p.getString("userNickName"));
    }

    private String content(JSONObject a) {
        String c = a.getString("content");
        return c != null ? c : "<p>" + a.getString("summary") + "</p>";
    }

    /** One list row; carries every spelling the beans read (publishdate/publishDate, refername/referName). */
    private JSONObject item(JSONObject a, boolean withItems) {
        int id = a.getIntValue("id");
        JSONObject o = obj("id", id, "type", a.getIntValue("type"), "title", a.getString("title"),
                "logo", a.containsKey("logo") ? a.getString("logo") : base + "files/logo" + id + ".png",
                "url", a.containsKey("url") ? a.getString("url") : base + "pages/" + id + ".html",
                "summary", a.getString("summary"), "prop4", a.containsKey("prop4") ? a.getString("prop4") : "",
                "hitCount", a.getIntValue("hitCount"), "publishdate", a.getString("publishdate"),
                "publishDate", a.getString("publishdate"), "refername", a.getString("refername"),
                "referName", a.getString("refername"), "spider_user", spiderUser(a.getString("spider")));
        if (a.containsKey("latitude")) {
            o.put("latitude", a.getString("latitude"));
            o.put("longitude", a.getString("longitude"));
        }
        if (withItems && a.getIntValue("type") == 8) o.put("speical", items(a.getJSONArray("items")));
        return o;
    }

    private JSONArray items(JSONArray ids) {
        JSONArray out = new JSONArray();
        for (Object id : ids == null ? new JSONArray() : ids) out.add(item(article(((Number) id).intValue()), false));
        return out;
    }

    /** {meta:[page rows], paging:{currentPage, perPage, total, lastPage}}. */
    private static JSONObject paged(List<?> all, int page, int perPage) {
        page = Math.max(page, 1);
        perPage = perPage > 0 ? perPage : 10;
        int from = Math.min((page - 1) * perPage, all.size()), to = Math.min(from + perPage, all.size());
        int last = Math.max(1, (all.size() + perPage - 1) / perPage);
        return obj("meta", new JSONArray(new ArrayList<Object>(all.subList(from, to))),
                "paging", obj("currentPage", page, "perPage", perPage, "total", all.size(), "lastPage", last));
    }

    /** CMS paging: {pageRecords, total, pageNumber, pageSize, totalPage}. */
    private static JSONObject cmsPage(List<?> all, Req r) {
        JSONObject p = paged(all, r.i("pageNumber", 1), r.i("pageSize", 20));
        JSONObject paging = p.getJSONObject("paging");
        return obj("pageRecords", p.get("meta"), "total", all.size(), "pageNumber", paging.get("currentPage"),
                "pageSize", paging.get("perPage"), "totalPage", paging.get("lastPage"));
    }

    private Object contentList(Req r, int cat) {
        boolean known = false;
        for (Object c : seed.getJSONArray("channels")) known |= ((JSONObject) c).getIntValue("id") == cat;
        if (!known) throw new Fail(404, "栏目不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : articles.values()) if (a.getJSONArray("cats").contains(cat)) rows.add(item(a, true));
        JSONObject out = paged(rows, r.i("page", 1), r.i("perPage", 10));
        JSONArray comps = new JSONArray();
        JSONArray seeded = seed.getJSONObject("components").getJSONArray(String.valueOf(cat));
        for (Object o : seeded == null ? new JSONArray() : seeded) {
            JSONObject c = JSON.parseObject(JSON.toJSONString(o), Feature.OrderedField);
            if (c.containsKey("element")) c.put("element", items(c.getJSONArray("element")));
            comps.add(c);
        }
        out.put("components", comps);
        return ok(out);
    }

    private Object spiderList(Req r, String cmsId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : articles.values()) if (cmsId.equals(a.getString("spider"))) rows.add(item(a, true));
        return ok(paged(rows, r.i("page", 1), r.i("perPage", 15)));
    }

    /** A collection's items: {special:{…, logo}, meta, paging}. */
    private Object more(Req r, JSONObject a) {
        if (a.getIntValue("type") != 8) throw new Fail(404, "专题不存在");
        JSONObject out = paged(items(a.getJSONArray("items")), r.i("page", 1), r.i("perPage", 10));
        JSONObject head = item(a, false);
        out.put("special", obj("id", head.get("id"), "title", head.get("title"), "logo", head.get("logo"), "summary", head.get("summary")));
        return ok(out);
    }

    /** api/content/show/{id}: a paged collection when asked for a page of a type-8 item, else the detail. */
    private Object show(Req r, JSONObject a) {
        if (a.getIntValue("type") == 8 && r.p.containsKey("page")) return more(r, a);
        JSONObject o = item(a, true);
        o.remove("spider_user");
        JSONObject su = spiderUser(a.getString("spider"));
        o.put("spider", su != null ? su : obj("userNickName", a.getString("refername")));
        o.put("content", content(a));
        String video = a.getString("video");
        if (video != null) {
            JSONArray mp4 = new JSONArray();
            mp4.add(obj("url", video));
            o.put("video", obj("poster", o.get("logo"), "mp4Address", mp4));
            JSONArray arr = new JSONArray();
            arr.add(obj("poster", o.get("logo"), "vodAddress", mp4));
            o.put("video_arr", arr);
        } else {
            o.put("video_arr", new JSONArray());
        }
        return ok(obj("meta", o));
    }

    private Object live(JSONObject a) {
        JSONObject l = a.getJSONObject("live");
        JSONArray type3 = l == null ? new JSONArray() : l.getJSONArray("livesType3");
        JSONArray lives = new JSONArray();
        if (l != null) for (Object o : l.getJSONArray("lives")) lives.add(0, o); // newest first
        return ok(obj("refresh_time", l == null ? 0 : l.getIntValue("refresh_time"), "meta", obj("id", a.get("id"), "title", a.get("title"), "livesType3", type3, "lives", lives)));
    }

    private Object search(Req r) {
        String q = r.s("query").toLowerCase();
        JSONArray out = new JSONArray();
        if (q.isEmpty()) return ok(out);
        for (JSONObject a : articles.values()) if (a.getString("title").toLowerCase().contains(q)) out.add(item(a, true));
        return ok(out);
    }

    private Object read(Req r) {
        JSONObject a = article(r.i("article_id", -1));
        a.put("hitCount", a.getIntValue("hitCount") + Math.max(1, r.i("reads", 1)));
        return ok(obj("reads", a.getIntValue("hitCount")));
    }

    private Object support(Req r) {
        JSONObject a = article(r.i("article_id", -1));
        String key = a.getIntValue("id") + "#" + user(r.i("uid", -1)).getIntValue("userid");
        if (r.method.equals("GET")) return ok(obj("isSupport", supports.contains(key) ? 1 : 0));
        if (r.method.equals("DELETE")) {
            supports.remove(key);
            return ok("已取消点赞", null);
        }
        if (!supports.contains(key)) supports.add(key);
        return ok("点赞成功", null);
    }

    /** The map's list, not enveloped: {returnData:{newsList}}; articles with coordinates (the time window is ignored). */
    private Object mapList(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : articles.values()) if (a.containsKey("latitude")) rows.add(item(a, false));
        return obj("state", 200, "returnData", obj("newsList", paged(rows, r.i("page", 1), r.i("pageSize", 300)).get("meta")));
    }

    // ------------------------------------------------------------------ comments

    private List<JSONObject> articleComments(int articleId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments) if (c.getIntValue("article") == articleId) out.add(0, c); // newest first
        return out;
    }

    private JSONObject findComment(long id) {
        for (JSONObject c : comments) if (c.getLongValue("commentid") == id) return c;
        throw new Fail(404, "评论不存在");
    }

    private JSONObject commentView(JSONObject c) {
        JSONObject u = users.get(c.getInteger("uid"));
        String avatar = c.getString("avatar");
        if ((avatar == null || avatar.isEmpty()) && u != null) avatar = u.getString("avatar");
        return obj("commentid", c.getLongValue("commentid"), "uid", c.getIntValue("uid"), "nickname", c.getString("nickname"),
                "avatar", avatar == null ? "" : avatar, "content", c.getString("content"), "created", c.getString("created"),
                "replays", c.getJSONArray("replays"));
    }

    /** api/comment/{id}: data is the array (a page of it when page is given) and "total" sits beside it. */
    private Object commentList(Req r, JSONObject a) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : articleComments(a.getIntValue("id"))) all.add(commentView(c));
        Object rows = r.p.containsKey("page") ? paged(all, r.i("page", 1), r.i("perPage", 10)).get("meta") : new JSONArray(new ArrayList<Object>(all));
        JSONObject out = ok(rows);
        out.put("total", all.size());
        return out;
    }

    private Object comment(Req r) {
        if (!r.method.equals("POST")) throw new Fail(405, "method not allowed");
        JSONObject u = user(r.i("uid", -1));
        JSONObject a = article(r.i("id", -1));
        JSONObject c = obj("commentid", nextCommentId++, "article", a.getIntValue("id"), "uid", u.getIntValue("userid"),
                "nickname", r.s("nickname").isEmpty() ? u.getString("nickname") : r.s("nickname"),
                "avatar", r.s("avatar"), "content", r.need("content", "评论内容"), "created", now(), "replays", new JSONArray());
        comments.add(c);
        return ok("评论成功", obj("commentid", c.get("commentid")));
    }

    private Object reply(Req r) {
        JSONObject u = user(r.i("uid", -1));
        JSONObject c = findComment(Long.parseLong(r.s("comment_id").isEmpty() ? "-1" : r.s("comment_id")));
        JSONObject rp = obj("nickName", r.s("nickname").isEmpty() ? u.getString("nickname") : r.s("nickname"),
                "reply_nickname", r.s("reply_nickname").isEmpty() ? c.getString("nickname") : r.s("reply_nickname"),
                "content", r.need("content", "回复内容"), "uid", u.getIntValue("userid"), "reply_uid", r.i("reply_uid", c.getIntValue("uid")),
                "created", now());
        c.getJSONArray("replays").add(rp);
        return ok("回复成功", null);
    }

    private Object upvote(Req r) {
        JSONObject u = user(r.i("uid", -1));
        JSONObject c = findComment(r.i("commentid", -1));
        if (c.getJSONArray("upvoters") == null) c.put("upvoters", new JSONArray());
        JSONArray up = c.getJSONArray("upvoters");
        if (up.contains(u.getInteger("userid"))) throw new Fail(409, "已经点过赞了");
        up.add(u.getInteger("userid"));
        return ok("点赞成功", obj("upvote", up.size()));
    }

    // ------------------------------------------------------------------ CMS

    private Object cmsToken(Req r) {
        Integer id = tokens.get(r.header("token"));
        if (id == null || (!r.s("uid").isEmpty() && r.i("uid", -1) != id)) throw new Fail(401, "token无效");
        return ok(tokenPayload(users.get(id)));
    }

    private Object upload(Req r) {
        cmsUser(r);
        String url = store(r, "file");
        JSONArray out = new JSONArray();
        out.add(url);
        return ok("上传成功", out);
    }

    /** An account's public profile: a matrix account, or a user by CMS id. */
    private JSONObject profile(String cmsId, boolean required) {
        JSONObject a = accounts.get(cmsId);
        if (a == null) {
            for (JSONObject u : users.values()) {
                if (cmsId(u).equals(cmsId)) {
                    a = obj("userId", cmsId, "userNickName", u.getString("nickname"), "description", "",
                            "userImage", u.getString("avatar") == null ? "" : u.getString("avatar"));
                }
            }
        }
        if (a == null) {
            if (required) throw new Fail(404, "用户不存在");
            return null;
        }
        JSONObject o = obj("userId", cmsId, "userNickName", a.getString("userNickName"), "description", a.getString("description"),
                "userImage", a.containsKey("userImage") && !a.getString("userImage").isEmpty() ? a.getString("userImage") : base + "files/head_" + cmsId + ".png");
        o.put("backgroundImageUrl", base + "files/bg_" + cmsId + ".png");
        o.put("personHomePageUrl", base + "home/" + cmsId);
        return o;
    }

    private static JSONArray follows(JSONObject u) {
        return u.getJSONArray("follows");
    }

    private JSONObject matrix(String cmsId, JSONObject viewer) {
        JSONObject p = profile(cmsId, true);
        JSONObject o = obj("userId", cmsId, "userNickName", p.get("userNickName"), "description", p.get("description"), "userImage", p.get("userImage"));
        o.put("attention", viewer != null && follows(viewer).contains(cmsId));
        return o;
    }

    private Object community(Req r, String action) {
        JSONObject me;
        List<JSONObject> rows = new ArrayList<>();
        switch (action) {
            case "myHome": {
                me = cmsUser(r);
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Object> e : attrs(me).entrySet()) list.add(obj("attributeCode", e.getKey(), "attributeValue", e.getValue()));
                return ok(obj("userId", cmsId(me), "userNickName", me.getString("nickname"), "userImage", me.getString("avatar"),
                        "communityUserAttributeDtoList", list));
            }
            case "upgradeMember": {
                me = cmsUser(r);
                String status = attrs(me).getString("status");
                if ("2".equals(status)) throw new Fail(409, "认证审核中，请勿重复提交");
                if ("4".equals(status)) throw new Fail(409, "已完成实名认证");
                String name = r.need("userName", "姓名");
                submit(r, me, "status");
                attrs(me).put("userName", name);
                attrs(me).put("description", r.s("description"));
                return ok("提交成功，等待审核", null);
            }
            case "liveLicenseCommit": {
                me = cmsUser(r);
                if (!"4".equals(attrs(me).getString("status"))) throw new Fail(403, "请先完成实名认证");
                String live = attrs(me).getString("liveStatus");
                if ("2".equals(live) || "4".equals(live)) throw new Fail(409, "直播执照已提交");
                submit(r, me, "liveStatus");
                return ok("提交成功，等待审核", null);
            }
            case "findPage":
                for (String id : accounts.keySet()) rows.add(matrix(id, viewer(r)));
                return ok(cmsPage(rows, r));
            case "findAttributePage": {
                String q = r.s("userNickName");
                for (String id : accounts.keySet()) {
                    if (accounts.get(id).getString("userNickName").contains(q)) rows.add(matrix(id, viewer(r)));
                }
                return ok(cmsPage(rows, r));
            }
            case "myAttention":
                me = cmsUser(r);
                for (Object id : follows(me)) rows.add(matrix((String) id, me));
                return ok(cmsPage(rows, r));
            case "heHome": {
                JSONObject v = viewer(r);
                if (v == null && !r.header("access_token").isEmpty()) throw new Fail(401, "access_token无效，请重新登录");
                String his = r.need("hisUserId", "hisUserId");
                JSONObject p = profile(his, true);
                p.put("hasAttention", v != null && follows(v).contains(his));
                return ok(p);
            }
            case "attention": {
                me = cmsUser(r);
                String id = r.need("userId", "userId");
                if (id.equals(cmsId(me))) throw new Fail(400, "不支持用户自己关注自己");
                profile(id, true);
                if (!follows(me).contains(id)) follows(me).add(id);
                return ok("关注成功", null);
            }
            case "unAttention":
                me = cmsUser(r);
                follows(me).remove(r.need("userId", "userId"));
                return ok("已取消关注", null);
            default:
                throw new Fail(404, "no route for " + r.method + " " + r.path);
        }
    }

    /** Stores the submitted attributes ([{attributeCode, attributeValue, …}]) and marks the state pending ("2"). */
    private void submit(Req r, JSONObject me, String stateCode) {
        if (!r.s("userId").isEmpty() && !r.s("userId").equals(cmsId(me))) throw new Fail(403, "用户不匹配");
        JSONArray list;
        try {
            list = JSON.parseArray(r.need("attributes", "认证资料"));
        } catch (RuntimeException e) {
            throw new Fail(422, "认证资料格式错误");
        }
        for (Object o : list) {
            JSONObject a = (JSONObject) o;
            if (a.getString("attributeCode") == null || a.getString("attributeValue") == null
                    || a.getString("attributeValue").isEmpty()) throw new Fail(422, "认证资料不完整");
            attrs(me).put(a.getString("attributeCode"), a.getString("attributeValue"));
        }
        attrs(me).put(stateCode, "2");
    }
}
