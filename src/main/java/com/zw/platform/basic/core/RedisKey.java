/*
 * Immutable pair of key text and database index. RedisHelper selects the index before it sends the
 * text to Redis.
 */
package com.zw.platform.basic.core;

import java.util.Objects;

/**
 * Redis key: the key text and the database index it lives in
 */
public final class RedisKey {
    private final String key;
    private final int database;

    public RedisKey(String key, int database) {
        this.key = key;
        this.database = database;
    }

    public String get() {
        return key;
    }

    public int database() {
        return database;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RedisKey)) {
            return false;
        }
        RedisKey other = (RedisKey) o;
        // Both parts take part in equality and hashing, so the same text in two databases gives
        // two distinct keys, for example as map keys in batchAddToString.
        return database == other.database && Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, database);
    }

    @Override
    public String toString() {
        // Rendered as database:key, such as 1:abc_monitor_info.
        return database + ":" + key;
    }
}
