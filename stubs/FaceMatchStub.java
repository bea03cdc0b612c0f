package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Stand-in for the outside face-comparison service (Baidu face "v3/match" API) that
 * com.zw.platform.util.common.FaceMatchUtil calls (property face.match.url).
 * <p>
 * POST /rest/2.0/face/v3/match with a JSON array of two {image: BASE64, image_type: "BASE64"}.
 * It scores the two pictures it is given: both are scaled to 16x16 grey levels and the score is
 * 100 * (1 - mean absolute grey difference / 255), answered as {error_code:0, error_msg:"SUCCESS", result:{score}}.
 * A picture that is not an image is answered {error_code:222202, error_msg:"pic not has face"}.
 * <p>
 * Run: java -cp ... stubs.FaceMatchStub [port, default 8095].
 */
public class FaceMatchStub {
    private static final int SIDE = 16;

    private static FaceMatchStub shared;

    private final HttpServer server;

    public FaceMatchStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * The one stub of this JVM (tests), on the port of system property face.stub.port (reserved by the build), else 8095 where application.properties points face.match.url.
     */
    public static synchronized FaceMatchStub shared() throws IOException {
        if (shared == null) {
            shared = new FaceMatchStub(Integer.getInteger("face.stub.port", 8095));
            shared.server.start();
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        FaceMatchStub stub = new FaceMatchStub(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
        stub.server.start();
        System.out.println("FaceMatchStub listening on " + stub.server.getAddress());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try (InputStream in = exchange.getRequestBody()) {
            JSONArray images = JSON.parseArray(new String(readAll(in), StandardCharsets.UTF_8));
            int[] first = grey(images.getJSONObject(0).getString("image"));
            int[] second = grey(images.getJSONObject(1).getString("image"));
            if (first == null || second == null) {
                answer.put("error_code", 222202);
                answer.put("error_msg", "pic not has face");
            } else {
                long diff = 0;
                for (int i = 0; i < first.length; i++) {
                    diff += Math.abs(first[i] - second[i]);
                }
                JSONObject result = new JSONObject();
                result.put("score", 100.0 * (1 - diff / (255.0 * first.length)));
                answer.put("error_code", 0);
                answer.put("error_msg", "SUCCESS");
                answer.put("result", result);
            }
        } catch (RuntimeException e) {
            answer.put("error_code", 222001);
            answer.put("error_msg", "param[image] is null");
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int[] grey(String base64) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        if (image == null) {
            return null;
        }
        BufferedImage small = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = small.createGraphics();
        graphics.drawImage(image, 0, 0, SIDE, SIDE, null);
        graphics.dispose();
        int[] levels = new int[SIDE * SIDE];
        small.getRaster().getPixels(0, 0, SIDE, SIDE, levels);
        return levels;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }
}
