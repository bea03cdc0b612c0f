/*
 * Keeps documents in memory and returns hits in indexing order, ignoring any sort, where
 * Elasticsearch orders hits by score or by the requested sort.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Elasticsearch 6.8 server behind the platform's RestHighLevelClient (settings es.host / es.port).
 * <p>
 * It speaks the part of the HTTP API that the client calls: index a document (PUT/POST /{index}/{type}/{id}),
 * search (POST /{index}/_search, optionally with ?scroll=) with a bool query of must / filter / must_not / should
 * clauses made of term, terms, range and match_all, from / size and _source includes, scroll (POST /_search/scroll),
 * clear scroll (DELETE /_search/scroll) and drop an index (DELETE /{index}). Documents are kept in memory, in the
 * order they were indexed; a range compares numbers as numbers and anything else as text.
 * <p>
 * Run: java -cp ... stubs.ElasticsearchStub [port, default 9200]; load documents with the same API, e.g.
 * curl -XPUT -H 'Content-Type: application/json' 127.0.0.1:9200/adas_risk_event/_doc/1 -d '{"vehicle_id":"v1"}'.
 */
public class ElasticsearchStub {

    private static ElasticsearchStub shared;

    private final HttpServer server;

    private final Map<String, Map<String, JSONObject>> indices = new ConcurrentHashMap<>();

    private final Map<String, Scroll> scrolls = new ConcurrentHashMap<>();

    private static class Scroll {
        final String index;
        final List<Map.Entry<String, JSONObject>> hits;
        final int size;
        final JSONObject source;
        int next;

        Scroll(String index, List<Map.Entry<String, JSONObject>> hits, int size, JSONObject source) {
            this.index = index;
            this.hits = hits;
            this.size = size;
            this.source = source;
        }
    }

    /**
     * The one stub of this JVM (tests), on the port of system property es.stub.port (the build reserves a free one
     * and points es.port at it), else 9200 where application.properties points es.port.
     */
    public static synchronized ElasticsearchStub shared() throws IOException {
        if (shared == null) {
            shared = new ElasticsearchStub(Integer.getInteger("es.stub.port", 9200));
            shared.server.start();
        }
        return shared;
    }

