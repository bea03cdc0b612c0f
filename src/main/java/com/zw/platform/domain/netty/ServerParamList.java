/*
 * Spring bean holding the connection settings for the protocol access server; each setting is
 * injected from a protocol property, with the default given in its expression when the property is
 * absent.
 */
package com.zw.platform.domain.netty;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 协议端(接入服务器)连接参数
 */
@Data
@Component
public class ServerParamList {

    /**
     * 本平台在协议端的客户端id
     */
    @Value("${protocol.client.id:clbs}")
    private String clientId;

    /**
     * 接入服务器id
     */
    @Value("${protocol.server.id:access}")
    private String serverId;

    @Value("${protocol.server.host:127.0.0.1}")
    private String host;

    @Value("${protocol.server.port:7710}")
    private Integer port;

    /**
     * 转发809消息的服务器id
     */
    @Value("${protocol.server.id809:${protocol.server.id:access}}")
    private String serverId809;
}
