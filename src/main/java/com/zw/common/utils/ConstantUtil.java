/*
 * Shared constants for messages exchanged with the protocol side: the message categories, the GBK
 * charset used for text, and the id that tells the protocol side who this client is.
 */
package com.zw.common.utils;

import java.nio.charset.Charset;

/**
 * 协议通讯常量
 */
public final class ConstantUtil {

    /**
     * 消息类别: 808通用协议
     */
    public static final int MSG_TYPE_GENERAL_PROTOCOL = 1;

    /**
     * 消息类别: 809协议
     */
    public static final int MSG_TYPE_T809_PROTOCOL = 2;

    /**
     * 与协议端交互的字符编码
     */
    public static final Charset T808_STRING_CODE = Charset.forName("GBK");

    /**
     * 告知协议端本客户端id(连接建立及心跳时发送)
     */
    public static final int WEB_INFORM_CLIENT_ID = 0xFFFF;

    private ConstantUtil() {
    }
}
