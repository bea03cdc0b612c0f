/*
 * Hands every incoming protocol message to each registered ZwMessageHandler in turn. An exception
 * in one handler is logged and does not stop the handlers after it.
 */
package com.zw.protocol.handler;

import com.zw.protocol.msg.Message;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 把协议端发来的每条消息交给每个消息处理器(各处理器自行按消息类别与id筛选)
 */
@Component
public class MessageDispatcher {

    private static final Logger log = LogManager.getLogger(MessageDispatcher.class);

    /**
     * With required=false and no handler beans, the empty list stays in place, so dispatch does
     * nothing instead of failing at startup.
     */
    @Autowired(required = false)
    private List<ZwMessageHandler> handlers = Collections.emptyList();

    public void offerMsg(Message message) {
        // Messages with no description are dropped silently. The error log below reads the message
        // id from the description.
        if (message == null || message.getDesc() == null) {
            return;
        }
        for (ZwMessageHandler handler : handlers) {
            try {
                handler.handle(message);
            } catch (Exception e) {
                log.error("{}处理消息{}异常", handler.getClass().getSimpleName(), message.getDesc().getMsgID(), e);
            }
        }
    }
}
