/*
 * Receives Redis pattern messages and passes each message body to KeyExpireHandler, ignoring
 * pattern and channel.
 */
package com.zw.adas.push.RedisKeyExpire.listener;

import com.zw.adas.push.RedisKeyExpire.handler.KeyExpireHandler;

import redis.clients.jedis.JedisPubSub;

public class KeyExpiredListener extends JedisPubSub {


    private final KeyExpireHandler keyExpireHandler;

    public KeyExpiredListener(KeyExpireHandler keyExpireHandler) {
        this.keyExpireHandler = keyExpireHandler;
    }

    /**
     * pattern:模式
     * channel:消息所在的频道
     * message:发布的消息
     */
    @Override
    public void onPMessage(String pattern, String channel, String message) {
        // Runs on the subscribing thread, so slow handling delays later messages.
        keyExpireHandler.execute(message);
    }

}
