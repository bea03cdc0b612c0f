/*
 * Static facade over a lazily built Jedis pool. Each operation borrows a connection, selects the
 * key's database, runs its commands and returns the connection. Batch methods group keys by
 * database, so each group shares one connection. The Spring constructor only records host and
 * port, closing an existing pool if they change. Covered areas are strings, key scans, hashes
 * (bulk reads pipelined), lists, typed object lists read back through fastjson auto-type, and a
 * blocking key-expiry subscription.
 */
package com.zw.platform.basic.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * Redis 静态操作入口(Jedis 连接池)
 */
@Component
public class RedisHelper {

    /**
     * Dedicated fastjson config for getListObj. Auto-type accepts only class names with the
     * com.zw. prefix registered in the static block.
     */
    private static final ParserConfig OBJECT_PARSER = new ParserConfig();

    /**
     * Static and volatile so the static methods see values written by the Spring constructor. The
     * defaults apply if a method runs before the bean exists.
     */
    private static volatile String host = "127.0.0.1";
    private static volatile int port = 6379;
    /**
     * Built by pool() on first use. It is reset to null when host or port change.
     */
    private static volatile JedisPool pool;

    static {
        OBJECT_PARSER.addAccept("com.zw.");
    }

    public RedisHelper(@Value("${redis.host:127.0.0.1}") String redisHost,
        @Value("${redis.port:6379}") int redisPort) {
        // Uses the same class lock as pool(), so a pool cannot be built from half-updated host and
        // port.
        synchronized (RedisHelper.class) {
            if (pool != null && (!redisHost.equals(host) || redisPort != port)) {
                pool.close();
                pool = null;
            }
            host = redisHost;
            port = redisPort;
        }
    }

    private static JedisPool pool() {
        // Double-checked locking. The volatile field lets callers skip the lock once the pool
        // exists.
        if (pool == null) {
            synchronized (RedisHelper.class) {
                if (pool == null) {
                    JedisPoolConfig config = new JedisPoolConfig();
                    // At most 64 connections. Further borrowers wait for a free one, per the
                    // pool's block-when-exhausted default.
                    config.setMaxTotal(64);
                    config.setJmxEnabled(false);
                    // 10000 is the connection and socket timeout in milliseconds.
                    pool = new JedisPool(config, host, port, 10000);
                }
            }
        }
        return pool;
    }

    private static <T> T execute(int db, Function<Jedis, T> action) {
        // Try-with-resources returns the connection to the pool even when the action throws.
        try (Jedis jedis = pool().getResource()) {
            // A pooled connection keeps its last selected database, so select runs on every
            // borrow. Without it, a command could hit another caller's database.
            jedis.select(db);
            return action.apply(jedis);
        }
    }

    private static <T> T execute(RedisKey key, Function<Jedis, T> action) {
        return execute(key.database(), action);
    }

    private static Map<Integer, List<RedisKey>> byDb(Collection<RedisKey> keys) {
        // LinkedHashMap keeps databases in first-seen order, so batch commands and the hashes()
        // result follow the input order per group.
        return keys.stream().collect(Collectors.groupingBy(RedisKey::database, LinkedHashMap::new,
            Collectors.toList()));
    }

    // ---------------- string ----------------

    public static void setString(RedisKey key, String value) {
        execute(key, jedis -> jedis.set(key.get(), value));
    }

    public static void setString(RedisKey key, String value, int seconds) {
        // SETEX stores the value and its time-to-live in seconds in one command.
        execute(key, jedis -> jedis.setex(key.get(), seconds, value));
    }

    public static void setStringEx(RedisKey key, String value, int seconds) {
        setString(key, value, seconds);
    }

    public static String getString(RedisKey key) {
        return execute(key, jedis -> jedis.get(key.get()));
    }

    /**
     * 按顺序取值,不存在的为null
     */
    public static List<String> batchGetString(Collection<RedisKey> keys) {
        List<String> result = new ArrayList<>(keys.size());
        for (RedisKey key : keys) {
            // One connection per key, with no pipelining. A missing key adds null, so result
            // position i matches the i-th key iterated.
            result.add(getString(key));
        }
        return result;
    }

    /**
     * 结果以入参map的key为key,只含存在的值
     */
    public static Map<String, String> batchGetStringMap(Map<String, RedisKey> keys) {
        Map<String, String> result = new HashMap<>(keys.size());
        keys.forEach((id, key) -> {
            String value = getString(key);
            // Missing keys are left out, so the result can be smaller than the input.
            if (value != null) {
                result.put(id, value);
            }
        });
        return result;
    }

