/*
 * Keeps a many-to-many relation between keys and values in two maps, one per direction, so values
 * can be looked up by key and keys by value. Every write method is synchronized so that both maps
 * change together. getKeys reads without the lock and returns a copy. Empty sets are removed from
 * both maps, so a missing entry and an empty one look the same to callers.
 */
package com.zw.common;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 键 -> 值集合的映射，可按值反查持有它的键(线程安全)
 */
public class HashSetValueMap<K, V> {
    private final Map<K, Set<V>> keyValues = new ConcurrentHashMap<>();

    private final Map<V, Set<K>> valueKeys = new ConcurrentHashMap<>();

    public synchronized void putAll(K key, Set<V> values) {
        keyValues.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).addAll(values);
        // Each value records the key in the reverse map, and duplicate values add nothing because
        // both sides are sets.
        values.forEach(value -> valueKeys.computeIfAbsent(value, v -> ConcurrentHashMap.newKeySet()).add(key));
    }

    public synchronized void remove(K key, V value) {
        removeFrom(keyValues, key, value);
        removeFrom(valueKeys, value, key);
    }

    public Set<K> getKeys(V value) {
        Set<K> keys = valueKeys.get(value);
        // Returns a snapshot copy, so later changes do not show up in sets already handed out, and
        // callers cannot change the internal set.
        return keys == null ? Collections.emptySet() : new HashSet<>(keys);
    }

    public synchronized void removeKey(K key) {
        Set<V> values = keyValues.remove(key);
        if (values != null) {
            values.forEach(value -> removeFrom(valueKeys, value, key));
        }
    }

    /**
     * Drops the whole entry once its set becomes empty. This keeps the maps from collecting empty
     * sets for keys or values that have been removed.
     */
    private static <A, B> void removeFrom(Map<A, Set<B>> map, A key, B value) {
        Set<B> set = map.get(key);
        if (set != null && set.remove(value) && set.isEmpty()) {
            map.remove(key);
        }
    }
}
