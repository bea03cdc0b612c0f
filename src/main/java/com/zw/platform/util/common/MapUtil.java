/*
 * Fills a new object from a map by serialising the map to JSON and parsing that into the class
 * with fastjson.
 */
package com.zw.platform.util.common;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Map 与对象转换
 */
public final class MapUtil {

    private MapUtil() {
    }

    /**
     * 按字段名把map的值填入新对象(类型按字段转换)
     */
    public static <T> T mapToObj(Map<String, ?> map, Class<T> clazz) {
        return JSON.parseObject(JSON.toJSONString(map), clazz);
    }
}