    public static void batchAddToString(Map<RedisKey, String> values) {
        // Each entry is written on its own connection, with no expiry.
        values.forEach(RedisHelper::setString);
    }

    /**
     * 按模式取出所有匹配key的值
     */
    public static List<String> getStringByPattern(RedisKey pattern) {
        List<String> keys = scanKeys(pattern);
        // Scanned names are rebuilt into RedisKeys in the pattern's database. A key that expires
        // between the scan and the get gives null and is filtered out.
        return keys.stream().map(k -> getString(new RedisKey(k, pattern.database()))).filter(Objects::nonNull)
            .collect(Collectors.toList());
    }

    // ---------------- key ----------------

    public static boolean isContainsKey(RedisKey key) {
        return execute(key, jedis -> jedis.exists(key.get()));
    }

    public static void delete(RedisKey key) {
        execute(key, jedis -> jedis.del(key.get()));
    }

    public static void delete(Collection<RedisKey> keys) {
        batchDelete(keys);
    }

    public static void batchDelete(Collection<RedisKey> keys) {
        // One DEL per database with all of that database's keys. Keys in databases 1, 1 and 4 give
        // two DEL commands, and an empty collection sends none.
        byDb(keys).forEach((db, list) -> execute(db,
            jedis -> jedis.del(list.stream().map(RedisKey::get).toArray(String[]::new))));
    }

    public static void expireKey(RedisKey key, int seconds) {
        execute(key, jedis -> jedis.expire(key.get(), seconds));
    }

    public static void expireKeys(Collection<ExpireRedisKey> keys) {
        // Each key gets its own seconds value and its own connection.
        keys.forEach(k -> expireKey(k.getRedisKey(), k.getSeconds()));
    }

    /**
     * 按模式扫描key名
     */
    public static List<String> scanKeys(RedisKey pattern) {
        return execute(pattern, jedis -> {
            List<String> keys = new ArrayList<>();
            // COUNT 1000 is a hint for how many keys each SCAN step examines, not a limit on
            // results.
            ScanParams params = new ScanParams().match(pattern.get()).count(1000);
            String cursor = ScanParams.SCAN_POINTER_START;
            do {
                ScanResult<String> scan = jedis.scan(cursor, params);
                keys.addAll(scan.getResult());
                cursor = scan.getCursor();
            } while (!ScanParams.SCAN_POINTER_START.equals(cursor));
            return keys;
        });
    }

    public static void deleteScanKeys(RedisKey pattern) {
        List<String> keys = scanKeys(pattern);
        // Redis rejects DEL with no keys, so an empty match sends nothing.
        if (!keys.isEmpty()) {
            // All matched names are deleted in one DEL in the pattern's database.
            execute(pattern, jedis -> jedis.del(keys.toArray(new String[0])));
        }
    }

    // ---------------- hash ----------------

    public static String hget(RedisKey key, String field) {
        return execute(key, jedis -> jedis.hget(key.get(), field));
    }

    public static Map<String, String> hgetAll(RedisKey key) {
        return execute(key, jedis -> jedis.hgetAll(key.get()));
    }

    /**
     * 取hash的部分字段,只含存在的字段
     */
    public static Map<String, String> getHashMap(RedisKey key, String... fields) {
        // Null or no fields means the whole hash is returned.
        if (fields == null || fields.length == 0) {
            return hgetAll(key);
        }
        // HMGET returns values in field order, with null for absent fields, so values.get(i)
        // belongs to fields[i].
        List<String> values = execute(key, jedis -> jedis.hmget(key.get(), fields));
        Map<String, String> result = new HashMap<>(fields.length);
        for (int i = 0; i < fields.length; i++) {
            if (values.get(i) != null) {
                result.put(fields[i], values.get(i));
            }
        }
        return result;
    }

    public static Map<String, String> getHashMap(RedisKey key, Collection<String> fields) {
        // Unlike the varargs overload, an empty collection gives an empty map here, not the whole
        // hash.
        if (fields == null || fields.isEmpty()) {
            return new HashMap<>();
        }
        return getHashMap(key, fields.toArray(new String[0]));
    }

