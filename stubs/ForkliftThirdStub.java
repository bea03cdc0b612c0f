package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an outside forklift platform (the general "叉车JS" platform behind ForkliftThirdUrlEnum, property
 * forklift.third.url, or the Nantong "叉车NT" one behind ForkliftThirdNtUrlEnum, property forklift.third.nt.url).
 * <p>
 * POST /datacenter/login (form username, password): with the account it was started with it answers
 * {code:200, token} and remembers the token; otherwise {code:401}.
 * POST /datacenter/v1/forkLift/DeviceExSyncService (JSON body, header Authorization = a token it gave out):
 * keeps the pushed body and answers {code:200, msg}; an unknown token gets {code:401}. GET /stub/pushed lists the
 * pushed bodies.
 * <p>
 * Run: java -cp ... stubs.ForkliftThirdStub [port, default 8093] [username, default forklift] [password, default forklift123]
 */
public class ForkliftThirdStub {

    private final HttpServer server;

    private final String username;

    private final String password;

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private final List<JSONObject> pushed = new CopyOnWriteArrayList<>();

    public ForkliftThirdStub(int port, String username, String password) throws IOException {
        this.username = username;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/datacenter/login", this::login);
        server.createContext("/datacenter/v1/forkLift/DeviceExSyncService", this::sync);
        server.createContext("/stub/pushed", ex -> answer(ex, JSON.toJSONString(pushed)));
    }

    public ForkliftThirdStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Bodies pushed with a valid token, oldest first.
     */
    public List<JSONObject> getPushed() {
        return pushed;
    }

    /**
     * Forget every token given out (as when they expire).
     */
    public void expireTokens() {
        tokens.clear();
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(read(ex));
        JSONObject result = new JSONObject();
        if (username.equals(form.get("username")) && password.equals(form.get("password"))) {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            result.put("code", 200);
            result.put("token", token);
        } else {
            result.put("code", 401);
            result.put("msg", "用户名或密码错误");
        }
        answer(ex, result.toJSONString());
    }

    private void sync(HttpExchange ex) throws IOException {
        String body = read(ex);
        String token = ex.getRequestHeaders().getFirst("Authorization");
        JSONObject result = new JSONObject();
        if (token == null || !tokens.contains(token)) {
            result.put("code", 401);
            result.put("msg", "token无效");
        } else {
            pushed.add(JSON.parseObject(body));
            result.put("code", 200);
            result.put("msg", "success");
        }
        answer(ex, result.toJSONString());
    }

    private static String read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8093;
        String user = args.length > 1 ? args[1] : "forklift";
        String pass = args.length > 2 ? args[2] : "forklift123";
        new ForkliftThirdStub(port, user, pass).start();
        System.out.println("ForkliftThirdStub listening on 127.0.0.1:" + port);
    }
}
