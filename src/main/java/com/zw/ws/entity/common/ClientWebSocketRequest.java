package com.zw.ws.entity.common;

import lombok.Data;

/**
 * 客户端 websocket 请求
 */
@Data
public class ClientWebSocketRequest<T> {
    /** 请求数据 */
    private T data;
}
