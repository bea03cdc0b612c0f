package com.zw.ws.entity.common;

import lombok.Data;

/**
 * 客户端经 STOMP 发来的请求体
 */
@Data
public class ClientWebSocketRequest<T> {
    private T data;
}
