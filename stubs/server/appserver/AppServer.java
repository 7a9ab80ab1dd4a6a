/*
 * Stand-in for the app's HTTP server, which can't be had here. It answers
 * GET /youmenlu/<name>?params=<URL-encoded Base64 of DES(JSON)> with {"status":0,"msg":…,"data":…}
 * (a failure is status 1 with the msg the app shows). The catalogue (product types, products with
 * their detail sections and tutorials, banners, the VIP price) is read from stubs/catalogue.json;
 * users, SMS codes, applications, shares and orders live in memory, and the catalogue's pictures
 * (pic/…) are one grey pixel. The SMS gateway's stand-in prints each code on standard output.
 *
 * By itself: mvn -q test-compile exec:java -Dexec.mainClass=appserver.AppServer -Dexec.classpathScope=test
 * (the app reaches it as api.appserver.example through -Djdk.net.hosts.file=stubs/hosts).
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class AppServer {
    public static final int PORT = 8081;
    /** The protocol's DES key, the one the app's DesUtil encodes with. */
    private static final String DES_KEY = "ymlu2018";
    private static final String WX_APP_ID = "wx0standin0appid";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String WX_MERCHANT_KEY = "standin-merchant-key";
    /** Every picture the catalogue names (pic/…) is this one grey pixel. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4XmPYsO8oAARVAjTpS9FMAAAAAElFTkSuQmCC");

    private final HttpServer server;
    private final JsonObject catalogue;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByPhone = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> applies = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> shares = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();

    public AppServer(Path cataloguePath) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(cataloguePath), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/youmenlu/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new AppServer(Paths.get(args.length > 0 ? args[0] : "stubs/catalogue.json")).start();
        System.out.println("app server on http://127.0.0.1:" + PORT + "/youmenlu/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code the SMS gateway sent to this phone. */
    public String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/youmenlu/".length());
        if (name.startsWith("pic/")) {
            send(exchange, "image/png", PICTURE);
            return;
        }
        JsonObject reply;
        try {
            reply = answer(name, params(exchange.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            reply = fail("参数错误");
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject params(String query) throws Exception {
        for (String pair : query.split("&")) {
            if (pair.startsWith("params=")) {
                String encoded = URLDecoder.decode(pair.substring("params=".length()), "UTF-8");
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
                String json = new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), StandardCharsets.UTF_8);
                return JsonParser.parseString(json).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no params");
    }

    /** The reply to one call, or null for an unknown name. */
    private JsonObject answer(String name, JsonObject p) throws Exception {
        switch (name) {
            case "sendSms": {
                String phone = text(p, "phone");
                if (phone.length() != 11) {
                    return fail("手机号格式错误");
                }
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(phone, code);
                System.out.println("[sms] to " + phone + ": 验证码 " + code);
                return ok("验证码已发送", null);
            }
            case "login": {
                String phone = text(p, "phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(text(p, "code"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(phone);
                JsonObject user = usersByPhone.computeIfAbsent(phone, k -> {
                    JsonObject u = new JsonObject();
                    u.addProperty("id", ids.incrementAndGet());
                    u.addProperty("phone", k);
                    u.addProperty("isVip", 0);
                    u.addProperty("createTime", now());
                    return u;
                });
                user.addProperty("loginTime", now());
                return ok("登录成功", user);
            }
            case "getHotProduct": {
                JsonObject data = new JsonObject();
                data.add("dataList", page(products("hot", null), p));
                return ok("", data);
            }
            case "getHome": {
                JsonObject data = new JsonObject();
                data.add("bannerInfors", catalogue.get("banners"));
                data.add("productTypes", catalogue.get("productTypes"));
                data.add("recommendedProducts", products("recommended", null));
                return ok("", data);
            }
            case "getProductTypeInfor": {
                JsonObject type = find(catalogue.getAsJsonArray("productTypes"), "id", p.get("typeId").getAsInt());
                if (type == null) {
                    return fail("该分类不存在");
                }
                JsonObject picInfo = new JsonObject();
                picInfo.add("typeBgPicUrl", type.get("typeBgPicUrl"));
                picInfo.add("typeName", type.get("typeName"));
                JsonObject data = new JsonObject();
                data.add("list", page(products(null, type.get("id").getAsInt()), p));
                data.add("picInfo", picInfo);
                return ok("", data);
            }
            case "getProductInfor": {
                JsonObject product = product(p);
                if (product == null) {
                    return fail("该门路不存在");
                }
                JsonObject data = product.deepCopy();
                data.remove("tutorial");
                data.add("id", product.get("productId"));
                return ok("", data);
            }
            case "getPicInfor": {
                JsonObject product = product(p);
                if (product == null) {
                    return fail("该门路不存在");
                }
                JsonObject data = new JsonObject();
                data.add("list", product.get("tutorial"));
                return ok("", data);
            }
            case "addApply":
            case "addShare": {
                Integer userId = userId(p);
                if (userId == null) {
                    return fail("用户不存在");
                }
                JsonObject record = new JsonObject();
                record.addProperty("productName", text(p, "productName"));
                record.addProperty("productRemark", text(p, "productRemake"));
                if (name.equals("addApply")) {
                    record.addProperty("applyMoney", p.get("applyMoney").getAsFloat());
                } else {
                    record.addProperty("productType", text(p, "productType"));
                }
                record.addProperty("replyContent", "");
                record.addProperty("createTime", now());
                (name.equals("addApply") ? applies : shares).computeIfAbsent(userId, k -> new ArrayList<>()).add(0, record);
                return ok("提交成功", null);
            }
            case "getApplys":
            case "getShare": {
                Integer userId = userId(p);
                if (userId == null) {
                    return fail("用户不存在");
                }
                List<JsonObject> records = (name.equals("getApplys") ? applies : shares).getOrDefault(userId, new ArrayList<>());
                JsonObject data = new JsonObject();
                data.add(name.equals("getApplys") ? "applyCentres" : "shareCentres", new Gson().toJsonTree(records));
                return ok("", data);
            }
            case "getVipPrice": {
                JsonObject data = new JsonObject();
                data.add("price", catalogue.get("vipPrice"));
                return ok("", data);
            }
            case "WXPay":
            case "aliPay": {
                if (!usersByPhone.containsKey(text(p, "phone"))) {
                    return fail("用户不存在");
                }
                if (!catalogue.get("vipPrice").getAsString().equals(text(p, "money"))) {
                    return fail("金额错误");
                }
                JsonObject order = new JsonObject();
                order.addProperty("orderOb", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ids.incrementAndGet());
                order.addProperty("phone", text(p, "phone"));
                order.addProperty("money", text(p, "money"));
                if (name.equals("WXPay")) {
                    order.addProperty("appid", WX_APP_ID);
                    order.addProperty("partnerid", WX_PARTNER_ID);
                    order.addProperty("prepayid", "wx" + new BigInteger(96, random).toString(16));
                    order.addProperty("package", "Sign=WXPay");
                    order.addProperty("noncestr", new BigInteger(64, random).toString(16));
                    order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    order.addProperty("sign", sign(order));
                }
                orders.put(order.get("orderOb").getAsString(), order);
                return ok("下单成功", order);
            }
            default:
                return null;
        }
    }

    /** Products of the catalogue with the flag set, or of the type. */
    private JsonArray products(String flag, Integer typeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            boolean wanted = flag != null ? product.has(flag) && product.get(flag).getAsBoolean()
                    : product.get("productTypeId").getAsInt() == typeId;
            if (wanted) {
                JsonObject row = product.deepCopy();
                row.remove("detailedInfors");
                row.remove("tutorial");
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray page(JsonArray all, JsonObject p) {
        int pageSize = p.has("pageSize") ? p.get("pageSize").getAsInt() : all.size();
        int from = ((p.has("currentPage") ? p.get("currentPage").getAsInt() : 1) - 1) * pageSize;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private JsonObject product(JsonObject p) {
        return find(catalogue.getAsJsonArray("products"), "productId", p.get("productId").getAsInt());
    }

    private static JsonObject find(JsonArray array, String key, int value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Integer userId(JsonObject p) {
        for (JsonObject user : usersByPhone.values()) {
            if (p.has("userId") && user.get("id").getAsInt() == p.get("userId").getAsInt()) {
                return user.get("id").getAsInt();
            }
        }
        return null;
    }

    /** WeChat Pay's signature: MD5 of the sorted fields and the merchant key, upper-case hex. */
    private static String sign(JsonObject order) throws Exception {
        String text = "appid=" + order.get("appid").getAsString() + "&noncestr=" + order.get("noncestr").getAsString()
                + "&package=" + order.get("package").getAsString() + "&partnerid=" + order.get("partnerid").getAsString()
                + "&prepayid=" + order.get("prepayid").getAsString() + "&timestamp=" + order.get("timestamp").getAsString()
                + "&key=" + WX_MERCHANT_KEY;
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, digest));
    }

    private static String text(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", msg);
        return reply;
    }
}