    public ElasticsearchStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ElasticsearchStub stub = new ElasticsearchStub(args.length > 0 ? Integer.parseInt(args[0]) : 9200);
        stub.server.start();
        System.out.println("ElasticsearchStub listening on 127.0.0.1:" + stub.server.getAddress().getPort());
    }

    /**
     * Index a document directly (tests).
     */
    public void put(String index, String id, Map<String, ?> document) {
        indices.computeIfAbsent(index, key -> Collections.synchronizedMap(new LinkedHashMap<>()))
            .put(id, new JSONObject(new LinkedHashMap<>(document)));
    }

    /**
     * The documents of an index in indexing order (tests).
     */
    public List<JSONObject> documents(String index) {
        return new ArrayList<>(indices.getOrDefault(index, Collections.emptyMap()).values());
    }

    public void drop(String index) {
        indices.remove(index);
    }

    /**
     * Number of scroll contexts still open.
     */
    public int openScrolls() {
        return scrolls.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        JSONObject request = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        try {
            if (path.length == 2 && "_search".equals(path[0]) && "scroll".equals(path[1])) {
                if ("DELETE".equals(method)) {
                    reply(exchange, 200, clearScroll(request));
                } else {
                    reply(exchange, 200, nextPage(request.getString("scroll_id")));
                }
            } else if (path.length == 2 && "_search".equals(path[1])) {
                reply(exchange, 200, search(path[0], request, query != null && query.contains("scroll=")));
            } else if (path.length >= 2 && ("PUT".equals(method) || "POST".equals(method))) {
                String id = path.length > 2 ? path[2] : UUID.randomUUID().toString();
                put(path[0], id, request);
                reply(exchange, 201, indexResult(path[0], path[1], id));
            } else if (path.length == 1 && "DELETE".equals(method)) {
                // Dropping an index that does not exist still answers acknowledged, where
                // Elasticsearch answers 404.
                drop(path[0]);
                reply(exchange, 200, new JSONObject(Collections.singletonMap("acknowledged", true)));
            } else {
                JSONObject error = new JSONObject();
                error.put("error", "unsupported " + method + " " + exchange.getRequestURI());
                error.put("status", 400);
                reply(exchange, 400, error);
            }
        } catch (RuntimeException e) {
            JSONObject error = new JSONObject();
            error.put("error", String.valueOf(e.getMessage()));
            error.put("status", 400);
            reply(exchange, 400, error);
        }
    }

    private JSONObject search(String indexNames, JSONObject request, boolean scroll) {
        List<Map.Entry<String, JSONObject>> matched = new ArrayList<>();
        // Every hit reports the first named index as its _index, even when it came from another
        // index, unlike Elasticsearch, which gives each hit its own index.
        String matchedIndex = indexNames.split(",")[0];
        for (String index : indexNames.split(",")) {
            // A missing index gives no hits here, instead of the 404 index_not_found error
            // Elasticsearch returns.
            Map<String, JSONObject> documents = indices.getOrDefault(index, Collections.emptyMap());
            synchronized (documents) {
                for (Map.Entry<String, JSONObject> document : documents.entrySet()) {
                    if (matches(document.getValue(), request.getJSONObject("query"))) {
                        matched.add(new java.util.AbstractMap.SimpleEntry<>(document.getKey(), document.getValue()));
                    }
                }
            }
        }
        int size = request.containsKey("size") ? request.getIntValue("size") : 10;
        int from = request.getIntValue("from");
        JSONObject source = request.getJSONObject("_source");
        Scroll context = new Scroll(matchedIndex, matched, size, source);
        context.next = Math.min(from, matched.size());
        String scrollId = null;
        if (scroll) {
            scrollId = UUID.randomUUID().toString().replace("-", "");
            // Scroll contexts here stay open until they are cleared, while Elasticsearch drops
            // them after the keep-alive given with scroll=.
            scrolls.put(scrollId, context);
        }
        return page(context, scrollId);
    }

    private JSONObject nextPage(String scrollId) {
        Scroll context = scrolls.get(scrollId);
        if (context == null) {
            throw new IllegalArgumentException("No search context found for id [" + scrollId + "]");
        }
        return page(context, scrollId);
    }

    private JSONObject page(Scroll context, String scrollId) {
        int to = Math.min(context.hits.size(), context.next + context.size);
        JSONArray hits = new JSONArray();
        for (Map.Entry<String, JSONObject> document : context.hits.subList(context.next, to)) {
            JSONObject hit = new JSONObject(new LinkedHashMap<>());
            hit.put("_index", context.index);
            hit.put("_type", "_doc");
            hit.put("_id", document.getKey());
            // _score is always 1.0 and took is always 1, where Elasticsearch computes the
            // relevance score and the elapsed milliseconds.
            hit.put("_score", 1.0);
            hit.put("_source", filterSource(document.getValue(), context.source));
            hits.add(hit);
        }
        context.next = to;
        JSONObject hitsObject = new JSONObject(new LinkedHashMap<>());
        hitsObject.put("total", context.hits.size());
        hitsObject.put("max_score", 1.0);
        hitsObject.put("hits", hits);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        if (scrollId != null) {
            result.put("_scroll_id", scrollId);
        }
        result.put("took", 1);
        result.put("timed_out", false);
        result.put("_shards", shards());
        result.put("hits", hitsObject);
        return result;
    }

    private JSONObject clearScroll(JSONObject request) {
        Object ids = request.get("scroll_id");
        Collection<?> scrollIds = ids instanceof Collection ? (Collection<?>) ids : Collections.singletonList(ids);
        int freed = 0;
        for (Object id : scrollIds) {
            if (scrolls.remove(String.valueOf(id)) != null) {
                freed++;
            }
        }
        JSONObject result = new JSONObject();
        result.put("succeeded", true);
        result.put("num_freed", freed);
        return result;
    }

    private static JSONObject filterSource(JSONObject document, JSONObject source) {
        // Only exact top-level field names in includes are kept here; Elasticsearch also accepts
        // wildcards, excludes and dotted paths.
        if (source == null || source.getJSONArray("includes") == null || source.getJSONArray("includes").isEmpty()) {
            return document;
        }
        JSONObject filtered = new JSONObject(new LinkedHashMap<>());
        for (Object field : source.getJSONArray("includes")) {
            if (document.containsKey(String.valueOf(field))) {
                filtered.put(String.valueOf(field), document.get(String.valueOf(field)));
            }
        }
        return filtered;
    }

    private static boolean matches(JSONObject document, JSONObject query) {
        if (query == null || query.containsKey("match_all")) {
            return true;
        }
        if (query.containsKey("bool")) {
            JSONObject bool = query.getJSONObject("bool");
            for (JSONObject clause : clauses(bool, "must")) {
                if (!matches(document, clause)) {
                    return false;
                }
            }
            for (JSONObject clause : clauses(bool, "filter")) {
                if (!matches(document, clause)) {
                    return false;
                }
            }
            for (JSONObject clause : clauses(bool, "must_not")) {
                if (matches(document, clause)) {
                    return false;
                }
            }
            List<JSONObject> should = clauses(bool, "should");
            // At least one should clause must match even when must or filter clauses are present,
            // whereas Elasticsearch then treats should as optional; minimum_should_match is
            // ignored.
            return should.isEmpty() || should.stream().anyMatch(clause -> matches(document, clause));
        }
        if (query.containsKey("term")) {
            Map.Entry<String, Object> term = query.getJSONObject("term").entrySet().iterator().next();
            Object value = term.getValue() instanceof JSONObject ? ((JSONObject) term.getValue()).get("value")
                : term.getValue();
            return values(document, term.getKey()).stream().anyMatch(v -> compare(v, value) == 0);
        }
        if (query.containsKey("terms")) {
            for (Map.Entry<String, Object> terms : query.getJSONObject("terms").entrySet()) {
                if (terms.getValue() instanceof JSONArray) {
                    JSONArray wanted = (JSONArray) terms.getValue();
                    return values(document, terms.getKey()).stream()
                        .anyMatch(v -> wanted.stream().anyMatch(w -> compare(v, w) == 0));
                }
            }
            return false;
        }
        if (query.containsKey("range")) {
            Map.Entry<String, Object> range = query.getJSONObject("range").entrySet().iterator().next();
            JSONObject bounds = (JSONObject) range.getValue();
            return values(document, range.getKey()).stream().anyMatch(v -> inRange(v, bounds));
        }
        // Query types other than match_all, bool, term, terms and range, such as match, end in a
        // 400 reply here.
        throw new IllegalArgumentException("unsupported query " + query.keySet());
    }

    private static boolean inRange(Object value, JSONObject bounds) {
        Object from = bounds.containsKey("gte") ? bounds.get("gte") : bounds.containsKey("gt") ? bounds.get("gt")
            : bounds.get("from");
        Object to = bounds.containsKey("lte") ? bounds.get("lte") : bounds.containsKey("lt") ? bounds.get("lt")
            : bounds.get("to");
        boolean includeLower = bounds.containsKey("gte") || !bounds.containsKey("gt")
            && (!bounds.containsKey("include_lower") || bounds.getBooleanValue("include_lower"));
        boolean includeUpper = bounds.containsKey("lte") || !bounds.containsKey("lt")
            && (!bounds.containsKey("include_upper") || bounds.getBooleanValue("include_upper"));
        if (from != null) {
            int c = compare(value, from);
            if (c < 0 || c == 0 && !includeLower) {
                return false;
            }
        }
        if (to != null) {
            int c = compare(value, to);
            return c < 0 || c == 0 && includeUpper;
        }
        return true;
    }

    private static List<JSONObject> clauses(JSONObject bool, String name) {
        Object clause = bool.get(name);
        List<JSONObject> result = new ArrayList<>();
        if (clause instanceof JSONArray) {
            for (Object item : (JSONArray) clause) {
                result.add((JSONObject) item);
            }
        } else if (clause instanceof JSONObject) {
            result.add((JSONObject) clause);
        }
        return result;
    }

    private static List<Object> values(JSONObject document, String field) {
        Object value = document.get(field);
        if (value == null) {
            return Collections.emptyList();
        }
        return value instanceof JSONArray ? new ArrayList<>((JSONArray) value) : Collections.singletonList(value);
    }

    private static int compare(Object a, Object b) {
        String left = String.valueOf(a);
        String right = String.valueOf(b);
        try {
            return new BigDecimal(left).compareTo(new BigDecimal(right));
        } catch (NumberFormatException e) {
            return left.compareTo(right);
        }
    }

    private static JSONObject indexResult(String index, String type, String id) {
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("_index", index);
        result.put("_type", type);
        result.put("_id", id);
        result.put("_version", 1);
        // Indexing an existing id again still reports created with version 1, where Elasticsearch
        // reports updated and raises the version.
        result.put("result", "created");
        result.put("_shards", shards());
        result.put("_seq_no", 0);
        result.put("_primary_term", 1);
        return result;
    }

    private static JSONObject shards() {
        JSONObject shards = new JSONObject(new LinkedHashMap<>());
        shards.put("total", 1);
        shards.put("successful", 1);
        shards.put("skipped", 0);
        shards.put("failed", 0);
        return shards;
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

    private static void reply(HttpExchange exchange, int status, JSONObject json) throws IOException {
        byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
