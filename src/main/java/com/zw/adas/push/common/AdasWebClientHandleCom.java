/*
 * Dispatches incoming protocol messages by message ID to AdasNettyHandleComImpl; only 0x9212 is
 * handled, and all other IDs are dropped.
 */
package com.zw.adas.push.common;

import com.zw.protocol.handler.ZwMessageHandler;
import com.zw.protocol.msg.Message;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AdasWebClientHandleCom implements ZwMessageHandler {

    private static final Logger log = LogManager.getLogger(AdasWebClientHandleCom.class);

    @Autowired
    private AdasNettyHandleComImpl adasNettyHandleCom;

    /**
     * 指令处理
     */
    public void handle(Message message) {
        try {
            // Messages without a descriptor have no ID to switch on, so they are ignored.
            if (message.getDesc() == null) {
                return;
            }
            Integer msgID = message.getDesc().getMsgID();
            // A null msgID would throw on unboxing here and be logged by the catch below.
            switch (msgID) {
                case 0x9212:
                    adasNettyHandleCom.deal9212Message(message);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Errors are logged, not rethrown, so the caller continues.
            log.error("adas媒体上传协议解析数据出错", e);
        }
    }
}
