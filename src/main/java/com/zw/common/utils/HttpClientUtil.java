/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as text. Form helpers
 * URL-encode their parameters, and the JSON helper adds an Authorization header. execute does all
 * the I/O with fixed timeouts and reads the error stream for statuses of 400 and above. Any
 * exception is logged and gives null.
 */
package com.zw.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.UrlConvert;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * http请求工具: 返回应答内容, 连接失败时记录日志并返回null
 */
public class HttpClientUtil {
    private static final Logger logger = LoggerFactory.getLogger(HttpClientUtil.class);

    private static final int CONNECT_TIMEOUT = 10_000;

    private static final int READ_TIMEOUT = 60_000;

    private static final String FORM_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";

    /**
     * 按接口枚举的地址和请求方式发送表单参数
     */
    public static String send(UrlConvert url, Map<String, String> params) {
        // For GET, the parameters go into the query string and no body is sent. For every other
        // method, the encoded form is always sent as the body, even when it is empty.
        if (url.getHttpMethod() == HttpMethod.GET) {
            String query = encode(params);
            return execute("GET", url.getUrl() + (query.isEmpty() ? "" : "?" + query), null, FORM_TYPE, null);
        }
        return execute(url.getHttpMethod().name(), url.getUrl(), encode(params), FORM_TYPE, null);
    }

    /**
     * post表单请求
     */
    public static String sendPost(String url, Map<String, String> params) {
        return execute("POST", url, encode(params), FORM_TYPE, null);
    }

    /**
     * 携带Authorization请求头的json post请求
     */
    public static JSONObject doHttPostByAuthorization(String url, String jsonBody, String token) {
        String result = execute("POST", url, jsonBody, "application/json;charset=UTF-8", token);
        // Returns null when the request failed. A non-null result is the parsed body, including
        // error bodies.
        return result == null ? null : JSONObject.parseObject(result);
    }

    private static String encode(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        // Entries with null values are skipped. Keys and values are UTF-8 URL-encoded and joined
        // with "&", so {a: "x y"} gives "a=x+y".
        return params.entrySet().stream().filter(e -> e.getValue() != null)
            .map(e -> urlEncode(e.getKey()) + "=" + urlEncode(e.getValue())).collect(Collectors.joining("&"));
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            // URLEncoder signals an unknown charset with an IOException subtype. UTF-8 is always
            // available, so this only turns that checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String execute(String method, String url, String body, String contentType, String token) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("Content-Type", contentType);
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // For error statuses, the body comes from the error stream, which can be null. A null
            // stream becomes an empty string.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String result = in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
            // Error responses are logged but still returned, so a non-null result does not mean
            // success.
            if (status >= 400) {
                logger.error("请求{}失败, 状态码{}: {}", url, status, result);
            }
            return result;
        } catch (Exception e) {
            logger.error("请求{}异常", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
