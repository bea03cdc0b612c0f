/*
 * One alarm-statistics request from a superior platform, with its period as second timestamps and
 * the latest answer's time and user.
 */
package com.zw.platform.domain.reportManagement.zxd;

import lombok.Data;

import java.util.Date;

/**
 * 上级平台(深圳车险)报警统计请求: 统计周期为秒级时间戳
 */
@Data
public class AlarmStatisticMsgDO {
    private Long id;
    private Date reqTime;
    private String platformId;
    private String platformName;
    private Long startTime;
    private Long endTime;
    private Date ackTimeLast;
    private String ackUsernameLast;
}
