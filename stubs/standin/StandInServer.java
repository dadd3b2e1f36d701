/*
 * Stand-in for the two servers that can't be had here: the SDK's sign-in server
 * (https://sdk.example/index.php?c=...&a=...) and the channel's order server
 * (UrlInfo.getExtraInfoUrl()). One JDK HTTP server on 127.0.0.1; point the Java system property
 * gamessdk.server at url() and every request of the SDK and the channel comes here.
 * Accounts, passports, SMS codes, reports and orders live in memory. The SMS code it "sends" is
 * printed and readable through lastCode(phone). It never reports a payment as paid.
 */
package standin;

import com.selvalin.sdk.common.util.Security;
import com.selvalin.sdk.common.util.UrlInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private static final long PASSPORT_LIFETIME_SECONDS = 7 * 24 * 3600;

    private final HttpServer server;
    private final String payKey;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger lastUserId = new AtomicInteger(10000000);

    /** login name -> {encrypted password, user id} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** passport -> login name */
    private final Map<String, String> passports = new ConcurrentHashMap<>();
    /** device id -> guest login name */
    private final Map<String, String> guests = new ConcurrentHashMap<>();
    /** phone -> code last sent */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private StandInServer(int port, String payKey) throws IOException {
        this.payKey = payKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * @param port   0 for any free port
     * @param payKey the channel's key that signs orders
     */
    public static StandInServer start(int port, String payKey) throws IOException {
        return new StandInServer(port, payKey);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last sent to phone, or null. */
    public String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Reports received, each with the "a" it came under (enter_game, role_info). */
    public List<Map<String, String>> reports() {
        return reports;
    }

    /** Orders whose sign was good. */
    public List<Map<String, String>> orders() {
        return orders;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String route = exchange.getRequestURI().getPath().equals(UrlInfo.EXTRA_INFO_PATH)
                    ? "order" : params.get("c") + "/" + params.get("a");
            answer = route(route, params);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8)
                : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject route(String route, Map<String, String> p) throws JSONException {
        switch (route) {
            case "api-register/act_register":
                return register(p.get("login_account"), p.get("password"));
            case "api-login/act_login": {
                String[] account = accounts.get(String.valueOf(p.get("login_account")));
                if (account == null || !account[0].equals(p.get("password"))) {
                    return fail("账号或密码错误");
                }
                return loginOk(p.get("login_account"));
            }
            case "api-youke/act_try": {
                String device = p.get("device_id");
                if (device == null || device.isEmpty()) {
                    return fail("设备信息缺失");
                }
                String name = guests.get(device);
                if (name == null) {
                    name = "guest" + (100000 + random.nextInt(900000));
                    accounts.put(name, new String[]{"", newUserId()});
                    guests.put(device, name);
                }
                return loginOk(name);
            }
            case "api-login/act_phone_login": {
                String phone = p.get("phone_account");
                String code = smsCodes.get(String.valueOf(phone));
                if (code == null || !code.equals(p.get("phone_code"))) {
                    return fail("验证码错误");
                }
                smsCodes.remove(phone);
                if (!accounts.containsKey(phone)) {
                    accounts.put(phone, new String[]{"", newUserId()});
                }
                return loginOk(phone);
            }
            case "api-login/auto_login": {
                String name = passports.get(String.valueOf(p.get("passport")));
                return name == null ? fail("登录已失效，请重新登录") : loginOk(name);
            }
            case "api-sms/send_code": {
                String phone = p.get("phone_account");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
                return new JSONObject().put("code", 1).put("msg", "验证码已发送");
            }
            case "api-data/enter_game":
            case "api-data/role_info": {
                p.put("report", p.get("a"));
                reports.add(p);
                String name = passports.get(String.valueOf(p.get("passport")));
                String guid = name == null ? "" : accounts.get(name)[1];
                return new JSONObject().put("code", 1).put("data", new JSONObject().put("guid", guid));
            }
            case "order":
                return order(p);
            default:
                return null;
        }
    }

    private synchronized JSONObject register(String name, String password) throws JSONException {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (accounts.containsKey(name)) {
            return fail("该账号已被注册");
        }
        accounts.put(name, new String[]{password, newUserId()});
        return loginOk(name);
    }

    private JSONObject loginOk(String name) throws JSONException {
        String passport = UUID.randomUUID().toString().replace("-", "");
        passports.put(passport, name);
        JSONObject userinfo = new JSONObject().put("user_id", accounts.get(name)[1]).put("show_account", name);
        return new JSONObject()
                .put("code", 1)
                .put("expire_time", System.currentTimeMillis() / 1000 + PASSPORT_LIFETIME_SECONDS)
                .put("data", new JSONObject().put("passport", passport).put("userinfo", userinfo));
    }

    /** Checks the order's sign and answers the data that opens the pay page. */
    private JSONObject order(Map<String, String> p) throws JSONException {
        String unsigned = "channel_id=" + p.get("channel_id")
                + "&game_channel_id=" + p.get("game_channel_id")
                + "&game_id=" + p.get("game_id")
                + "&order_sn=" + p.get("order_sn")
                + "&pay_sign=" + payKey
                + "&time=" + p.get("time");
        if (!Security.generateMD5String(unsigned).equals(p.get("sign"))) {
            return new JSONObject().put("ret", 0).put("msg", "sign error");
        }
        orders.add(p);
        JSONObject order = new JSONObject()
                .put("order_sn", p.get("order_sn"))
                .put("game_id", p.get("game_id"))
                .put("extra_info", new JSONObject(decode(p.get("extra_info"))));
        String payData = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(order.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject().put("ret", 1).put("content", new JSONObject().put("pay_data", payData));
    }

    private String newUserId() {
        return String.valueOf(lastUserId.incrementAndGet());
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
