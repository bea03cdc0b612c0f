/*
 * Message body, usable wherever a T808MsgBody is expected, telling a terminal whether it may
 * upload attachments and which server, ports and token to use.
 */
package com.zw.platform.domain.sendTxt;

import com.zw.protocol.msg.t808.T808MsgBody;

import lombok.Data;

/**
 * 附件上传请求应答(0x9504)
 */
@Data
public class AttachmentUploadReqAck implements T808MsgBody {

    /**
     * 0 同意上传
     */
    private Integer status;

    /**
     * 附件服务器地址
     */
    private String ip;

    private Integer tcpPort;

    private Integer udpPort;

    private String token;
}
