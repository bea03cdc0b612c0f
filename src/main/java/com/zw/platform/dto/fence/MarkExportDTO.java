/*
 * Row of a mark import sheet; required columns must be filled, and failing rows are written back
 * out with errorMsg.
 */
package com.zw.platform.dto.fence;

import com.zw.platform.util.excel.annotation.ExcelField;
import lombok.Data;

/**
 * 标注导入行(导入失败时连同错误信息导出)
 */
@Data
public class MarkExportDTO {
    @ExcelField(title = "标注名称", required = true)
    private String name;
    @ExcelField(title = "经度", required = true)
    private String longitude;
    @ExcelField(title = "纬度", required = true)
    private String latitude;
    @ExcelField(title = "类型")
    private String type;
    @ExcelField(title = "图标")
    private String icon;
    @ExcelField(title = "说明")
    private String remark;
    /**
     * Error column, filled only when the row is exported as a failure.
     */
    @ExcelField(title = "错误信息", type = 1)
    private String errorMsg;
    /**
     * 转换为GCJ02后的经纬度
     */
    private Double lon;
    /**
     * Latitude paired with lon; neither is an Excel column.
     */
    private Double lat;
}
