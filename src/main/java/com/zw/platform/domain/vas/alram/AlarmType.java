package com.zw.platform.domain.vas.alram;

import lombok.Data;

/**
 * 报警类型(缓存ALARM_TYPE_INFO)
 */
@Data
public class AlarmType {

    private String id;

    private String name;

    /**
     * 报警位置
     */
    private String pos;

    /**
     * 报警大类: videoAlarm 视频报警, platAlarm 平台报警 ...
     */
    private String type;

    private Integer sendFlag;
}
