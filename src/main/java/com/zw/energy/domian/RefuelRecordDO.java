package com.zw.energy.domian;

import java.time.LocalDateTime;
import java.util.Date;

import lombok.Data;

/**  加油/充电记录DO
*/
@Data
public class RefuelRecordDO {
    /** id  */
    private Long id;
    /** 车辆id或设备id  */
    private String monitorId;
    /** 加注时间(加油or充电的时间)  */
    private LocalDateTime refuelingTime;
    /** 加油or充电量(单位：升 or kwh)  */
    private Double refuelingCapacity;
    /** 车辆总里程(单位:千米)  */
    private Double vehicleDashboardTotalMile;
    /** 发票照片  */
    private String invoicePicture;
    /** 数据创建时间  */
    private LocalDateTime createDataTime;
    /** 数据创建用户名  */
    private String createDataUsername;
    /** 数据更新时间  */
    private Date updateDataTime;
    /** 数据更新用户名  */
    private String updateDataUsername;

}
