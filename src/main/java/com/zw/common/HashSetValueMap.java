package com.zw.common;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * key -> 值集合, 可按值反查 key
 */
public class HashSetValueMap<K, V> {

    private final Map<K, Set<V>> keyValues = new ConcurrentHashMap<>();

    private final Map<V, Set<K>> valueKeys = new ConcurrentHashMap<>();

    public synchronized void putAll(K key, Set<V> values) {
        keyValues.computeIfAbsent(key, k -> new HashSet<>()).addAll(values);
        values.forEach(value -> valueKeys.computeIfAbsent(value, v -> new HashSet<>()).add(key));
    }

    public synchronized void remove(K key, V value) {
        removeFrom(keyValues, key, value);
        removeFrom(valueKeys, value, key);
    }

    public synchronized Set<K> getKeys(V value) {
        Set<K> keys = valueKeys.get(value);
        return keys == null ? Collections.emptySet() : new HashSet<>(keys);
    }

    public synchronized void removeKey(K key) {
        Set<V> values = keyValues.remove(key);
        if (values != null) {
            values.forEach(value -> removeFrom(valueKeys, value, key));
        }
    }

    private static <A, B> void removeFrom(Map<A, Set<B>> map, A key, B value) {
        Set<B> set = map.get(key);
        if (set != null && set.remove(value) && set.isEmpty()) {
            map.remove(key);
        }
    }
}
