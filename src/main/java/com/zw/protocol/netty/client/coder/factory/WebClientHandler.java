/*
 * Handles one channel to the protocol side. It sends the client id when the channel becomes active
 * and again on every idle event, so the link keeps identifying itself. Each decoded Message goes
 * to the dispatcher. When the channel goes inactive, it asks the executor to reconnect. An
 * exception closes the channel, which leads to channelInactive and so to a reconnect.
 */
package com.zw.protocol.netty.client.coder.factory;

import com.zw.common.utils.ConstantUtil;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.handler.MessageDispatcher;
import com.zw.protocol.msg.Message;
import com.zw.protocol.netty.client.server.ClientToAccessServer;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 协议端连接的处理: 连接时及空闲时告知客户端id, 收到的消息交给消息处理器, 断开后重连
 */
public class WebClientHandler extends SimpleChannelInboundHandler<Message> {

    private static final Logger log = LogManager.getLogger(WebClientHandler.class);

    private final ClientToAccessServer executor;

    private final MessageDispatcher messageHandler;

    private String clientId;

    public WebClientHandler(ClientToAccessServer executor, MessageDispatcher messageHandler) {
        this.executor = executor;
        this.messageHandler = messageHandler;
    }

    /**
     * Returns this so it can be chained. It must be called before the channel becomes active, or a
     * null id is sent.
     */
    public WebClientHandler setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        // Sends the client id right after connecting, before any other message is expected.
        ctx.writeAndFlush(MsgUtil.getMsg(ConstantUtil.WEB_INFORM_CLIENT_ID, clientId));
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            // Idle events come from an idle-state handler earlier in the pipeline. Resending the
            // id keeps traffic on an otherwise quiet link.
            ctx.writeAndFlush(MsgUtil.getMsg(ConstantUtil.WEB_INFORM_CLIENT_ID, clientId));
        } else {
            // Other events are passed on down the pipeline unchanged.
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Message msg) {
        // Runs on the channel's event loop, so a slow handler delays reading further messages.
        messageHandler.offerMsg(msg);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        log.warn("与协议端的连接断开");
        // Triggered on every disconnect, including ones caused by the close below.
        executor.reconnect();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        log.error("协议端连接异常", cause);
        // Closing the channel makes it inactive, which in turn starts the reconnect above.
        ctx.close();
    }
}
