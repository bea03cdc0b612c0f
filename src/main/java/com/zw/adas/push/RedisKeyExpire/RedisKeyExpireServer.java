/*
 * Starts a Redis pattern subscription when the bean is created and cancels it at shutdown, feeding
 * each received message to KeyExpireHandler. The subscribe call blocks, so it runs on a dedicated
 * single thread created here.
 */
package com.zw.adas.push.RedisKeyExpire;

import com.zw.adas.push.RedisKeyExpire.handler.KeyExpireHandler;
import com.zw.adas.push.RedisKeyExpire.listener.KeyExpiredListener;
import com.zw.platform.basic.core.RedisHelper;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedisKeyExpireServer {

    @Autowired
    private KeyExpireHandler keyExpireHandler;

    private KeyExpiredListener keyExpiredListener;

    /**
     * One thread suffices because the subscribe call occupies it for the whole lifetime of the
     * subscription.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new DefaultThreadFactory("redis-key-expire"));

    @PostConstruct
    public void start() {
        // Built before submitting, so close can later unsubscribe this same instance.
        keyExpiredListener = new KeyExpiredListener(keyExpireHandler);
        // 因为是阻塞命令,所以需要异步执行
        executor.submit(() -> {
            // 监听过期key事件
            // 注意：pmessage属于redis-key-expire线程，可开启新线程用于逻辑处理
            RedisHelper.publish(11, keyExpiredListener);
        });
    }

    @PreDestroy
    public void close() {
        // 取消订阅
        keyExpiredListener.punsubscribe();
        executor.shutdown();
    }


}
