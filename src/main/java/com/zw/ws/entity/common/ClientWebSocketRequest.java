/*
 * Generic wrapper whose data field carries a request payload of type T.
 */
package com.zw.ws.entity.common;

import lombok.Data;

/**
 * 页面经websocket发来的请求
 */
@Data
public class ClientWebSocketRequest<T> {

    private T data;
}
