package com.zw.energy.domian;

import java.time.LocalDate;
import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, toString and equals/hashCode over every field, audit times
 * and usernames included, so records differing only in update time compare unequal.
 */
@Data
public class ConsumeCriterionDO {
    /**
     * 设备id
     */
    private String monitorId;
    /**
     * 油品类型
     */
    private Integer oilType;
    /**
     * 安装日期
     */
    private LocalDate installDate;
    /**
     * 发票照片
     */
    private String invoicePicture;
    /**
     * 日常项
     */
    private String dayItem;
    /**
     * 低阈值
     */
    private Integer downThreshold;
    /**
     * 总项id
     */
    private Long totalItemId;
    /**
     * 数据创建时间 data create time
     */
    private Date createDataTime;
    /**
     * 创建数据的用户名 data created username
     */
    private String createDataUsername;
    /**
     * 数据最后更新时间 data last update time
     */
    private Date updateDataTime;
    /**
     * 数据最后一次更新的用户名 data last updated username
     */
    private String updateDataUsername;
}