    public static void addToHash(RedisKey key, Map<String, String> values) {
        // Null or empty maps are skipped, because HSET needs at least one field pair.
        if (values != null && !values.isEmpty()) {
            // A multi-field HSET adds or overwrites the given fields in one command and leaves the
            // hash's other fields unchanged.
            execute(key, jedis -> jedis.hset(key.get(), values));
        }
    }

    public static void batchAddToHash(Map<RedisKey, Map<String, String>> values) {
        // Each hash is written on its own connection.
        values.forEach(RedisHelper::addToHash);
    }

    /**
     * Shared bulk reader. Per database, one HMGET per key is queued on a pipeline and sent in one
     * round trip. A hash holding none of the fields, including a missing key, adds no entry, so
     * the result is not position-aligned with keys.
     */
    private static List<Map<String, String>> hashes(Collection<RedisKey> keys, String[] fields) {
        List<Map<String, String>> result = new ArrayList<>(keys.size());
        byDb(keys).forEach((db, list) -> execute(db, jedis -> {
            Pipeline pipeline = jedis.pipelined();
            List<Response<List<String>>> responses = new ArrayList<>(list.size());
            list.forEach(k -> responses.add(pipeline.hmget(k.get(), fields)));
            // sync() sends the queued commands and fills the responses. Calling get() before it
            // throws.
            pipeline.sync();
            for (Response<List<String>> response : responses) {
                List<String> values = response.get();
                Map<String, String> map = new HashMap<>(fields.length);
                for (int i = 0; i < fields.length; i++) {
                    if (values.get(i) != null) {
                        map.put(fields[i], values.get(i));
                    }
                }
                // Drops keys that had none of the requested fields.
                if (!map.isEmpty()) {
                    result.add(map);
                }
            }
            // The lambda's return value is unused, because results go into the outer list.
            return null;
        }));
        return result;
    }

    /**
     * 批量取hash的字段,不存在的hash不返回
     */
    public static List<Map<String, String>> batchGetHashMap(Collection<RedisKey> keys, List<String> fields) {
        // Field order in each map is not kept, since each map is a HashMap keyed by field name.
        return hashes(keys, fields.toArray(new String[0]));
    }

    /**
     * 批量取hash的一个字段的值
     */
    public static List<String> batchGetHashMap(Collection<RedisKey> keys, String field) {
        // Every map from hashes() here holds the one field, so the list has no nulls. Its size is
        // the number of hashes that have the field.
        return hashes(keys, new String[] {field}).stream().map(m -> m.get(field)).collect(Collectors.toList());
    }

    /**
     * 批量取hash: keyField的值 -> valueField的值
     */
    public static Map<String, String> batchGetHashMap(Collection<RedisKey> keys, String keyField, String valueField) {
        Map<String, String> result = new HashMap<>(keys.size());
        hashes(keys, new String[] {keyField, valueField}).forEach(m -> {
            // Hashes missing either field are skipped. If two hashes share a keyField value, the
            // one read later wins.
            if (m.get(keyField) != null && m.get(valueField) != null) {
                result.put(m.get(keyField), m.get(valueField));
            }
        });
        return result;
    }

    /**
     * 批量取hash: keyField的值 -> 各字段
     */
    public static Map<String, Map<String, String>> batchGetHashMap(Collection<RedisKey> keys, String keyField,
        String... fields) {
        Map<String, Map<String, String>> result = new HashMap<>(keys.size());
        // keyField is read first with the requested fields. For example, keyField "id" with fields
        // ["name", "id"] reads ["id", "name", "id"].
        String[] all = new String[fields.length + 1];
        all[0] = keyField;
        System.arraycopy(fields, 0, all, 1, fields.length);
        hashes(keys, all).forEach(m -> {
            String id = m.get(keyField);
            if (id != null) {
                Map<String, String> value = new HashMap<>(m);
                // keyField is removed from the value map unless it was also requested, so in the
                // example above it stays.
                if (!java.util.Arrays.asList(fields).contains(keyField)) {
                    value.remove(keyField);
                }
                result.put(id, value);
            }
        });
        return result;
    }

    // ---------------- list ----------------

    private static String text(Object value) {
        // Strings are stored unchanged. Any other object becomes fastjson JSON without type
        // information.
        return value instanceof String ? (String) value : JSON.toJSONString(value);
    }

    /**
     * 追加到list尾部(非字符串元素存JSON)
     */
    public static void addToList(RedisKey key, Collection<?> values) {
        if (values != null && !values.isEmpty()) {
            // RPUSH appends the elements in the collection's iteration order.
            execute(key, jedis -> jedis.rpush(key.get(), values.stream().map(RedisHelper::text)
                .toArray(String[]::new)));
        }
    }

