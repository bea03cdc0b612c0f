/*
 * Data holder for one leave record; Lombok @Data generates accessors, equals, hashCode and
 * toString over its four fields.
 */
package com.zw.talkback.domain.basicinfo;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * 人员请假(离岗)记录
 */
@Data
public class PeopleLeaveDO {
    private Long id;

    /** 人员(监控对象)ID */
    private String peopleId;

    /** 离岗开始时间 */
    private LocalDateTime leaveStartTime;

    /** 离岗结束时间 */
    private LocalDateTime leaveEndTime;
}
