/*
 * Lists the talkback module's Redis keys, each pairing a key pattern with the Redis database index
 * that RedisKeysConvert reads through the two getters.
 */
package com.zw.talkback.constant;

import com.zw.platform.basic.constant.RedisKeysConvert;

/**
 * @description: 对讲redisKey生成
 */
public enum TalkBackRedisKeyEnum implements RedisKeysConvert {
    /**
     * 热力图redis缓存
     */
    HEAT_MAP_CACHE("heatMapCache", 14),
    /**
     * The lone semicolon ends the constant list so the fields and constructor can follow; new keys
     * go above it.
     */
    ;

    /**
     * 占位填充的key
     */
    private final String pattern;

    /**
     * RedisKey所在的DB
     */
    private final int dbIndex;

    TalkBackRedisKeyEnum(String pattern, int dbIndex) {
        this.pattern = pattern;
        this.dbIndex = dbIndex;
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public int getDbIndex() {
        return dbIndex;
    }

}
