/*
 * Fields for editing one notice, including its expiry time, type and the enterprise it informs.
 */
package com.zw.platform.dto.notice;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 修改公告
 */
@Data
public class PlatformNoticeEditDTO {
    private String id;
    private String title;
    private String content;
    private LocalDateTime expiredTime;
    private int type;
    private String informOrgId;
}
