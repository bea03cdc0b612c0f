/*
 * Turns "longitude,latitude" strings into addresses with a single POST to the configured reverse
 * geocoding service. The service address is injected by Spring into a static field, which the
 * static batchInverseAddress method then reads. The result maps each location to the address the
 * service returned.
 */
package com.zw.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 逆地址解析: 把 "经度,纬度" 交给逆地理编码服务(地址 address.inverse.url), 得到 {位置: 地址}
 */
@Component
public class AddressUtil {

    private static String inverseUrl;

    /**
     * The instance setter writes the static field so that static callers can use the injected
     * address. Calls made before this bean is created see no address.
     */
    @Value("${address.inverse.url}")
    public void setInverseUrl(String url) {
        AddressUtil.inverseUrl = url;
    }

    public static Map<String, String> batchInverseAddress(Set<String> locations) {
        // Null locations are dropped, and an empty set returns at once without a request.
        Set<String> valid = locations.stream().filter(Objects::nonNull).collect(Collectors.toSet());
        if (valid.isEmpty()) {
            return new HashMap<>();
        }
        // All locations go in one form parameter, joined by ";".
        Map<String, String> params = Collections.singletonMap("locations", String.join(";", valid));
        JSONObject result = JSON.parseObject(HttpClientUtil.sendPost(inverseUrl, params));
        Map<String, String> addresses = new HashMap<>(valid.size());
        // Locations the service does not answer are left out of the map. Each returned value is
        // cast to String, so the service must return the addresses as strings.
        if (result != null && result.getJSONObject("data") != null) {
            result.getJSONObject("data").forEach((location, address) -> addresses.put(location, (String) address));
        }
        return addresses;
    }
}
