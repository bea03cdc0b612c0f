/*
 * A single shared registry of open channels to the protocol side, keyed by server id in a
 * ConcurrentHashMap. sendMsgToAll builds one message and writes it to every registered channel.
 */
package com.zw.protocol.netty.client.manager;

import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.Message;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 与协议端(接入服务器)的连接, 按服务器id保存
 */
public final class WebSubscribeManager {

    private static final WebSubscribeManager INSTANCE = new WebSubscribeManager();

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    private WebSubscribeManager() {
    }

    public static WebSubscribeManager getInstance() {
        return INSTANCE;
    }

    public void putChannel(String serverId, Channel channel) {
        // A second channel with the same server id replaces the first one.
        channels.put(serverId, channel);
    }

    public void removeChannel(String serverId) {
        channels.remove(serverId);
    }

    public Channel getChannel(String serverId) {
        return channels.get(serverId);
    }

    /**
     * 下发消息到设备: 发往每个协议端连接, 由协议端按设备id转给终端
     */
    public void sendMsgToAll(Object data, Integer msgId, String deviceId) {
        // The message is built once and the same object is written to every channel.
        Message message = MsgUtil.getMsg(msgId, deviceId, data);
        // With no registered channels, nothing is sent and no error is raised.
        channels.values().forEach(channel -> channel.writeAndFlush(message));
    }
}
