package com.zw.platform.basic.core;

/**
 * <Description> 包含过期时间的缓存key
 */
public final class ExpireRedisKey {

    /**
     * 缓存key
     */
    private RedisKey redisKey;
    /**
     * 过期时间
     */
    private int seconds;

    /**
     * 缓存key的构造
     */
    public ExpireRedisKey() {
    }

    /**
     * 缓存key构造
     *
     * @param redisKey redisKey
     * @param seconds  seconds
     */
    public ExpireRedisKey(RedisKey redisKey, int seconds) {
        // Neither argument is checked, so a null key or a zero or negative seconds value is stored
        // as given.
        super();
        this.redisKey = redisKey;
        this.seconds = seconds;
    }

    /**
     * 获取缓存key的类
     *
     * @return 缓存key的类
     */
    public RedisKey getRedisKey() {
        return redisKey;
    }

    /**
     * 得到过期的时间
     *
     * @return ttl
     */
    public int getSeconds() {
        return seconds;
    }

    /**
     * 设置缓存的key
     *
     * @param redisKey redisKey
     */
    public void setRedisKey(RedisKey redisKey) {
        this.redisKey = redisKey;
    }

    /**
     * 设置过期的时间
     *
     * @param ttl ttl
     */
    public void setSeconds(int ttl) {
        // The no-argument constructor leaves seconds at 0 and the key null until the setters are
        // called.
        this.seconds = ttl;
    }

}