    public static void addToListTop(RedisKey key, String value) {
        // LPUSH puts the single value at the head of the list.
        execute(key, jedis -> jedis.lpush(key.get(), value));
    }

    public static void batchAddToList(Map<RedisKey, ? extends Collection<String>> values) {
        values.forEach(RedisHelper::addToList);
    }

    public static List<String> getList(RedisKey key) {
        // Index 0 to -1 covers the whole list. A missing key gives an empty list, copied into a
        // mutable ArrayList.
        return new ArrayList<>(execute(key, jedis -> jedis.lrange(key.get(), 0, -1)));
    }

    public static boolean isContainsElement(RedisKey key, String element) {
        // LPOS returns the first index of the element, or null when it is absent.
        return execute(key, jedis -> jedis.lpos(key.get(), element) != null);
    }

    /**
     * 扫描匹配的list, 返回含有该元素的key名
     */
    public static List<String> listScanElementKey(RedisKey pattern, String element) {
        // One SCAN pass, then one LPOS per matched key, each on its own connection.
        return scanKeys(pattern).stream()
            .filter(k -> isContainsElement(new RedisKey(k, pattern.database()), element))
            .collect(Collectors.toList());
    }

    /**
     * 从所有匹配的list中删除该元素
     */
    public static void delListElementByScan(RedisKey pattern, String element) {
        for (String k : scanKeys(pattern)) {
            // Count 0 makes LREM remove every occurrence of the element in each matched list.
            execute(pattern, jedis -> jedis.lrem(k, 0, element));
        }
    }

    /**
     * 对象list(带类型的JSON), 并设置过期时间
     */
    public static void addObjectToList(RedisKey key, List<?> values, int seconds) {
        // Empty input returns early and leaves any existing expiry unchanged.
        if (values == null || values.isEmpty()) {
            return;
        }
        execute(key, jedis -> {
            // WriteClassName embeds each class name so getListObj can rebuild the original type.
            jedis.rpush(key.get(), values.stream().map(v -> JSON.toJSONString(v, SerializerFeature.WriteClassName))
                .toArray(String[]::new));
            // The expiry is set again on each call and covers the whole list, including elements
            // pushed earlier.
            return jedis.expire(key.get(), seconds);
        });
    }

    /**
     * 取对象list的第start到第end个(从1开始,含两端)
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getListObj(RedisKey key, long start, long end) {
        // 1-based inclusive positions become Redis 0-based ones. For example, start 1 and end 10
        // read indexes 0 to 9, while end 0 becomes -1, meaning through the last element.
        List<String> values = execute(key, jedis -> jedis.lrange(key.get(), start - 1, end - 1));
        List<T> result = new ArrayList<>(values.size());
        for (String value : values) {
            // Auto-type parsing goes through OBJECT_PARSER. The cast to T is unchecked, so a wrong
            // T fails only where the caller uses the element.
            result.add((T) JSON.parseObject(value, Object.class, OBJECT_PARSER, Feature.SupportAutoType));
        }
        return result;
    }

    // ---------------- pub/sub ----------------

    /**
     * 阻塞订阅该库的key过期事件
     */
    public static void publish(int db, JedisPubSub listener) {
        // Blocks the calling thread for the whole subscription, holding this connection until the
        // listener unsubscribes.
        try (Jedis jedis = pool().getResource()) {
            // 未开启key过期事件通知(E: keyevent, x: expired)时开启
            List<String> config = jedis.configGet("notify-keyspace-events");
            // CONFIG GET returns a name-value pair. A missing value is treated as no flags.
            String flags = config.size() > 1 ? config.get(1) : "";
            // Adds E if it is absent, and adds x unless x or the A alias is present. For example,
            // "" becomes "Ex" and "KA" becomes "KAE".
            String wanted = (flags.contains("E") ? flags : flags + "E")
                + (flags.contains("x") || flags.contains("A") ? "" : "x");
            // CONFIG SET runs only when the flags actually change.
            if (!wanted.equals(flags)) {
                jedis.configSet("notify-keyspace-events", wanted);
            }
            // The channel pattern names database db, so only expirations in that database are
            // received. No select is needed here.
            jedis.psubscribe(listener, "__keyevent@" + db + "__:expired");
        }
    }
}
