/*
 * Monthly counterpart of the daily OBD mileage and fuel row, adding the highest single-day mileage
 * and a month column; Lombok's @Data supplies the accessors, and ExcelField marks each exported
 * column.
 */
package com.zw.platform.dto.reportManagement;

import com.zw.platform.util.excel.annotation.ExcelField;
import lombok.Data;

@Data
public class ObdMileOilWearMonthDTO {
    //车辆id
    private String key;
    @ExcelField(title = "车牌号")
    private String monitorName;
    @ExcelField(title = "所属组织")
    private String orgName;
    @ExcelField(title = "里程（公里）")
    private String mileage;
    @ExcelField(title = "油耗（升）")
    private String oilWear;
    @ExcelField(title = "百公里油耗（升/公里）")
    private String avgOilWear;
    @ExcelField(title = "尿素消耗（升）")
    private String ureaConsume;
    @ExcelField(title = "尿素/油耗（%）")
    private String ureaConsumeRate;
    /**
     * The only numeric field; as a boxed Integer it stays null, not 0, when no day count is set.
     */
    @ExcelField(title = "行驶天数（天）")
    private Integer drivingDayNum;
    @ExcelField(title = "单日最高里程（公里）")
    private String maxMileOfDay;
    @ExcelField(title = "月份")
    private String month;
}
