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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside reverse-geocoding service that com.zw.common.utils.AddressUtil calls
 * (property address.inverse.url).
 * <p>
 * It keeps named places given to it and answers POST form "locations=lon,lat;lon,lat" with
 * {status:0, data:{"lon,lat": name of the nearest kept place}} (no entry when no place is kept).
 * <p>
 * Run: java -cp ... stubs.GeocodeStub [port, default 8096]; keep places with
 * POST /stub/places and a JSON array body [{name, longitude, latitude}].
 */
public class GeocodeStub {
    private static GeocodeStub shared;

    private final HttpServer server;

    private final List<JSONObject> places = new CopyOnWriteArrayList<>();

    public GeocodeStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * The one stub of this JVM (tests), on the port of system property geocode.stub.port (reserved by the build), else 8096 where application.properties points address.inverse.url.
     */
    public static synchronized GeocodeStub shared() throws IOException {
        if (shared == null) {
            shared = new GeocodeStub(Integer.getInteger("geocode.stub.port", 8096));
            shared.server.start();
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        GeocodeStub stub = new GeocodeStub(args.length > 0 ? Integer.parseInt(args[0]) : 8096);
        stub.server.start();
        System.out.println("GeocodeStub listening on " + stub.server.getAddress());
    }

    public void place(String name, double longitude, double latitude) {
        JSONObject place = new JSONObject();
        place.put("name", name);
        place.put("longitude", longitude);
        place.put("latitude", latitude);
        places.add(place);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        JSONObject answer = new JSONObject();
        answer.put("status", 0);
        if ("/stub/places".equals(exchange.getRequestURI().getPath())) {
            JSONArray given = JSON.parseArray(body);
            for (int i = 0; i < given.size(); i++) {
                places.add(given.getJSONObject(i));
            }
        } else {
            JSONObject data = new JSONObject();
            for (String pair : body.split("&")) {
                if (!pair.startsWith("locations=")) {
                    continue;
                }
                for (String location : URLDecoder.decode(pair.substring(10), "UTF-8").split(";")) {
                    String nearest = nearest(location);
                    if (nearest != null) {
                        data.put(location, nearest);
                    }
                }
            }
            answer.put("data", data);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String nearest(String location) {
        String[] lonLat = location.split(",");
        if (lonLat.length != 2) {
            return null;
        }
        double lon = Double.parseDouble(lonLat[0].trim());
        double lat = Double.parseDouble(lonLat[1].trim());
        String name = null;
        double best = Double.MAX_VALUE;
        for (JSONObject place : places) {
            double dLon = place.getDoubleValue("longitude") - lon;
            double dLat = place.getDoubleValue("latitude") - lat;
            double distance = dLon * dLon + dLat * dLat;
            if (distance < best) {
                best = distance;
                name = place.getString("name");
            }
        }
        return name;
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
}
