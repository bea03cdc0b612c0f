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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Stand-in for the PaaS cloud (the platform's big-data statistics service) that every *UrlEnum implementing
 * com.zw.common.UrlConvert points at (base URL: property paas.cloud.url).
 * <p>
 * It keeps rows loaded per path and answers a form request on that path with the stored rows that match it:
 * a request parameter filters on the row field of the same name, a plural list parameter ("monitorIds", "alarmTypes")
 * on the singular row field ("monitorId", "alarmType")
 * (comma separated values), a pair "startX"/"endX" bounds the row field "x" (or a field ending in "StartX") by
 * comparing the digits of both; "page"/"pageSize" page the rows. Parameters without a matching row field are ignored.
 * The answer is the envelope {code:10000, message, data} that PassCloudResultBean / PaasCloudUrlUtil parse, data being
 * {items, pageInfo} (shape "page"), the row list (shape "list") or the first row (shape "object").
 * Every request is recorded (offline-export requests included).
 * <p>
 * Run: java -cp ... stubs.PaasCloudStub [port, default 8091]. Load rows over HTTP:
 * POST /stub/rows?path=/xz/report/org/daily&amp;shape=page with a JSON array body; GET /stub/requests lists what was sent.
 */
public class PaasCloudStub {
    public static final int SUCCESS_CODE = 10000;

    private final HttpServer server;

    private final Map<String, List<JSONObject>> rows = new ConcurrentHashMap<>();

    private final Map<String, String> shapes = new ConcurrentHashMap<>();

    private final List<Request> requests = new CopyOnWriteArrayList<>();

    /**
     * A recorded request: path and form parameters.
     */
    public static class Request {
        public final String path;

        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static PaasCloudStub shared;

    /**
     * The one stub of this JVM (tests), started on the port of system property paas.stub.port (the build reserves a
     * free one and points paas.cloud.url at it), else 8091 where application.properties points paas.cloud.url.
     */
    public static synchronized PaasCloudStub shared() throws IOException {
        if (shared == null) {
            shared = new PaasCloudStub(Integer.getInteger("paas.stub.port", 8091));
            shared.start();
        }
        return shared;
    }

    /**
     * Start a new empty shared stub after the shared one was stopped (the PaaS cloud was down).
     */
    public static synchronized PaasCloudStub restartShared() throws IOException {
        shared = null;
        return shared();
    }

    public PaasCloudStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        PaasCloudStub stub = new PaasCloudStub(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        stub.start();
        System.out.println("PaasCloudStub listening on " + stub.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Store rows for a path, answered in the given shape ("page", "list" or "object").
     */
    public void load(String path, String shape, List<?> pathRows) {
        List<JSONObject> stored = new ArrayList<>();
        for (Object row : pathRows) {
            stored.add((JSONObject) JSON.toJSON(row));
        }
        rows.put(path, stored);
        shapes.put(path, shape);
    }

    /**
     * Drop all rows and recorded requests.
     */
    public void clear() {
        rows.clear();
        shapes.clear();
        requests.clear();
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public List<Request> requests(String path) {
        return requests.stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("/stub/rows".equals(path)) {
            load(params.get("path"), params.getOrDefault("shape", "page"), JSON.parseArray(body));
            reply(exchange, envelope(null));
            return;
        }
        if ("/stub/requests".equals(path)) {
            reply(exchange, envelope(requests));
            return;
        }
        if (contentType != null && contentType.startsWith("application/json")) {
            params.put("body", body);
        } else {
            params.putAll(parseForm(body));
        }
        requests.add(new Request(path, params));
        reply(exchange, envelope(answer(path, params)));
    }

    private Object answer(String path, Map<String, String> params) {
        List<JSONObject> matched = rows.getOrDefault(path, Collections.emptyList()).stream()
            .filter(row -> matches(row, params)).collect(Collectors.toList());
        String shape = shapes.getOrDefault(path, params.containsKey("page") ? "page" : "list");
        if ("object".equals(shape)) {
            return matched.isEmpty() ? null : matched.get(0);
        }
        if ("list".equals(shape)) {
            return matched;
        }
        long page = Math.max(1, parseLong(params.get("page"), 1));
        long pageSize = Math.max(1, parseLong(params.get("pageSize"), Integer.MAX_VALUE));
        long from = Math.min(matched.size(), (page - 1) * pageSize);
        long to = Math.min(matched.size(), from + pageSize);
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("page", page);
        pageInfo.put("pageSize", pageSize);
        pageInfo.put("total", matched.size());
        pageInfo.put("totalPage", (matched.size() + pageSize - 1) / pageSize);
        JSONObject data = new JSONObject();
        data.put("items", matched.subList((int) from, (int) to));
        data.put("pageInfo", pageInfo);
        return data;
    }

    private boolean matches(JSONObject row, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String name = param.getKey();
            String value = param.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (name.startsWith("start") && name.length() > 5) {
                String field = rangeField(row, name.substring(5));
                if (field != null && compareDigits(row.getString(field), value) < 0) {
                    return false;
                }
            } else if (name.startsWith("end") && name.length() > 3) {
                String field = rangeField(row, name.substring(3));
                if (field != null && compareDigits(row.getString(field), value) > 0) {
                    return false;
                }
            } else if (row.containsKey(name)) {
                if (!split(value).contains(row.getString(name))) {
                    return false;
                }
            } else if (name.endsWith("s") && row.containsKey(name.substring(0, name.length() - 1))) {
                if (!split(value).contains(row.getString(name.substring(0, name.length() - 1)))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String rangeField(JSONObject row, String suffix) {
        String field = Character.toLowerCase(suffix.charAt(0)) + suffix.substring(1);
        if (row.containsKey(field)) {
            return field;
        }
        return row.keySet().stream().filter(key -> key.endsWith("Start" + suffix)).findFirst().orElse(null);
    }

    private static int compareDigits(String rowValue, String bound) {
        String a = rowValue == null ? "" : rowValue.replaceAll("\\D", "");
        String b = bound.replaceAll("\\D", "");
        if (rowValue != null && rowValue.matches("\\d{10}|\\d{13}") && b.length() >= 8) {
            // a row time in epoch seconds / milliseconds against a yyyyMMdd[HHmmss] bound
            long millis = rowValue.length() == 10 ? Long.parseLong(rowValue) * 1000 : Long.parseLong(rowValue);
            a = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(millis));
        }
        int length = Math.min(a.length(), b.length());
        return a.substring(0, length).compareTo(b.substring(0, length));
    }

    private static Set<String> split(String value) {
        return new HashSet<>(Arrays.asList(value.split(",")));
    }

    private static long parseLong(String value, long defaultValue) {
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String envelope(Object data) {
        JSONObject result = new JSONObject();
        result.put("code", SUCCESS_CODE);
        result.put("message", "success");
        result.put("data", data);
        return result.toJSONString();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int index = pair.indexOf('=');
            String key = URLDecoder.decode(index < 0 ? pair : pair.substring(0, index), "UTF-8");
            String value = index < 0 ? "" : URLDecoder.decode(pair.substring(index + 1), "UTF-8");
            params.put(key, value);
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
