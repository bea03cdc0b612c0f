/*
 * One notice row in a list, with creation and expiry times as strings.
 */
package com.zw.platform.dto.notice;

import lombok.Data;

/**
 * 公告列表
 */
@Data
public class PlatformNoticeListDTO {
    private String id;
    private String title;
    private String content;
    private String createDataTime;
    private String expiredTime;
}
