/*
 * A process-wide singleton that keeps one Netty channel per media-server id in a concurrent map,
 * so registration, removal and broadcast can run on different threads. A broadcast reaches only
 * the channels registered at that moment.
 */
package com.zw.adas.push.nettyclient.manager;

import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.Message;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 与ADAS媒体服务器的连接, 按服务器id保存
 */
public final class AdasWebSubscribeManager {

    private static final AdasWebSubscribeManager INSTANCE = new AdasWebSubscribeManager();

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    private AdasWebSubscribeManager() {
    }

    public static AdasWebSubscribeManager getInstance() {
        return INSTANCE;
    }

    public void putChannel(String serverId, Channel channel) {
        // Registering the same server id again replaces its earlier channel.
        channels.put(serverId, channel);
    }

    public void removeChannel(String serverId) {
        channels.remove(serverId);
    }

    /**
     * 原样转发消息到每个ADAS媒体服务器
     */
    public void sendMsgToAll(Message message) {
        channels.values().forEach(channel -> channel.writeAndFlush(message));
    }

    /**
     * Builds the protocol message from id, device and payload, then broadcasts it like the
     * overload above.
     */
    public void sendMsgToAll(Object data, Integer msgId, String deviceId) {
        sendMsgToAll(MsgUtil.getMsg(msgId, deviceId, data));
    }
}
