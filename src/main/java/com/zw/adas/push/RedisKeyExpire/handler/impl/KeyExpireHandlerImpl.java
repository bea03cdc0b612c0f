/*
 * Receives the names of keys reported as expired and only logs them at info level; nothing else
 * changes.
 */
package com.zw.adas.push.RedisKeyExpire.handler.impl;

import com.zw.adas.push.RedisKeyExpire.handler.KeyExpireHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 记录11号库中过期的key
 */
@Component
public class KeyExpireHandlerImpl implements KeyExpireHandler {
    private static final Logger log = LogManager.getLogger(KeyExpireHandlerImpl.class);

    @Override
    public void execute(String expiredKey) {
        // The key is logged as given; nothing is removed or retried here.
        log.info("redis key expired: {}", expiredKey);
    }
}
