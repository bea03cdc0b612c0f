/*
 * Sends two photos to the face-match service configured by face.match.url, and passes its JSON
 * reply back as text.
 */
package com.zw.platform.util.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.HttpClientUtil;

import java.util.Base64;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 人脸对比: 把两张照片(BASE64)交给人脸比对服务(百度人脸 v3 match 接口格式, 地址 face.match.url),
 * 返回服务的json结果 {error_code, error_msg, result:{score}}; 服务不可达时返回 null
 */
@Component
public class FaceMatchUtil {

    private static String matchUrl;

    @Value("${face.match.url}")
    public void setMatchUrl(String url) {
        FaceMatchUtil.matchUrl = url;
    }

    public static String match(byte[] image1, byte[] image2) {
        // The request body is a JSON array of two image objects in the order given, each holding
        // base64 text tagged BASE64 and LIVE.
        JSONArray body = new JSONArray();
        body.add(image(image1));
        body.add(image(image2));
        JSONObject result = HttpClientUtil.doHttPostByAuthorization(matchUrl, body.toJSONString(), null);
        return result == null ? null : result.toJSONString();
    }

    private static JSONObject image(byte[] bytes) {
        JSONObject image = new JSONObject();
        image.put("image", Base64.getEncoder().encodeToString(bytes));
        image.put("image_type", "BASE64");
        image.put("face_type", "LIVE");
        return image;
    }
}
