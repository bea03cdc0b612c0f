package com.zw.adas.push.RedisKeyExpire.handler;

/**
 * Redis 过期key(11号库)的处理
 */
public interface KeyExpireHandler {

    /**
     * @param expiredKey 过期的key
     */
    void execute(String expiredKey);
}
