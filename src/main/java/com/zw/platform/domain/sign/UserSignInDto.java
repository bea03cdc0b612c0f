/*
 * Monthly sign-in row for listing and Excel export; only fields marked with ExcelField become
 * columns, titled in Chinese.
 */
package com.zw.platform.domain.sign;

import com.zw.platform.util.excel.annotation.ExcelField;
import lombok.Data;

/**
 * 人员签到月统计列表/导出
 */
@Data
public class UserSignInDto {
    /**
     * Not exported; carried for lookups.
     */
    private String orgId;
    private String userDn;
    @ExcelField(title = "姓名")
    private String realName;
    @ExcelField(title = "用户名")
    private String username;
    @ExcelField(title = "所属企业")
    private String orgName;
    @ExcelField(title = "月份")
    private Integer month;
    @ExcelField(title = "签到次数")
    private Long signInCount;
    @ExcelField(title = "签退次数")
    private Long signOutCount;
}
