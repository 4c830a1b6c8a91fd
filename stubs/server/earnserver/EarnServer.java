// Stand-in for the app's PHP server (not available): serves request_sms1.php, verify_otp.php and
// include/{get,point1,ptm,sendsms}.php under /android/, keeping users and points in memory.
// The SMS gateway and Paytm are outside it: it logs what it would send or pay, and keeps each SMS in SENT.
// Alone: java stubs/server/earnserver/EarnServer.java [port]
package earnserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EarnServer {
    // the key and IV of the app's MCrypt
    private static final String SECRET_KEY = "k7Qp2Zr9Lw4Xn8Vb";
    private static final String IV = "t3Hs6Jd1Mf5Gy0Ca";
    private static final Map<String, Integer> PAYOUT_COST = Map.of("15", 60, "25", 100, "50", 190);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Users by mobile number. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Each SMS handed to the gateway: {to, text}. */
    public static final List<String[]> SENT = new CopyOnWriteArrayList<>();

    public static class User {
        public final String mobile;
        public final String apikey = UUID.randomUUID().toString().replace("-", "");
        public volatile int points;
        String otp;

        User(String mobile) {
            this.mobile = mobile;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/android/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/", EarnServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath().substring("/android/".length()), params);
        } catch (Exception e) {
            body = "{\"error\":true,\"status\":\"Error\",\"message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static synchronized String answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "request_sms1.php": {
                String mobile = p.getOrDefault("mobile", "");
                if (!mobile.matches("[0-9]{10}")) {
                    return "{\"error\":true,\"message\":\"Mobile number is not valid\"}";
                }
                User user = USERS.computeIfAbsent(mobile, User::new);
                user.otp = String.format("%06d", RANDOM.nextInt(1000000));
                sms(mobile, "Your OTP is: " + user.otp);
                return "{\"error\":false,\"message\":\"SMS request is initiated! You will be receiving it shortly.\"}";
            }
            case "verify_otp.php": {
                User user = USERS.get(p.getOrDefault("mobile", ""));
                if (user == null || user.otp == null || !user.otp.equals(p.get("otp"))) {
                    return "{\"error\":true,\"message\":\"Sorry! OTP verification failed.\"}";
                }
                user.otp = null;
                return "{\"error\":false,\"message\":\"Logged in\",\"profile\":{\"amt\":\"" + user.points
                        + "\",\"apikey\":\"" + user.apikey + "\",\"mobile\":\"" + user.mobile
                        + "\",\"unitid\":\"interstitial-1\",\"appid\":\"app-1\",\"ver\":\"1\"}}";
            }
            case "include/get.php": {
                User user = byKey(p.get("key"));
                return user == null ? "{\"error\":true,\"message\":\"Unknown key\"}" : "{\"Amount\":\"" + user.points + "\"}";
            }
            case "include/point1.php": {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
                String json = new String(cipher.doFinal(HexFormat.of().parseHex(p.get("key"))), StandardCharsets.UTF_8);
                Matcher key = Pattern.compile("\"key\":\"([^\"]*)\"").matcher(json);
                User user = key.find() ? byKey(key.group(1)) : null;
                if (user == null) {
                    return "{\"status\":\"No such user, no point added\"}";
                }
                user.points++;
                return "{\"status\":\"Point Added\"}";
            }
            case "include/ptm.php": {
                User user = byKey(p.get("key"));
                Integer cost = PAYOUT_COST.get(p.get("Amount"));
                if (user == null || cost == null || user.points < cost) {
                    return "{\"status\":\"FAILURE\",\"statusMessage\":\"Not enough points for this payout\"}";
                }
                user.points -= cost;
                System.out.println("Paytm: pay Rs " + p.get("Amount") + " to " + user.mobile);
                return "{\"status\":\"SUCCESS\",\"statusMessage\":\"Rs " + p.get("Amount") + " sent to Paytm " + user.mobile + "\"}";
            }
            case "include/sendsms.php": {
                User user = byKey(p.get("key"));
                if (user == null || user.points <= 0 || p.getOrDefault("to", "").isEmpty() || p.getOrDefault("sms", "").isEmpty()) {
                    return "{\"status\":\"Failed\"}";
                }
                user.points--;
                sms(p.get("to"), p.get("sms"));
                return "{\"status\":\"Success\"}";
            }
            default:
                return null;
        }
    }

    private static User byKey(String key) {
        for (User user : USERS.values()) {
            if (user.apikey.equals(key)) {
                return user;
            }
        }
        return null;
    }

    private static void sms(String to, String text) {
        System.out.println("SMS to " + to + ": " + text);
        SENT.add(new String[]{to, text});
    }
}
