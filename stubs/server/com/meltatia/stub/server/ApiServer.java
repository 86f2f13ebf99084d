// Stand-in for the bike operator's API server (which can't be had): loopback HTTP, and HTTPS through a CONNECT
// front with its own self-signed certificate; state in memory, seeded from data.json.
package com.meltatia.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class ApiServer implements HttpHandler {

    public static final String HOST = "http://api.bike-vendor.example";
    private static final byte[] KEY = "Mt7kQ2pX9vL4sR8w".getBytes(StandardCharsets.US_ASCII);
    private static final char[] STORE_PASS = "stub-server".toCharArray();
    private static KeyStore tlsKeys;

    public static class User {
        public String mobile, token, nickname, realname = "", idcard = "", headImage = "", orderNo;
        public boolean deposit, realAuth;
        public double money, km, kcal;
        public int vb, coupons;
    }

    public static class Bike {
        public String no, reservedBy, orderNo;
        public double lat, lng;
        public int power, state = 1;
        public long reserveUntil;
    }

    public static class Order {
        public String no, mobile, bikeNo;
        public long start, end;
        public double money;
    }

    public static class Payment {
        public String no, mobile, kind;
        public double amount;
        public int vb, channel;
        public boolean paid;
    }

    public static class Code {
        public String code;
        public long until;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> byToken = new ConcurrentHashMap<>();
    public final Map<String, Bike> bikes = new LinkedHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, Payment> payments = new ConcurrentHashMap<>();
    public final Map<String, Code> codes = new ConcurrentHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> pushes = new ArrayList<>();
    public final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ServerSocket tls;
    private int seq;

    public ApiServer() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("data.json");
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        for (JsonElement e : data.getAsJsonArray("bikes")) {
            JsonObject o = e.getAsJsonObject();
            Bike b = new Bike();
            b.no = o.get("bike_no").getAsString();
            b.lat = o.get("lat").getAsDouble();
            b.lng = o.get("lng").getAsDouble();
            b.power = o.get("power").getAsInt();
            if (o.has("state")) b.state = o.get("state").getAsInt();
            bikes.put(b.no, b);
        }
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s);
        s.http.start();
        s.tls = tlsFront(s.port());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port for https.proxyPort: CONNECT, then TLS as the API host. */
    public int tlsPort() {
        return tls.getLocalPort();
    }

    public void stop() throws IOException {
        tls.close();
        http.stop(0);
    }

    public List<String> takePushes() {
        synchronized (pushes) {
            List<String> out = new ArrayList<>(pushes);
            pushes.clear();
            return out;
        }
    }

    // ---- transport ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] png = image(path.substring(5).replaceAll("\\.png$", ""));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            String route = path.startsWith("/v1/") ? path.substring(4) : "";
            if (!ROUTES.contains("," + route + ",")) {
                send(ex, 200, "text/html;charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), form, files);
            } else {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), form);
            }
            int[] flags = {1, 1};
            JsonObject inner;
            synchronized (this) {
                try {
                    JsonObject p = unwrap(form.get("param"), flags);
                    inner = call(route, p, files, ex.getRequestHeaders().getFirst("access-token"));
                } catch (Fail f) {
                    inner = reply(f.code, f.getMessage(), "");
                }
            }
            send(ex, 200, "application/json;charset=utf-8", wrap(inner.toString(), flags).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** The API host's key and self-signed certificate, made once with the JDK's keytool. */
    public static synchronized KeyStore tlsKeys() throws IOException {
        if (tlsKeys == null) {
            File file = File.createTempFile("stub-server", ".p12");
            file.delete();
            String host = HOST.substring(HOST.indexOf("//") + 2), pass = new String(STORE_PASS);
            try {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "api", "-keyalg", "EC", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-validity", "3650",
                        "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", pass, "-keypass", pass)
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    keys.load(in, STORE_PASS);
                }
                tlsKeys = keys;
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            } finally {
                file.delete();
            }
        }
        return tlsKeys;
    }

    /**
     * A proxy for https on loopback: it answers each CONNECT, takes the TLS handshake as the API
     * host and passes the plain HTTP inside on to the given port.
     */
    public static ServerSocket tlsFront(int plainPort) throws IOException {
        SSLContext context;
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(tlsKeys(), STORE_PASS);
            context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        ServerSocket front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!front.isClosed()) {
                try {
                    Socket raw = front.accept();
                    daemon(() -> tunnel(raw, context, plainPort));
                } catch (IOException e) {
                    // closed by stop
                }
            }
        });
        return front;
    }

    private static void tunnel(Socket raw, SSLContext context, int plainPort) {
        try (Socket client = raw; Socket back = new Socket(InetAddress.getLoopbackAddress(), plainPort)) {
            InputStream in = client.getInputStream();
            for (int last = 0, c; last != 0x0d0a0d0a && (c = in.read()) >= 0; ) last = last << 8 | c;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(client, null, client.getPort(), true);
            tls.setUseClientMode(false);
            daemon(() -> copy(tls, back));
            copy(back, tls);
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Copies until either side ends, then closes both. */
    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
            // closed by the other direction
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = between(headers, "name=\"");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) files.put(name, bytes);
            else form.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String between(String s, String start) {
        int i = s.indexOf(start) + start.length();
        return s.substring(i, s.indexOf('"', i));
    }

    // ---- envelope ----

    private JsonObject unwrap(String param, int[] flags) {
        if (param == null) throw new Fail(1002, "参数缺失: param");
        try {
            JsonObject env = JsonParser.parseString(param).getAsJsonObject();
            flags[0] = env.get("is_enc").getAsInt();
            flags[1] = env.get("is_sign").getAsInt();
            String text = str(env.get("data"));
            if (flags[0] == 1) text = new String(aes(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
            if (flags[1] == 1) {
                JsonObject signed = JsonParser.parseString(text).getAsJsonObject();
                text = signed.get("data").getAsString();
                String sum = md5(text + signed.get("timestamp").getAsString() + signed.get("nonce").getAsString());
                if (!sum.equals(signed.get("sign").getAsString())) throw new Fail(1001, "签名校验失败");
            }
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (Fail f) {
            throw f;
        } catch (Exception e) {
            throw new Fail(1000, "解密失败");
        }
    }

    private String wrap(String inner, int[] flags) {
        String text = inner;
        if (flags[1] == 1) {
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = String.valueOf(100000 + random.nextInt(900000));
            text = obj("data", text, "timestamp", ts, "nonce", nonce, "sign", md5(text + ts + nonce)).toString();
        }
        if (flags[0] == 1) text = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
        return obj("data", text, "is_enc", flags[0], "is_sign", flags[1]).toString();
    }

    private static byte[] aes(int mode, byte[] in) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(KEY, "AES"));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private JsonObject reply(int code, String msg, Object payload) {
        return obj("code", code, "msg", msg, "data", payload);
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject p, String key) {
        String v = str(p.get(key));
        if (v.isEmpty()) throw new Fail(1002, "参数缺失: " + key);
        return v;
    }

    private static double num(JsonObject p, String key) {
        try {
            return Double.parseDouble(need(p, key));
        } catch (NumberFormatException e) {
            throw new Fail(1002, "参数错误: " + key);
        }
    }

    // ---- endpoints ----

    private static final String ROUTES = ",index/projectConfig,bike/index,User/adv,bike/bikeDetail,bike/bikeReserve,"
            + "index/checkUnfinished,order/sweepLock,order/ridingInfo,Order/closeLuck,Mymsg/sendVerifyCode,User/login,"
            + "user/realAuth,user/changeInfo,user/wallet,recharge/depositRefund,recharge/depositRecharge,recharge/walletRecharge,";

    private JsonObject call(String route, JsonObject p, Map<String, byte[]> files, String token) {
        long now = System.currentTimeMillis();
        switch (route) {
            case "index/projectConfig":
                return reply(3000, "", data.get("config"));
            case "User/adv": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("ads")) {
                    JsonObject a = e.getAsJsonObject();
                    list.add(obj("title", str(a.get("title")), "imgurl", img(str(a.get("img"))), "contenturl", HOST + "/page/" + str(a.get("page"))));
                }
                return reply(3000, "", list);
            }
            case "bike/index":
                return reply(3000, "", nearBikes(num(p, "lat"), num(p, "lng")));
            case "bike/bikeDetail":
                return reply(3000, "", bikeJson(bike(p), now));
            case "Mymsg/sendVerifyCode": {
                String mobile = need(p, "mobile");
                if (!mobile.matches("\\d{11}")) throw new Fail(4000, "手机号码格式不对");
                Code c = new Code();
                c.code = String.valueOf(1000 + random.nextInt(9000));
                c.until = now + data.get("code_seconds").getAsLong() * 1000;
                codes.put(mobile, c);
                return reply(3000, "验证码已发送", c.code);
            }
            case "User/login":
                return reply(3000, "登录成功", userJson(login(need(p, "mobile"), need(p, "verify_code"), now)));
        }
        User u = token == null ? null : byToken.get(token);
        if (u == null) throw new Fail(1005, "登录已失效，请重新登录");
        switch (route) {
            case "bike/bikeReserve":
                return reserve(u, bike(p), now);
            case "index/checkUnfinished": {
                if (u.orderNo != null) return reply(3000, "", obj("type", "riding", "riding", obj("order_no", u.orderNo)));
                Bike b = reservedBy(u, now);
                if (b == null) return reply(3000, "", obj("type", ""));
                JsonObject r = bikeJson(b, now);
                r.addProperty("expire_time", String.valueOf((b.reserveUntil - now) / 1000));
                return reply(3000, "", obj("type", "reserve", "reserve", r));
            }
            case "order/sweepLock":
                return sweepLock(u, bike(p), now);
            case "order/ridingInfo": {
                Order o = order(u, p);
                if (o.end == 0) return reply(3000, "", obj("is_riding", 1, "info", rideInfo(o, now)));
                return reply(3000, "骑行已结束", obj("is_riding", 0, "info", obj("link", rideLink(o))));
            }
            case "Order/closeLuck": {
                Order o = order(u, p);
                if (o.end != 0) throw new Fail(4007, "订单已结束");
                closeOrder(o.no);
                return reply(3000, "已关锁，行程结束", obj("link", rideLink(o)));
            }
            case "user/realAuth": {
                String name = need(p, "realname"), id = need(p, "idcard");
                if (!id.matches("\\d{17}[\\dXx]|\\d{15}")) throw new Fail(4008, "身份证号码格式不对");
                u.realname = name;
                u.idcard = id;
                u.realAuth = true;
                return reply(3000, "认证成功", "");
            }
            case "user/changeInfo": {
                String nick = str(p.get("nickname"));
                byte[] head = files.get("head_image");
                if (nick.isEmpty() && (head == null || head.length == 0)) throw new Fail(1002, "参数缺失: nickname");
                if (!nick.isEmpty()) u.nickname = nick;
                if (head != null && head.length > 0) {
                    String name = "head" + (++seq);
                    uploads.put(name, head);
                    u.headImage = img(name);
                }
                return reply(3000, "修改成功", obj("nickname", u.nickname, "head_image", u.headImage));
            }
            case "user/wallet":
                return reply(3000, "", obj("money", money(u.money), "vb", String.valueOf(u.vb), "deposit_money", depositMoney(u), "coupon_num", String.valueOf(u.coupons)));
            case "recharge/depositRefund":
                if (!u.deposit) throw new Fail(4009, "未缴纳押金");
                if (u.orderNo != null) throw new Fail(4005, "您有未结束的行程");
                u.deposit = false;
                return reply(3000, "押金退还申请已提交", "");
            case "recharge/depositRecharge": {
                if (u.deposit) throw new Fail(4011, "押金已缴纳");
                double amount = config("recharge").get("deposit").getAsDouble();
                return reply(3000, "", payment(u, "deposit", amount, 0, channel(p), now));
            }
            case "recharge/walletRecharge": {
                JsonArray wallet = config("recharge").getAsJsonArray("wallet");
                int opt = (int) num(p, "opt");
                if (opt < 1 || opt > wallet.size()) throw new Fail(4012, "充值选项不存在");
                JsonObject w = wallet.get(opt - 1).getAsJsonObject();
                String vb = str(w.get("vb"));
                return reply(3000, "", payment(u, "wallet", w.get("money").getAsDouble(), vb.isEmpty() ? 0 : Integer.parseInt(vb), channel(p), now));
            }
            default:
                throw new Fail(3001, "服务器故障");
        }
    }

    private User login(String mobile, String code, long now) {
        User u = users.get(mobile);
        Code c = codes.get(mobile);
        if (c != null && c.code.equals(code) && now < c.until) {
            codes.remove(mobile);
        } else if (u == null || !u.token.equals(code)) {
            throw new Fail(3002, c != null && now >= c.until ? "验证码过期" : "验证码错误");
        }
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            byte[] t = new byte[16];
            random.nextBytes(t);
            u.token = md5(mobile + new String(Base64.getEncoder().encode(t), StandardCharsets.US_ASCII));
            u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
            users.put(mobile, u);
            byToken.put(u.token, u);
        }
        return u;
    }

    private JsonObject userJson(User u) {
        double co2 = u.km * ride("co2_g_per_km") / 1000;
        return obj("mobile", u.mobile, "nickname", u.nickname, "realname", u.realname, "head_image", u.headImage,
                "is_real_auth", u.realAuth ? 1 : 0, "is_deposit", u.deposit ? 1 : 0, "money", money(u.money), "vb", u.vb,
                "credit_score", 100, "coupon_num", u.coupons, "invite_code", u.token.substring(0, 6).toUpperCase(),
                "kcal", String.format("%.0f", u.kcal), "trip_dist", String.format("%.2f", u.km), "carbon_discharge", String.format("%.2f", co2),
                "access_token", u.token, "deposit_money", depositMoney(u));
    }

    private JsonArray nearBikes(double lat, double lng) {
        List<Object[]> near = new ArrayList<>();
        for (Bike b : bikes.values()) {
            double d = km(lat, lng, b.lat, b.lng);
            if (b.orderNo == null && d <= data.get("near_km").getAsDouble()) near.add(new Object[]{d, b});
        }
        near.sort((x, y) -> Double.compare((Double) x[0], (Double) y[0]));
        JsonArray list = new JsonArray();
        for (Object[] n : near) {
            Bike b = (Bike) n[1];
            list.add(obj("bike_no", b.no, "lat", String.valueOf(b.lat), "lng", String.valueOf(b.lng), "bike_icon", icon(b)));
        }
        return list;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private Bike bike(JsonObject p) {
        Bike b = bikes.get(need(p, "bike_no"));
        if (b == null) throw new Fail(4003, "车辆不存在");
        return b;
    }

    private int status(Bike b, long now) {
        return b.orderNo != null ? 3 : b.reservedBy != null && now < b.reserveUntil ? 2 : b.state;
    }

    private Bike reservedBy(User u, long now) {
        for (Bike b : bikes.values()) if (u.mobile.equals(b.reservedBy) && status(b, now) == 2) return b;
        return null;
    }

    private JsonObject bikeJson(Bike b, long now) {
        JsonObject fare = data.getAsJsonObject("fare");
        JsonArray acts = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("acts")) {
            JsonObject a = e.getAsJsonObject();
            acts.add(obj("link", HOST + "/page/" + str(a.get("page")), "icon", img(str(a.get("icon"))), "remark", str(a.get("remark"))));
        }
        return obj("bike_no", b.no, "status", status(b, now), "bike_icon", icon(b),
                "cost_info", "<font color='#ea1c1a'>" + money(fare.get("price").getAsDouble()) + "元</font>/" + fare.get("minutes").getAsInt() + "分钟",
                "power_info", "电量<font color='#ea1c1a'>" + b.power + "%</font>，约可骑行" + Math.round(b.power * ride("range_km") / 100) + "公里",
                "lat", String.valueOf(b.lat), "lng", String.valueOf(b.lng), "act_info", acts);
    }

    private JsonObject reserve(User u, Bike b, long now) {
        if (u.mobile.equals(b.reservedBy) && status(b, now) == 2) {
            b.reservedBy = null;
            return reply(3000, "取消预约成功", "");
        }
        if (u.orderNo != null) throw new Fail(4005, "您有未结束的行程");
        if (reservedBy(u, now) != null) throw new Fail(4013, "您已预约了其他车辆");
        if (status(b, now) != 1) throw new Fail(4004, "该车辆暂不可预约");
        int window = data.get("reserve_seconds").getAsInt();
        b.reservedBy = u.mobile;
        b.reserveUntil = now + window * 1000L;
        return reply(3000, "预约成功", obj("expire_time", window));
    }

    private JsonObject sweepLock(User u, Bike b, long now) {
        if (u.orderNo != null) throw new Fail(4005, "您有未结束的行程");
        if (!u.deposit) throw new Fail(4001, "请先缴纳押金");
        if (!u.realAuth) throw new Fail(4002, "请先实名认证");
        int s = status(b, now);
        if (s == 2 && !u.mobile.equals(b.reservedBy)) throw new Fail(4004, "该车辆已被他人预约");
        if (s != 1 && s != 2) throw new Fail(4004, s == 3 ? "该车辆正在使用中" : "该车辆暂不可用");
        Bike mine = reservedBy(u, now);
        if (mine != null) mine.reservedBy = null;
        Order o = new Order();
        o.no = String.format("%d%04d", now / 1000, ++seq);
        o.mobile = u.mobile;
        o.bikeNo = b.no;
        o.start = now;
        orders.put(o.no, o);
        u.orderNo = o.no;
        b.orderNo = o.no;
        push("open_lock", obj("order_no", o.no, "access_token", u.token));
        return reply(3000, "开锁指令已发送", obj("order_no", o.no));
    }

    private Order order(User u, JsonObject p) {
        Order o = orders.get(need(p, "order_no"));
        if (o == null || !o.mobile.equals(u.mobile)) throw new Fail(4006, "订单不存在");
        return o;
    }

    /** Ends a ride as the lock closing does: charges it, frees the bike and queues the close_lock push. */
    public synchronized boolean closeOrder(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.end != 0) return false;
        o.end = System.currentTimeMillis();
        o.money = fare(o);
        User u = users.get(o.mobile);
        double km = km(o);
        u.money -= o.money;
        u.km += km;
        u.kcal += km * ride("kcal_per_km");
        u.orderNo = null;
        bikes.get(o.bikeNo).orderNo = null;
        push("close_lock", obj("link", rideLink(o)));
        return true;
    }

    private JsonObject rideInfo(Order o, long now) {
        long secs = ((o.end == 0 ? now : o.end) - o.start) / 1000;
        double km = km(o);
        return obj("riding_time", (secs / 60) + "分" + (secs % 60) + "秒", "trip_dist", String.format("%.2f公里", km),
                "kcal", String.format("%.0f大卡", km * ride("kcal_per_km")), "bike_no", o.bikeNo, "money", money(o.end == 0 ? fare(o) : o.money));
    }

    private double km(Order o) {
        long end = o.end == 0 ? System.currentTimeMillis() : o.end;
        return (end - o.start) / 3600000.0 * ride("speed_kmh");
    }

    private double fare(Order o) {
        JsonObject fare = data.getAsJsonObject("fare");
        long end = o.end == 0 ? System.currentTimeMillis() : o.end;
        long minutes = Math.max(1, (end - o.start + 59999) / 60000);
        return Math.ceil(minutes / fare.get("minutes").getAsDouble()) * fare.get("price").getAsDouble();
    }

    private String rideLink(Order o) {
        return HOST + "/page/ride/" + o.no;
    }

    private void push(String method, JsonObject body) {
        synchronized (pushes) {
            pushes.add(obj("method", method, "body", body.toString()).toString());
        }
    }

    private int channel(JsonObject p) {
        String c = need(p, "channel");
        if (!c.equals("1") && !c.equals("2")) throw new Fail(4010, "不支持的支付方式");
        return Integer.parseInt(c);
    }

    private JsonObject payment(User u, String kind, double amount, int vb, int channel, long now) {
        Payment pay = new Payment();
        pay.no = String.format("P%d%04d", now / 1000, ++seq);
        pay.mobile = u.mobile;
        pay.kind = kind;
        pay.amount = amount;
        pay.vb = vb;
        pay.channel = channel;
        payments.put(pay.no, pay);
        String subject = kind.equals("deposit") ? "押金" : "余额充值";
        if (channel == 1) {
            // Channel 1 yields an Alipay-style order string whose sign is a bare MD5 of the text
            // before it, with no key. Real Alipay app payment strings are signed with the
            // merchant's RSA private key instead.
            String text = "out_trade_no=" + pay.no + "&subject=" + subject + "&total_amount=" + money(amount);
            return obj("sign", text + "&sign=" + md5(text));
        }
        JsonObject wx = data.getAsJsonObject("wx");
        Map<String, String> f = new TreeMap<>();
        f.put("appid", str(wx.get("appid")));
        f.put("partnerid", str(wx.get("partnerid")));
        // This stub makes up the prepay ID from its own payment number. Real WeChat Pay issues the
        // prepay ID from its unified order call.
        f.put("prepayid", "wx" + pay.no);
        f.put("package", "Sign=WXPay");
        f.put("noncestr", md5(pay.no + random.nextInt()).substring(0, 16));
        f.put("timestamp", String.valueOf(now / 1000));
        StringBuilder sb = new StringBuilder();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            out.addProperty(e.getKey(), e.getValue());
        }
        // This follows WeChat Pay's APP signing shape: the key=value pairs in ASCII key order (the
        // TreeMap gives that order), each followed by &, then key= and a secret, hashed with MD5
        // and uppercased. The real scheme appends the merchant's API key there; this stub appends
        // the partner ID.
        out.addProperty("sign", md5(sb + "key=" + f.get("partnerid")).toUpperCase());
        return out;
    }

    private JsonObject config(String key) {
        return data.getAsJsonObject("config").getAsJsonObject(key);
    }

    private double ride(String key) {
        return data.getAsJsonObject("ride").get(key).getAsDouble();
    }

    private String depositMoney(User u) {
        return u.deposit ? config("recharge").get("deposit").getAsString() : "0";
    }

    private static String money(double m) {
        return String.format("%.2f", m);
    }

    // ---- images and pages ----

    private String icon(Bike b) {
        return img(b.power < 30 ? "bike_low" : "bike");
    }

    private static String img(String name) {
        return HOST + "/img/" + name + ".png";
    }

    private byte[] image(String name) throws IOException {
        byte[] up = uploads.get(name);
        if (up != null) return up;
        JsonElement colour = data.getAsJsonObject("images").get(name);
        return colour == null ? null : png(Integer.parseInt(colour.getAsString().substring(1), 16), 48);
    }

    /** A plain square of one colour as PNG bytes. */
    static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < size; y++) {
            z.write(0);
            for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    private synchronized String page(String path) {
        String title = path.replaceAll("/token/.*", ""), text = "";
        JsonElement known = path.startsWith("/page/") ? data.getAsJsonObject("pages").get(path.substring(6)) : null;
        Order o = path.startsWith("/page/ride/") ? orders.get(path.substring(11)) : null;
        if (known != null) {
            title = known.getAsJsonArray().get(0).getAsString();
            text = known.getAsJsonArray().get(1).getAsString();
        } else if (o != null) {
            JsonObject info = rideInfo(o, System.currentTimeMillis());
            title = "骑行结束";
            text = "车辆 " + o.bikeNo + "，骑行 " + str(info.get("riding_time")) + "，" + str(info.get("trip_dist"))
                    + "，消耗 " + str(info.get("kcal")) + "，费用 " + str(info.get("money")) + " 元";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }
}
