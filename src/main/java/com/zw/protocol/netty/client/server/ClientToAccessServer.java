/*
 * Keeps one TCP client link from the platform to the protocol server a ServerParamList describes,
 * on a single-thread Netty event loop. start must run first, because it builds the group and
 * bootstrap that connect and reconnect use. Each successful connect registers the new channel
 * under the server id with both WebSubscribeManager and AdasWebSubscribeManager. Each failed
 * connect goes to reconnect, which removes both registrations and schedules connect again on the
 * same loop after RECONNECT_SECONDS. close sets closed, which stops further attempts, then
 * unregisters the channel and shuts the group down.
 */
package com.zw.protocol.netty.client.server;

import com.zw.platform.domain.netty.ServerParamList;
import com.zw.adas.push.nettyclient.manager.AdasWebSubscribeManager;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 连接接入服务器, 连接断开或失败后5秒重连
 */
public class ClientToAccessServer {

    private static final Logger log = LogManager.getLogger(ClientToAccessServer.class);

    private static final int RECONNECT_SECONDS = 5;

    /**
     * Counts successful connections only, so a value above 1 means the link was re-established;
     * failed attempts are not counted.
     */
    private final AtomicInteger connectCount = new AtomicInteger();

    private ServerParamList entity;

    private NioEventLoopGroup group;

    private Bootstrap bootstrap;

    /**
     * Volatile because close can run on a thread other than the event loop that runs connect and
     * the scheduled retries; only close sets it, and nothing resets it.
     */
    private volatile boolean closed;

    public void start(ServerParamList entity, ChannelInitializer<SocketChannel> initializer) {
        this.entity = entity;
        group = new NioEventLoopGroup(1);
        bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
            .option(ChannelOption.SO_KEEPALIVE, true).handler(initializer);
        connect();
    }

    public void connect() {
        // A retry that was already scheduled when close ran ends here without connecting.
        if (closed) {
            return;
        }
        bootstrap.connect(entity.getHost(), entity.getPort()).addListener((ChannelFutureListener) future -> {
            if (future.isSuccess()) {
                connectCount.incrementAndGet();
                WebSubscribeManager.getInstance().putChannel(entity.getServerId(), future.channel());
                // ADAS消息(0x1503/0x1504转发)同样经协议端链路
                AdasWebSubscribeManager.getInstance().putChannel(entity.getServerId(), future.channel());
                log.info("已连接协议端{}:{}", entity.getHost(), entity.getPort());
            } else {
                log.warn("连接协议端{}:{}失败, {}秒后重连", entity.getHost(), entity.getPort(), RECONNECT_SECONDS);
                reconnect();
            }
        });
    }

    /**
     * 连接断开: 移除连接, 稍后重连
     */
    public void reconnect() {
        WebSubscribeManager.getInstance().removeChannel(entity.getServerId());
        AdasWebSubscribeManager.getInstance().removeChannel(entity.getServerId());
        if (!closed) {
            group.schedule(this::connect, RECONNECT_SECONDS, TimeUnit.SECONDS);
        }
    }

    public int getConnectCount() {
        return connectCount.get();
    }

    public void close() {
        closed = true;
        WebSubscribeManager.getInstance().removeChannel(entity.getServerId());
        AdasWebSubscribeManager.getInstance().removeChannel(entity.getServerId());
        group.shutdownGracefully();
    }
}
