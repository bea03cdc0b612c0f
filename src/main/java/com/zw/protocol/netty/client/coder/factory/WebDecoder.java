/*
 * Cuts the byte stream into frames made of a 4-byte length followed by that many bytes of JSON
 * text, and parses each frame into a Message.
 */
package com.zw.protocol.netty.client.coder.factory;

import com.alibaba.fastjson.JSON;
import com.zw.common.utils.ConstantUtil;
import com.zw.protocol.msg.Message;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 按长度前缀读出JSON, 解析为消息({@link WebEncoder}的逆过程)
 */
public class WebDecoder extends ByteToMessageDecoder {

    private static final Logger log = LogManager.getLogger(WebDecoder.class);

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf buffer, List<Object> out) {
        // Fewer than 4 bytes cannot hold the length yet, so the decoder waits for more data.
        if (buffer.readableBytes() < 4) {
            return;
        }
        // Marking lets a half-received frame be rewound. With a length of 100 and only 60 bytes
        // present, the index is reset and decoding waits.
        buffer.markReaderIndex();
        // readInt reads big-endian, Netty's default byte order.
        int length = buffer.readInt();
        if (buffer.readableBytes() < length) {
            buffer.resetReaderIndex();
            return;
        }
        String msgStr = buffer.readCharSequence(length, ConstantUtil.T808_STRING_CODE).toString();
        try {
            // A frame that cannot be parsed is logged and dropped. Its bytes are already consumed,
            // so the next frame still decodes.
            out.add(JSON.parseObject(msgStr, Message.class));
        } catch (Exception e) {
            log.error("无法解析的消息:{}", msgStr, e);
        }
    }
}
