/*
 * Announcement record holding its content, expiry time, whether it targets all enterprises or only
 * some, and who created and last updated it; every instance gets a random UUID as its id.
 */
package com.zw.platform.domain.notice;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.UUID;

import lombok.Data;

/**
 * 平台公告
 */
@Data
public class PlatformNoticeDO {
    private String id = UUID.randomUUID().toString();
    private String orgId;
    private String title;
    private String content;
    private LocalDateTime expiredTime;
    /**
     * 0:全部企业 1:部分企业
     */
    private int type;
    private String informOrgId;
    private String createDataUsername;
    private Date createDataTime;
    private String updateDataUsername;
    private Date updateDataTime;
}
