/*
 * Holds a superior-platform message tied to an enterprise and a forwarding platform, with JSON
 * content and a handling deadline.
 */
package com.zw.platform.domain.reportManagement;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * 上级平台消息(809 过岗安检信息、告警处理结果通知等), 推送给所属企业用户并保存待处理
 */
@Data
public class SuperPlatformMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A random UUID is assigned on construction, so a new message already has an id.
     */
    private String id = UUID.randomUUID().toString();

    /** 所属企业uuid */
    private String groupId;

    /** 809转发平台id */
    private String platformId;

    /** 消息类型: 2 过岗安检信息, 3 告警处理结果通知 */
    private Integer type;

    /** 消息内容(JSON) */
    private String msg;

    private Date time;

    /** 处理时限 */
    private Date expireTime;
}
