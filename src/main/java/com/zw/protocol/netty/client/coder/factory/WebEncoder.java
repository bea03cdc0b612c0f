/*
 * Turns each outbound object into fastjson text, logs it, and writes one frame: a four-byte
 * big-endian length followed by the encoded bytes.
 */
package com.zw.protocol.netty.client.coder.factory;

import com.alibaba.fastjson.JSON;
import com.zw.common.utils.ConstantUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 消息序列化为JSON，按长度前缀写出
 */
public class WebEncoder extends MessageToByteEncoder<Object> {

    private static final Logger log = LogManager.getLogger(WebEncoder.class);

    @Override
    protected void encode(ChannelHandlerContext ctx, Object object, ByteBuf buffer) {

        String msgStr = JSON.toJSONString(object);
        log.info("发送消息:{}", msgStr);
        byte[] bytes = msgStr.getBytes(ConstantUtil.T808_STRING_CODE);
        // The prefix counts bytes, not characters, so multibyte text is measured after encoding;
        // for example, "{}" is written as 00 00 00 02 followed by its two bytes.
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
    }
}
