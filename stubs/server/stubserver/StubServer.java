package stubserver;

import cn.evtelix.support.encryption.Md5Utils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in, on loopback, for the two servers the app talks to: the evtelix SDK server (login
 * verification, order creation) and the game's sign server. Every answer is computed from the
 * request.
 */
public class StubServer {
    public static final String SIGN_PATH = "/service/evtelix/getSign.php";
    private static HttpServer server;
    private static final AtomicInteger orders = new AtomicInteger();

    /** Starts the server once per JVM; signKey is the game's key that the sign server shares. */
    public static synchronized void start(int port, final String signKey) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int code = 200;
                String text;
                try {
                    if (path.equals(SIGN_PATH)) {
                        text = Md5Utils.encodeByMD5(body + signKey);
                    } else if (path.equals("/user/verify")) {
                        text = verify(new JSONObject(body));
                    } else if (path.equals("/order/create")) {
                        String orderId = "EV" + System.currentTimeMillis() + orders.incrementAndGet();
                        text = new JSONObject().put("order_id", orderId).put("pay_inside", "1").toString();
                    } else {
                        code = 404;
                        text = "not found: " + path;
                    }
                } catch (JSONException e) {
                    code = 400;
                    text = "bad request: " + e.getMessage();
                }
                if (text == null) {
                    code = 403;
                    text = "登录验证失败";
                }
                System.out.println("StubServer " + path + " " + body + " -> " + code + " " + text);
                byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    /** The user of a channel login (uid and session), or null when the login is incomplete. */
    private static String verify(JSONObject login) throws JSONException {
        String uid = login.optString("uid");
        String session = login.optString("session");
        if (uid.isEmpty() || session.isEmpty()) {
            return null;
        }
        String userId = login.optString("channel") + "_" + uid;
        long timestamp = System.currentTimeMillis() / 1000;
        return new JSONObject().put("user_id", userId).put("timestamp", timestamp)
                .put("cp_sign", Md5Utils.encodeByMD5(userId + timestamp + session)).toString();
    }
}
