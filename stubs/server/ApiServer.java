/*
 * Stands in for the market's app-market-api server, which cannot be had: the contract is what the app's own code expects.
 * Only the JDK: java stubs/server/ApiServer.java [port [keystore]]   (default port 18080, listens on 127.0.0.1)
 * TLS:    HTTPS only, with the self-signed key of the PKCS12 keystore (password changeit; default
 *         stubs/server/api-server.p12) for localhost and 127.0.0.1, whose certificate the app bundles (res/raw)
 * API:    POST https://127.0.0.1:<port>/app-market-api/v1/<path>, JSON body, JSON envelope {respCode, respMsg, ...}
 * Pages:  /app-market-api/contract.htm (agreement), /app-market-api/bank/pay.htm (stand-in for the bank's payment
 *         page: never pays), /app-market-api/abc/backResponse.htm (bank return page)
 * Files:  /img/NAME.png (placeholder images from stubs/server/img), /app-market-api/upload/ID (uploaded avatars)
 * Data:   stubs/server/data.json, loaded at each start, held in memory only.
 * SMS:    stands in for the SMS gateway: each code is printed and appended as "<phone> <code>" to
 *         target/sms-outbox.txt (relative to the working directory).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    static final String API = "/app-market-api/v1/";
    static int port = 18080;
    static Path base;
    static final Object LOCK = new Object();
    static final Random RND = new Random();
    static long seq = 100000;

    // first data (data.json) and live state
    static List<Map<String, Object>> companies, categories, shops, products, notices, messages, qrcodes, cards, banks;
    static Map<String, Object> units;
    static final Map<String, Buyer> buyers = new LinkedHashMap<>();
    static final Map<String, String> sessions = new HashMap<>();      // authCode -> personId
    static final Map<String, String> smsCodes = new HashMap<>();      // phone|type -> code, phone -> latest code
    static final List<Map<String, Object>> orders = new ArrayList<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<String, String> uploadTypes = new HashMap<>();

    static class Buyer {
        Map<String, Object> info = new LinkedHashMap<>(); // personId phone password nick sex name contactPhone email image cardNo registerId
        List<String> prd = new ArrayList<>(), shop = new ArrayList<>(), focus = new ArrayList<>(), hist = new ArrayList<>();
        List<Map<String, Object>> bankCards = new ArrayList<>(), msgs = new ArrayList<>();
        Set<String> read = new HashSet<>();

        String id() { return s(info, "personId"); }
    }

    static class ApiEx extends RuntimeException {
        final String code;

        ApiEx(String code, String msg) { super(msg); this.code = code; }
    }

    static ApiEx err(String msg) { return new ApiEx("500", msg); }

    // ---------------------------------------------------------------------------------------------------- start

    public static void main(String[] args) throws Exception {
        if (args.length > 0) port = Integer.parseInt(args[0]);
        base = Files.isDirectory(Paths.get("stubs/server")) ? Paths.get("stubs/server") : Paths.get(".");
        load();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(args.length > 1 ? Paths.get(args[1]) : base.resolve("api-server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("ApiServer listening on https://127.0.0.1:" + port + API);
    }

    @SuppressWarnings("unchecked")
    static void load() throws Exception {
        Map<String, Object> d = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(base.resolve("data.json")), StandardCharsets.UTF_8));
        companies = lst(d, "companies");
        categories = lst(d, "categories");
        shops = lst(d, "shops");
        products = lst(d, "products");
        notices = lst(d, "notices");
        messages = lst(d, "messages");
        qrcodes = lst(d, "qrcodes");
        cards = lst(d, "cards");
        banks = lst(d, "banks");
        units = (Map<String, Object>) d.get("units");
        for (Map<String, Object> m : lst(d, "buyers")) {
            Buyer b = new Buyer();
            for (Map.Entry<String, Object> e : m.entrySet())
                if (e.getValue() instanceof String) b.info.put(e.getKey(), e.getValue());
            if (m.get("bankCards") != null) b.bankCards.addAll(lst(m, "bankCards"));
            buyers.put(b.id(), b);
        }
        for (Map<String, Object> c : cards) {
            for (String k : new String[]{"recharge", "withdraw", "subsidy"})
                if (c.get(k) == null) c.put(k, new ArrayList<Map<String, Object>>());
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lst(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    // ---------------------------------------------------------------------------------------------------- http

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + port;
            byte[] body = readAll(ex.getRequestBody());
            synchronized (LOCK) {
                if (path.startsWith(API)) api(ex, path.substring(API.length()), body, host);
                else other(ex, path, body, host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    @SuppressWarnings("unchecked")
    static void api(HttpExchange ex, String path, byte[] body, String host) throws Exception {
        Map<String, Object> res;
        String text = new String(body, StandardCharsets.UTF_8);
        try {
            Map<String, Object> q;
            if (path.equals("buyer/upload")) {
                q = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Object o;
                try {
                    o = text.trim().isEmpty() ? new LinkedHashMap<>() : Json.parse(text);
                } catch (RuntimeException e) {
                    throw new ApiEx("400", "请求数据不合法");
                }
                if (!(o instanceof Map)) throw new ApiEx("400", "请求数据不合法");
                q = (Map<String, Object>) o;
            }
            res = call(path, q, host);
        } catch (ApiEx e) {
            res = new LinkedHashMap<>();
            res.put("respCode", e.code);
            res.put("respMsg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res = new LinkedHashMap<>();
            res.put("respCode", "500");
            res.put("respMsg", "系统内部错误");
        }
        String out = Json.write(res);
        System.out.println("POST " + path + " " + (path.equals("buyer/upload") ? "(multipart)" : text) + " -> " +
                (out.length() > 300 ? out.substring(0, 300) + "..." : out));
        send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }

    static void other(HttpExchange ex, String path, byte[] body, String host) throws Exception {
        if (path.startsWith("/img/") && path.matches("/img/[A-Za-z0-9_]+\\.png")) {
            Path f = base.resolve("img").resolve(path.substring(5));
            if (Files.exists(f)) { send(ex, 200, "image/png", Files.readAllBytes(f)); return; }
        } else if (path.startsWith("/app-market-api/upload/") && uploads.containsKey(path.substring(23))) {
            String id = path.substring(23);
            send(ex, 200, uploadTypes.get(id), uploads.get(id));
            return;
        } else if (path.equals("/app-market-api/contract.htm")) {
            html(ex, "用户服务协议", "<p>欢迎使用本市场的买家应用。注册即表示您同意：</p><ol>"
                    + "<li>您提供的手机号码、姓名等信息真实有效，并妥善保管账户密码。</li>"
                    + "<li>通过本应用下单的商品由入驻商户提供，交易价格以订单为准。</li>"
                    + "<li>预付卡的充值、支付与提现按市场公布的规则办理。</li>"
                    + "<li>市场依法保护您的个人信息，不向无关第三方提供。</li></ol>");
            return;
        } else if (path.equals("/app-market-api/bank/pay.htm")) {
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            String back = "https://" + host + "/app-market-api/abc/backResponse.htm" +
                    (p.containsKey("orderId") ? "?orderId=" + p.get("orderId") : "");
            html(ex, "银行支付（模拟）", "<p>这是银行支付页面的替代页，不进行真实付款。</p>"
                    + "<p>" + (p.containsKey("orderId") ? "订单号：" + esc(p.get("orderId")) : "充值金额：" + esc(p.getOrDefault("amount", ""))) + "</p>"
                    + "<p>结果：未支付。</p><p><a id=\"back\" href=\"" + back + "\">返回商户</a></p>");
            return;
        } else if (path.equals("/app-market-api/abc/backResponse.htm")) {
            html(ex, "返回商户", "<p>已返回商户。</p>");
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, String title, String body) throws Exception {
        String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> form(String raw) throws Exception {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    /** multipart/form-data: text parts become keys, the file part becomes "_file" (bytes) and "_fileType". */
    static Map<String, Object> multipart(String type, byte[] body) {
        Map<String, Object> q = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!bm.find()) throw new ApiEx("400", "请求数据不合法");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!nm.find()) continue;
            if (head.contains("filename=")) {
                q.put("_file", content.getBytes(StandardCharsets.ISO_8859_1));
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                q.put("_fileType", ct.find() ? ct.group(1) : "image/jpeg");
            } else {
                q.put(nm.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    // ---------------------------------------------------------------------------------------------------- helpers

    static String s(Map<String, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("respCode", "200");
        r.put("respMsg", "");
        return r;
    }

    static Map<String, Object> find(List<Map<String, Object>> l, String k, String v) {
        if (v == null || v.isEmpty()) return null;
        for (Map<String, Object> m : l) if (v.equals(s(m, k))) return m;
        return null;
    }

    static String next() { return String.valueOf(++seq); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static BigDecimal dec(String v) {
        if (v == null || v.trim().isEmpty()) return BigDecimal.ZERO;
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw err("金额格式不正确");
        }
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String img(String host, String name) {
        if (name.isEmpty() || name.startsWith("http")) return name;
        return "https://" + host + "/img/" + name + ".png";
    }

    static Map<String, Object> copy(Map<String, Object> m, String... keys) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : keys) o.put(k, s(m, k));
        return o;
    }

    static void need(boolean cond, String msg) { if (!cond) throw err(msg); }

    /** Session check: authCode must be a live session; the personId (or given key) sent must be its buyer. */
    static Buyer auth(Map<String, Object> q, String key) {
        String pid = sessions.get(s(q, "authCode"));
        String given = s(q, key);
        if (pid == null || (!given.isEmpty() && !given.equals(pid)) || (given.isEmpty() && q.containsKey(key)))
            throw new ApiEx("403", "无权访问此接口");
        return buyers.get(pid);
    }

    static Buyer auth(Map<String, Object> q) { return auth(q, "personId"); }

    static Map<String, Object> page(String key, List<Map<String, Object>> all, Map<String, Object> q) {
        int idx = 1, size = 10;
        try { idx = Math.max(1, Integer.parseInt(s(q, "pageIndex"))); } catch (NumberFormatException ignored) { }
        try { size = Integer.parseInt(s(q, "pageSize")); } catch (NumberFormatException ignored) { }
        if (size <= 0) size = 10;
        int from = (int) Math.min(all.size(), (long) (idx - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> r = ok();
        r.put(key, new ArrayList<>(all.subList(from, to)));
        r.put("total", String.valueOf(all.size()));
        return r;
    }

    static void sms(String phone, String type) {
        String code = String.format("%06d", RND.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        try {
            Files.createDirectories(Paths.get("target"));
            Files.write(Paths.get("target/sms-outbox.txt"), (phone + " " + code + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void checkCode(String phone, String type, String code) {
        need(!code.isEmpty() && code.equals(smsCodes.get(phone + "|" + type)), "验证码错误");
    }

    static Buyer byPhone(String phone) {
        for (Buyer b : buyers.values()) if (phone.equals(s(b.info, "phone"))) return b;
        return null;
    }

    static void checkPhone(String phone) { need(phone.matches("1\\d{10}"), "手机号码格式不正确"); }

    static void checkPassword(String pwd) { need(pwd.length() >= 8 && pwd.length() <= 16, "密码长度应为8-16位"); }

    // ---------------------------------------------------------------------------------------------------- beans

    static Map<String, Object> shopOf(Map<String, Object> p) { return find(shops, "id", s(p, "shopId")); }

    static Map<String, Object> prodOut(Map<String, Object> p, String host) {
        Map<String, Object> o = copy(p, "pId", "pName", "price", "weight", "wunit", "soldAmount", "time", "packages", "produceAddr", "sourceAddr");
        o.put("image", img(host, s(p, "image")));
        o.put("category", s(find(categories, "id", s(p, "category")), "name"));
        Map<String, Object> sh = shopOf(p);
        o.put("merchantId", s(sh, "merchantId"));
        o.put("shopName", s(sh, "shopName"));
        o.put("shopAddr", s(sh, "address"));
        o.put("shopPhone", s(sh, "phone"));
        o.put("shopCategory", s(sh, "shopCategory"));
        return o;
    }

    static Map<String, Object> shopOut(Map<String, Object> sh, String host) {
        Map<String, Object> o = copy(sh, "id", "merchantId", "shopName", "shopCategory");
        o.put("image", img(host, s(sh, "image")));
        return o;
    }

    static Map<String, Object> catOut(Map<String, Object> c, String host, boolean star) {
        Map<String, Object> o = copy(c, "id", "name");
        o.put("image", img(host, s(c, "image")));
        o.put("star", star);
        o.put("isStar", star);
        return o;
    }

    static Map<String, Object> noticeOut(Map<String, Object> n, String host) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : n.keySet()) if (!k.equals("companyId") && !k.equals("ref")) o.put(k, s(n, k));
        o.put("image", img(host, s(n, "image")));
        o.put("createImg", img(host, s(n, "createImg")));
        o.put("readCount", s(n, "readCount").isEmpty() ? "0" : s(n, "readCount"));
        return o;
    }

    static Map<String, Object> orderOut(Map<String, Object> o, String host) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : o.keySet()) if (!k.startsWith("_")) r.put(k, s(o, k));
        r.put("image", img(host, s(o, "image")));
        return r;
    }

    static boolean isProductOfCompany(Map<String, Object> p, String companyId) {
        return companyId.isEmpty() || companyId.equals(s(shopOf(p), "companyId"));
    }

    static List<Map<String, Object>> prods(List<Map<String, Object>> ps, String host) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> p : ps) l.add(prodOut(p, host));
        return l;
    }

    static void sortProducts(List<Map<String, Object>> l, String sortBy) {
        if (sortBy.equals("0")) l.sort(Comparator.comparing(p -> dec(s(p, "price"))));
        else if (sortBy.equals("1")) l.sort((a, b) -> dec(s(b, "soldAmount")).compareTo(dec(s(a, "soldAmount"))));
    }

    static Map<String, Object> product(String pId) {
        Map<String, Object> p = find(products, "pId", pId);
        need(p != null, "商品不存在");
        return p;
    }

    static Map<String, Object> card(String cardNo) {
        Map<String, Object> c = find(cards, "cardNo", cardNo);
        need(c != null, "卡号不存在");
        return c;
    }

    static Map<String, Object> myCard(Buyer b, String cardNo, String pwd) {
        Map<String, Object> c = card(cardNo);
        need(b.id().equals(s(c, "owner")), "该卡未绑定到您的账户");
        if (pwd != null) need(pwd.equals(s(c, "cardPwd")), "卡密码错误");
        return c;
    }

    static Map<String, Object> order(Buyer b, String orderId) {
        for (Map<String, Object> o : orders)
            if (s(o, "orderId").equals(orderId) && s(o, "_personId").equals(b.id())) return o;
        throw err("订单不存在");
    }

    static final Map<String, String> STATUS = new HashMap<>();

    static {
        STATUS.put("10", "交易完成");
        STATUS.put("40", "待付款");
        STATUS.put("50", "付款中");
        STATUS.put("60", "交易取消");
    }

    static void setStatus(Map<String, Object> o, String code) {
        o.put("orderStatus", code);
        o.put("status", STATUS.get(code));
    }

    /** The priced offer behind a seller QR code (money recomputed here, never taken from the client). */
    static Map<String, Object> offer(Map<String, Object> qr, String host) {
        Map<String, Object> p = product(s(qr, "pId"));
        Map<String, Object> sh = shopOf(p);
        BigDecimal price = dec(s(qr, "price")), qty = dec(s(qr, "total")), weight = dec(s(qr, "weight"));
        BigDecimal amount = price.multiply(qty), subtract = dec(s(qr, "subtract")), other = dec(s(qr, "otherPay"));
        BigDecimal real = amount.subtract(subtract).add(other);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("pId", s(p, "pId"));
        o.put("pName", s(p, "pName"));
        o.put("image", img(host, s(p, "image")));
        o.put("price", money(price));
        o.put("weight", s(qr, "weight"));
        o.put("wunit", s(p, "wunit"));
        o.put("unit", s(qr, "unit"));
        o.put("total", s(qr, "total"));
        o.put("amount", money(amount));
        o.put("subtract", money(subtract));
        o.put("otherPay", money(other));
        o.put("realPay", money(real));
        o.put("realPrice", weight.signum() > 0 ? money(real.divide(weight, 2, RoundingMode.HALF_UP)) : money(price));
        o.put("shopName", s(sh, "shopName"));
        o.put("sellerId", s(sh, "merchantId"));
        o.put("merchantId", s(sh, "merchantId"));
        return o;
    }

    static Map<String, Object> newOrder(Buyer b, String type, Map<String, Object> p, String merchantId) {
        Map<String, Object> sh = find(shops, "merchantId", merchantId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", next());
        o.put("orderType", type);
        setStatus(o, "40");
        o.put("pId", s(p, "pId"));
        o.put("pName", s(p, "pName"));
        o.put("image", s(p, "image"));
        o.put("wunit", s(p, "wunit"));
        o.put("merchantId", merchantId);
        o.put("merchantName", s(sh, "shopName"));
        o.put("contactPhone", s(sh, "phone"));
        for (String k : new String[]{"payNo", "payType", "bankNo", "finishTime", "address"}) o.put(k, "");
        String t = now();
        o.put("time", t);
        o.put("createTime", t);
        o.put("_personId", b.id());
        return o;
    }

    static void paid(Buyer b, Map<String, Object> o, String payType, String bankNo) {
        setStatus(o, "10");
        o.put("payType", payType);
        o.put("bankNo", bankNo);
        o.put("payNo", "PAY" + next());
        o.put("finishTime", now());
        Map<String, Object> p = find(products, "pId", s(o, "pId"));
        if (p != null) p.put("soldAmount", String.valueOf(dec(s(p, "soldAmount")).intValue() + 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("noticeId", next());
        m.put("msgType", "0");
        m.put("title", "订单支付成功");
        m.put("remark", "订单" + s(o, "orderId") + "已支付" + s(o, "realPay") + "元");
        m.put("content", s(o, "pName"));
        m.put("createBy", "系统消息");
        m.put("createImg", "notice");
        m.put("createTime", now());
        m.put("image", s(o, "image"));
        b.msgs.add(0, m);
    }

    static List<Map<String, Object>> msgsOf(Buyer b) {
        List<Map<String, Object>> l = new ArrayList<>(b.msgs);
        l.addAll(messages);
        return l;
    }

    static Map<String, Object> anyNotice(Buyer b, String id) {
        Map<String, Object> n = find(notices, "noticeId", id);
        if (n == null) n = find(msgsOf(b), "noticeId", id);
        need(n != null, "消息不存在");
        return n;
    }

    static Map<String, Object> record(Map<String, Object> c, String amount, String status, String statusName, String bankNo) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("orderId", next());
        r.put("cardNo", s(c, "cardNo"));
        r.put("amount", amount);
        r.put("date", now());
        r.put("createTime", now());
        r.put("subsidyStatus", status);
        r.put("statusName", statusName);
        r.put("bankNo", bankNo);
        return r;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cardList(Buyer b, String kind, Map<String, Object> q) {
        Map<String, Object> c = find(cards, "cardNo", s(b.info, "cardNo"));
        List<Map<String, Object>> l = c == null ? new ArrayList<>() : new ArrayList<>((List<Map<String, Object>>) c.get(kind));
        Collections.reverse(l);
        return page("order", l, q);
    }

    // ---------------------------------------------------------------------------------------------------- endpoints

    @SuppressWarnings("unchecked")
    static Map<String, Object> call(String path, Map<String, Object> q, String host) {
        Map<String, Object> r = ok();
        Buyer b;
        String companyId = s(q, "companyId");
        switch (path) {
            // ---- account
            case "phone/validate": {
                String phone = s(q, "phone");
                checkPhone(phone);
                need(byPhone(phone) == null, "此号码已被注册");
                return r;
            }
            case "getvalidator": {
                String phone = s(q, "phone"), type = s(q, "type").isEmpty() ? "1" : s(q, "type");
                checkPhone(phone);
                need(type.equals("0") || type.equals("1"), "验证码类型错误");
                if (type.equals("0")) need(byPhone(phone) == null, "此号码已被注册");
                else need(byPhone(phone) != null, "此号码尚未注册！");
                sms(phone, type);
                return r;
            }
            case "code/validate":
                need(!s(q, "validateCode").isEmpty() && s(q, "validateCode").equals(smsCodes.get(s(q, "phone"))), "验证码错误");
                return r;
            case "buyer/register": {
                String phone = s(q, "phone"), pwd = s(q, "password");
                checkPhone(phone);
                checkPassword(pwd);
                need(byPhone(phone) == null, "此号码已被注册");
                checkCode(phone, "0", s(q, "code"));
                smsCodes.remove(phone + "|0");
                b = new Buyer();
                b.info.put("personId", next());
                b.info.put("phone", phone);
                b.info.put("password", pwd);
                buyers.put(b.id(), b);
                r.put("personId", b.id());
                return r;
            }
            case "buyer/login": {
                b = byPhone(s(q, "phone"));
                need(b != null && s(b.info, "password").equals(s(q, "password")), "账户或密码错误");
                String ac = UUID.randomUUID().toString().replace("-", "");
                sessions.put(ac, b.id());
                if (!s(q, "registerId").isEmpty()) b.info.put("registerId", s(q, "registerId"));
                r.put("authCode", ac);
                r.put("personId", b.id());
                return r;
            }
            case "buyer/findpwd": {
                b = byPhone(s(q, "phone"));
                need(b != null, "此号码尚未注册！");
                checkCode(s(q, "phone"), "1", s(q, "code"));
                checkPassword(s(q, "password"));
                b.info.put("password", s(q, "password"));
                smsCodes.remove(s(q, "phone") + "|1");
                return r;
            }
            case "buyer/info": {
                b = auth(q);
                Map<String, Object> i = b.info;
                r.put("image", s(i, "image").isEmpty() ? "" : "https://" + host + "/app-market-api/upload/" + s(i, "image"));
                for (String k : new String[]{"nick", "sex", "name", "email"}) r.put(k, s(i, k));
                r.put("phone", s(i, "contactPhone"));
                r.put("mobilephone", s(i, "phone"));
                boolean full = !s(i, "nick").isEmpty() && !s(i, "sex").isEmpty() && !s(i, "name").isEmpty();
                Map<String, Object> c = find(cards, "cardNo", s(i, "cardNo"));
                boolean cert = c != null;
                r.put("buyerInfoFull", full);
                r.put("isBuyerInfoFull", full);
                r.put("buyerCertification", cert);
                r.put("isBuyerCertification", cert);
                r.put("cardNo", s(c, "cardNo"));
                r.put("cardPhone", s(c, "phone"));
                r.put("cardName", s(c, "name"));
                r.put("idNo", s(c, "idNo"));
                r.put("cardAmt", money(dec(s(c, "balance"))));
                r.put("subAmt", money(dec(s(c, "subAmt"))));
                r.put("auditAmt", money(dec(s(c, "auditAmt"))));
                r.put("usedAmt", money(dec(s(c, "usedAmt"))));
                r.put("remainder", money(dec(s(c, "balance"))));
                return r;
            }
            case "buyer/info/edit": {
                b = auth(q);
                if (q.containsKey("image")) {
                    need(uploads.containsKey(s(q, "image")), "图片不存在");
                    b.info.put("image", s(q, "image"));
                }
                if (q.containsKey("sex")) {
                    need(s(q, "sex").equals("F") || s(q, "sex").equals("M"), "性别不正确");
                    b.info.put("sex", s(q, "sex"));
                }
                if (q.containsKey("nick")) {
                    need(s(q, "nick").length() >= 4 && s(q, "nick").length() <= 20, "昵称长度应为4-20个字符");
                    b.info.put("nick", s(q, "nick"));
                }
                if (q.containsKey("name")) b.info.put("name", s(q, "name"));
                if (q.containsKey("phone")) {
                    checkPhone(s(q, "phone"));
                    b.info.put("contactPhone", s(q, "phone"));
                }
                return r;
            }
            case "buyer/account": {
                b = auth(q);
                if (q.containsKey("email")) {
                    need(s(q, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "邮箱格式不正确");
                    b.info.put("email", s(q, "email"));
                }
                if (q.containsKey("password")) {
                    checkPassword(s(q, "password"));
                    b.info.put("password", s(q, "password"));
                }
                if (q.containsKey("phone")) {
                    String phone = s(q, "phone");
                    checkPhone(phone);
                    need(byPhone(phone) == null, "此号码已被注册");
                    checkCode(phone, "0", s(q, "code"));
                    smsCodes.remove(phone + "|0");
                    b.info.put("phone", phone);
                }
                return r;
            }
            case "buyer/upload": {
                b = buyers.get(s(q, "owner_id"));
                if (b == null) throw new ApiEx("403", "无权访问此接口");
                need(q.get("_file") != null && ((byte[]) q.get("_file")).length > 0, "请选择图片");
                String id = next();
                uploads.put(id, (byte[]) q.get("_file"));
                uploadTypes.put(id, s(q, "_fileType"));
                r.put("id", id);
                return r;
            }
            case "buyer/code/get": {
                b = auth(q);
                Map<String, Object> c = card(s(q, "cardNo"));
                need(s(q, "cardPwd").equals(s(c, "cardPwd")), "卡密码错误");
                need(s(c, "owner").isEmpty() || s(c, "owner").equals(b.id()), "该卡已被其他账户绑定");
                sms(s(c, "phone"), "rh");
                r.put("phone", s(c, "phone"));
                return r;
            }
            case "buyer/auth": {
                b = auth(q);
                Map<String, Object> c = card(s(q, "cardNo"));
                need(s(q, "cardPwd").equals(s(c, "cardPwd")), "卡密码错误");
                need(s(c, "owner").isEmpty() || s(c, "owner").equals(b.id()), "该卡已被其他账户绑定");
                checkCode(s(c, "phone"), "rh", s(q, "code"));
                smsCodes.remove(s(c, "phone") + "|rh");
                Map<String, Object> old = find(cards, "cardNo", s(b.info, "cardNo"));
                if (old != null) old.put("owner", "");
                c.put("owner", b.id());
                b.info.put("cardNo", s(c, "cardNo"));
                return r;
            }
            // ---- company, catalog
            case "corps": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : companies) l.add(copy(c, "id", "name", "lat", "lng"));
                r.put("ver", "1");
                r.put("company", l);
                return r;
            }
            case "buyer/minp": {
                auth(q);
                String cat = s(q, "category");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> p : products)
                    if (isProductOfCompany(p, companyId) && (cat.isEmpty() || cat.equals(s(find(categories, "id", s(p, "category")), "parent"))))
                        l.add(p);
                return page("product", prods(l, host), q);
            }
            case "buyer/focus": {
                b = auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> p : products)
                    if (isProductOfCompany(p, companyId) && b.focus.contains(s(p, "category")) && l.size() < 20) l.add(p);
                r.put("product", prods(l, host));
                r.put("total", String.valueOf(l.size()));
                return r;
            }
            case "buyer/allprd": {
                auth(q);
                String t = s(q, "title").trim();
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> p : products) {
                    Map<String, Object> o = prodOut(p, host);
                    if (isProductOfCompany(p, companyId) && (s(o, "pName").contains(t) || s(o, "category").contains(t) || s(o, "shopName").contains(t)))
                        l.add(p);
                }
                sortProducts(l, s(q, "sortBy"));
                return page("product", prods(l, host), q);
            }
            case "buyer/shop/all": {
                auth(q);
                String t = s(q, "title").trim();
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> sh : shops)
                    if ((companyId.isEmpty() || companyId.equals(s(sh, "companyId"))) && (s(sh, "shopName").contains(t) || s(sh, "shopCategory").contains(t)))
                        l.add(shopOut(sh, host));
                r = page("shop", l, q);
                r.put("ver", "1");
                return r;
            }
            case "buyer/getbyid": {
                auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> p : products)
                    if (s(shopOf(p), "merchantId").equals(s(q, "merchantId"))) l.add(p);
                sortProducts(l, s(q, "sortBy"));
                return page("product", prods(l, host), q);
            }
            case "buyer/product/detail": {
                b = auth(q);
                Map<String, Object> p = product(s(q, "pId"));
                r.putAll(prodOut(p, host));
                boolean have = b.prd.contains(s(p, "pId"));
                r.put("have", have);
                r.put("isHave", have);
                b.hist.remove(s(p, "pId"));
                b.hist.add(0, s(p, "pId"));
                return r;
            }
            case "buyer/shop/detail": {
                b = auth(q);
                Map<String, Object> sh = find(shops, "merchantId", s(q, "merchantId"));
                need(sh != null, "店铺不存在");
                r.put("shopId", s(sh, "id"));
                r.put("shopName", s(sh, "shopName"));
                r.put("image", img(host, s(sh, "image")));
                for (String k : new String[]{"address", "phone", "contact", "category"}) r.put(k, s(sh, k));
                boolean have = b.shop.contains(s(sh, "id"));
                r.put("have", have);
                r.put("isHave", have);
                return r;
            }
            case "buyer/product/hot": {
                auth(q);
                Map<String, BigDecimal> sold = new HashMap<>();
                for (Map<String, Object> p : products) sold.merge(s(p, "category"), dec(s(p, "soldAmount")), BigDecimal::add);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : categories) if (sold.containsKey(s(c, "id"))) l.add(c);
                l.sort((x, y) -> sold.get(s(y, "id")).compareTo(sold.get(s(x, "id"))));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : l.subList(0, Math.min(6, l.size()))) out.add(catOut(c, host, false));
                r.put("category", out);
                r.put("total", String.valueOf(out.size()));
                return r;
            }
            case "buyer/category/all":
            case "buyer/category/my": {
                b = auth(q);
                boolean my = path.endsWith("my");
                boolean level2 = s(q, "level").equals("2");
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> c : categories) {
                    String parent = s(c, "parent");
                    if (level2) {
                        if (!parent.equals(s(q, "id")) || parent.isEmpty()) continue;
                        boolean star = b.focus.contains(s(c, "id"));
                        if (!my || star) l.add(catOut(c, host, star));
                    } else if (parent.isEmpty()) {
                        boolean has = false;
                        for (String f : b.focus) has |= s(c, "id").equals(s(find(categories, "id", f), "parent"));
                        if (!my || has) l.add(catOut(c, host, false));
                    }
                }
                r.put("category", l);
                r.put("total", String.valueOf(l.size()));
                return r;
            }
            case "buyer/focus/edit": {
                b = auth(q);
                for (String id : s(q, "category").split(",")) {
                    id = id.trim();
                    Map<String, Object> c = find(categories, "id", id);
                    if (c == null || s(c, "parent").isEmpty()) continue;
                    b.focus.remove(id);
                    if (s(q, "action").equals("0")) b.focus.add(id);
                }
                return r;
            }
            case "buyer/collectprd": {
                b = auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (String id : b.prd) l.add(product(id));
                return page("product", prods(l, host), q);
            }
            case "buyer/prd/edit": {
                b = auth(q);
                String id = s(product(s(q, "id")), "pId");
                b.prd.remove(id);
                if (s(q, "action").equals("0")) b.prd.add(0, id);
                return r;
            }
            case "buyer/shop/collect": {
                b = auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (String id : b.shop) l.add(shopOut(find(shops, "id", id), host));
                return page("shop", l, q);
            }
            case "buyer/shop/edit": {
                b = auth(q);
                Map<String, Object> sh = find(shops, "id", s(q, "id"));
                need(sh != null, "店铺不存在");
                b.shop.remove(s(sh, "id"));
                if (s(q, "action").equals("0")) b.shop.add(0, s(sh, "id"));
                return r;
            }
            case "buyer/product/history": {
                b = auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (String id : b.hist) {
                    Map<String, Object> p = product(id);
                    if (isProductOfCompany(p, companyId)) l.add(p);
                }
                return page("product", prods(l, host), q);
            }
            case "buyer/history/del":
                auth(q).hist.clear();
                return r;
            // ---- notices, messages
            case "notice/list": {
                b = auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> n : notices)
                    if (companyId.isEmpty() || companyId.equals(s(n, "companyId"))) l.add(noticeOut(n, host));
                return page("notice", l, q);
            }
            case "msg/list": {
                b = auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> n : msgsOf(b)) l.add(noticeOut(n, host));
                return page("notice", l, q);
            }
            case "msg/detail": {
                b = auth(q);
                Map<String, Object> n = anyNotice(b, s(q, "msgId"));
                Map<String, Object> ref = find(notices, "noticeId", s(n, "ref"));
                r.putAll(noticeOut(ref != null ? ref : n, host));
                return r;
            }
            case "msg/update": {
                b = auth(q);
                Map<String, Object> n = anyNotice(b, s(q, "id"));
                if (b.read.add(s(n, "noticeId"))) n.put("readCount", String.valueOf(dec(s(n, "readCount")).intValue() + 1));
                return r;
            }
            case "notice/count": {
                b = auth(q);
                int count = 0;
                List<Map<String, Object>> all = new ArrayList<>(notices);
                all.addAll(msgsOf(b));
                for (Map<String, Object> n : all)
                    if (!b.read.contains(s(n, "noticeId")) && (s(q, "msgType").isEmpty() || s(q, "msgType").equals(s(n, "msgType"))))
                        count++;
                r.put("count", String.valueOf(count));
                return r;
            }
            case "jiguang/register": {
                String pid = sessions.get(s(q, "authCode"));
                if (pid != null && pid.equals(s(q, "personId"))) buyers.get(pid).info.put("registerId", s(q, "registerId"));
                return r;
            }
            // ---- orders, payment
            case "buyer/getcode": {
                b = auth(q);
                Map<String, Object> qr = find(qrcodes, "id", s(q, "id"));
                need(qr != null && !s(qr, "used").equals("1"), "订单二维码失效，请卖家重新生成二维码！");
                r.putAll(offer(qr, host));
                return r;
            }
            case "buyer/order/add": {
                b = auth(q);
                Map<String, Object> o;
                if (!s(q, "dcode").isEmpty()) {
                    Map<String, Object> qr = find(qrcodes, "id", s(q, "dcode"));
                    need(qr != null && !s(qr, "used").equals("1"), "订单二维码失效，请卖家重新生成二维码！");
                    Map<String, Object> f = offer(qr, host);
                    need(!s(f, "merchantId").equals(b.id()), "商户无法购买商户自己的商品！");
                    o = newOrder(b, "0", product(s(qr, "pId")), s(f, "merchantId"));
                    o.put("price", s(f, "price"));
                    o.put("quantity", s(f, "total"));
                    o.put("unit", s(units, s(f, "unit")));
                    o.put("weight", s(f, "weight"));
                    o.put("amount", s(f, "amount"));
                    o.put("subPay", s(f, "subtract"));
                    o.put("otherPay", s(f, "otherPay"));
                    o.put("realPay", s(f, "realPay"));
                    o.put("realPrice", s(f, "realPrice"));
                    o.put("_dcode", s(qr, "id"));
                    qr.put("used", "1");
                } else if (!s(q, "actId").isEmpty()) {
                    Map<String, Object> n = find(notices, "actId", s(q, "actId"));
                    need(n != null, "活动不存在");
                    need(s(n, "stopTime").compareTo(now()) > 0, "活动已结束");
                    need(dec(s(n, "total")).signum() > 0, "已售完");
                    Map<String, Object> p = product(s(n, "pId"));
                    o = newOrder(b, "1", p, s(n, "sellerId"));
                    String price = money(dec(s(n, "price")));
                    o.put("price", price);
                    o.put("quantity", "1");
                    o.put("unit", s(units, "100002"));
                    o.put("weight", s(p, "weight"));
                    o.put("amount", price);
                    o.put("subPay", "0.00");
                    o.put("otherPay", "0.00");
                    o.put("realPay", price);
                    o.put("realPrice", price);
                    o.put("address", s(n, "address"));
                    o.put("_actId", s(n, "actId"));
                    n.put("total", String.valueOf(dec(s(n, "total")).intValue() - 1));
                } else {
                    throw err("订单参数不完整");
                }
                orders.add(o);
                r.put("orderId", s(o, "orderId"));
                return r;
            }
            case "buyer/order/list": {
                b = auth(q);
                String st = s(q, "status");
                List<Map<String, Object>> l = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> o = orders.get(i);
                    if (s(o, "_personId").equals(b.id()) && (st.isEmpty() || st.equals("0") || st.equals(s(o, "orderStatus"))))
                        l.add(orderOut(o, host));
                }
                return page("order", l, q);
            }
            case "buyer/order/detail":
            case "buyer/order/activity":
            case "buyer/bill/detail":
                b = auth(q);
                r.putAll(orderOut(order(b, s(q, "orderId")), host));
                return r;
            case "buyer/order/cancel": {
                b = auth(q);
                Map<String, Object> o = order(b, s(q, "orderId"));
                need(s(o, "orderStatus").equals("40"), "该订单无法取消");
                setStatus(o, "60");
                Map<String, Object> qr = find(qrcodes, "id", s(o, "_dcode"));
                if (qr != null) qr.put("used", "0");
                Map<String, Object> n = find(notices, "actId", s(o, "_actId"));
                if (n != null) n.put("total", String.valueOf(dec(s(n, "total")).intValue() + 1));
                return r;
            }
            case "buyer/order/confirm": {
                b = auth(q);
                Map<String, Object> o = order(b, s(q, "orderId"));
                need(s(o, "orderStatus").equals("40"), "该订单不是待付款状态");
                Map<String, Object> c = myCard(b, s(q, "cardNo"), s(q, "cardPwd"));
                BigDecimal pay = dec(s(o, "realPay")), bal = dec(s(c, "balance"));
                need(bal.compareTo(pay) >= 0, "卡内余额不足");
                c.put("balance", money(bal.subtract(pay)));
                paid(b, o, "10", s(c, "cardNo"));
                return r;
            }
            case "buyer/pay": {
                b = auth(q);
                Map<String, Object> o = order(b, s(q, "orderId"));
                need(s(o, "orderStatus").equals("40"), "该订单不是待付款状态");
                need(find(b.bankCards, "bankNo", s(q, "bankNo")) != null, "银行卡不存在");
                if (find(banks, "value", s(q, "payType")) == null) {
                    r.put("bankUrl", "");
                    return r;
                }
                r.put("bankUrl", "https://" + host + "/app-market-api/bank/pay.htm");
                r.put("paraMap", "orderId=" + s(o, "orderId") + "&bankNo=" + s(q, "bankNo") + "&amount=" + s(o, "realPay"));
                List<Map<String, Object>> pl = new ArrayList<>();
                for (String k : new String[]{"orderId", "bankNo", "amount"}) {
                    Map<String, Object> kv = new LinkedHashMap<>();
                    kv.put("key", k);
                    kv.put("value", k.equals("amount") ? s(o, "realPay") : s(k.equals("orderId") ? o : q, k));
                    pl.add(kv);
                }
                r.put("paramList", pl);
                return r;
            }
            case "buyer/balance": {
                b = auth(q);
                Map<String, Object> c = myCard(b, s(q, "cardNo"), null);
                r.put("amount", money(dec(s(c, "balance"))));
                r.put("subAmount", money(dec(s(c, "subAmt"))));
                r.put("useSubs", money(dec(s(c, "subAmt"))));
                r.put("maxSubs", money(dec(s(c, "subAmt"))));
                return r;
            }
            // ---- bills
            case "buyer/bill/list":
            case "buyer/bill/month": {
                b = auth(q);
                boolean month = path.endsWith("month");
                String t = s(q, "time"), d = s(q, "date"), from = "";
                if (!month && t.matches("\\d+")) from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - Long.parseLong(t) * 86400000L));
                String prefix = month ? (t.length() >= 6 ? t.substring(0, 4) + "-" + t.substring(4, 6) : "x") : (d.length() >= 7 ? d.substring(0, 7) : "");
                List<Map<String, Object>> l = new ArrayList<>();
                BigDecimal sum = BigDecimal.ZERO;
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, Object> o = orders.get(i);
                    if (s(o, "_personId").equals(b.id()) && s(o, "orderStatus").equals("10")
                            && s(o, "createTime").startsWith(prefix) && s(o, "createTime").compareTo(from) >= 0
                            && (companyId.isEmpty() || companyId.equals(s(find(shops, "merchantId", s(o, "merchantId")), "companyId")))) {
                        l.add(orderOut(o, host));
                        sum = sum.add(dec(s(o, "realPay")));
                    }
                }
                if (!month) return page("order", l, q);
                r.put("order", l);
                r.put("total", String.valueOf(l.size()));
                r.put("sum", money(sum));
                return r;
            }
            // ---- prepaid card wallet
            case "buyer/recharge": {
                b = auth(q);
                Map<String, Object> c = find(cards, "cardNo", s(b.info, "cardNo"));
                need(c != null, "请先进行实名认证");
                BigDecimal amt = dec(s(q, "amount"));
                need(amt.signum() > 0 && amt.scale() <= 2, "金额格式不正确");
                need(!s(q, "bankNo").isEmpty(), "请输入银行卡号");
                Map<String, Object> rec = record(c, money(amt), "40", "未支付", s(q, "bankNo"));
                rec.put("payType", s(q, "payType"));
                ((List<Map<String, Object>>) c.get("recharge")).add(rec);
                String para = "rechargeId=" + s(rec, "orderId") + "&amount=" + money(amt);
                r.put("bankUrl", "https://" + host + "/app-market-api/bank/pay.htm?" + para);
                r.put("paraMap", para);
                return r;
            }
            case "buyer/recharge/list":
                return cardList(auth(q), "recharge", q);
            case "buyer/withdraw/list":
                return cardList(auth(q, "merchantId"), "withdraw", q);
            case "buyer/subsidies/list":
                return cardList(auth(q), "subsidy", q);
            case "buyer/withdraw": {
                b = auth(q);
                Map<String, Object> c = myCard(b, s(q, "cardNo"), s(q, "cardPwd"));
                BigDecimal amt = dec(s(q, "amount")), bal = dec(s(c, "balance"));
                need(amt.signum() > 0 && amt.scale() <= 2, "金额格式不正确");
                need(amt.compareTo(bal) <= 0, "卡内余额不足");
                need(s(q, "bankNo").length() >= 4, "请输入银行卡号");
                c.put("balance", money(bal.subtract(amt)));
                ((List<Map<String, Object>>) c.get("withdraw")).add(record(c, money(amt), "10", "提现成功", s(q, "bankNo")));
                return r;
            }
            // ---- banks
            case "buyer/banks": {
                auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> k : banks) l.add(copy(k, "value", "name"));
                r.put("banks", l);
                r.put("total", String.valueOf(l.size()));
                return r;
            }
            case "buyer/bankno": {
                b = auth(q);
                Map<String, Object> bank = find(banks, "value", s(q, "bankCode"));
                need(bank != null, "现阶段仅支持农行卡！");
                need(s(q, "bankNo").matches("\\d{12,19}"), "银行卡号格式不正确");
                need(find(b.bankCards, "bankNo", s(q, "bankNo")) == null, "该银行卡已添加");
                Map<String, Object> bc = new LinkedHashMap<>();
                bc.put("bankCode", s(bank, "value"));
                bc.put("bankNo", s(q, "bankNo"));
                bc.put("bankName", s(bank, "name"));
                b.bankCards.add(bc);
                return r;
            }
            case "buyer/bankno/list": {
                b = auth(q);
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> bc : b.bankCards) {
                    Map<String, Object> o = copy(bc, "bankCode", "bankNo", "bankName");
                    o.put("image", img(host, s(find(banks, "value", s(bc, "bankCode")), "image")));
                    l.add(o);
                }
                r.put("bankCard", l);
                r.put("total", String.valueOf(l.size()));
                return r;
            }
            default:
                throw new ApiEx("400", "未知接口: " + path);
        }
    }

    // ---------------------------------------------------------------------------------------------------- json

    /** Minimal JSON reader/writer: numbers are read as their text, and every scalar is written as a string. */
    static class Json {
        final String t;
        int i;

        Json(String t) { this.t = t; }

        static Object parse(String t) {
            Json j = new Json(t);
            Object v = j.val();
            j.ws();
            if (j.i != t.length()) throw new IllegalArgumentException("trailing data at " + j.i);
            return v;
        }

        void ws() { while (i < t.length() && Character.isWhitespace(t.charAt(i))) i++; }

        char peek() {
            ws();
            if (i >= t.length()) throw new IllegalArgumentException("unexpected end");
            return t.charAt(i);
        }

        void expect(char c) {
            if (peek() != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        Object val() {
            char c = peek();
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                if (peek() == '}') { i++; return m; }
                while (true) {
                    String k = str();
                    expect(':');
                    m.put(k, val());
                    if (peek() == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                if (peek() == ']') { i++; return l; }
                while (true) {
                    l.add(val());
                    if (peek() == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return str();
            if (t.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (t.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (t.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < t.length() && "+-0123456789.eE".indexOf(t.charAt(i)) >= 0) i++;
            if (st == i) throw new IllegalArgumentException("bad value at " + i);
            return t.substring(st, i);
        }

        String str() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = t.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = t.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(t.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            w(b, o);
            return b.toString();
        }

        static void w(StringBuilder b, Object o) {
            if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    q(b, String.valueOf(e.getKey()));
                    b.append(':');
                    w(b, e.getValue());
                }
                b.append('}');
            } else if (o instanceof Collection) {
                b.append('[');
                boolean first = true;
                for (Object v : (Collection<?>) o) {
                    if (!first) b.append(',');
                    first = false;
                    w(b, v);
                }
                b.append(']');
            } else if (o instanceof Boolean) {
                b.append(o);
            } else {
                q(b, o == null ? "" : String.valueOf(o));
            }
        }

        static void q(StringBuilder b, String v) {
            b.append('"');
            for (char c : v.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
