/*
 * Serializable record of one media attachment: its id, the risk event it belongs to, and its
 * relative path on the file server.
 */
package com.zw.platform.domain.multimedia;

import lombok.Data;

import java.io.Serializable;

/**
 * 多媒体(主动安全报警附件)信息
 */
@Data
public class MediaInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    /** 所属风险事件id */
    private String riskEventId;

    /** 文件访问路径(文件服务器上的相对路径) */
    private String mediaUrl;
}
