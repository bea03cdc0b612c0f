/*
 * Holds one refuelling record sent for adding or updating; each constraint names its validation
 * groups, so only the constraints of the group chosen at validation time are checked.
 */
package com.zw.energy.dto.form;

import com.zw.platform.util.common.ValidGroupAdd;
import com.zw.platform.util.common.ValidGroupUpdate;

import java.time.LocalDateTime;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class RefuelRecordForm {
    /**
     * Checked only in the update group, so an add request may leave id null.
     */
    @NotNull(message = "加油记录id不能为空", groups = ValidGroupUpdate.class)
    private Long id;

    @NotBlank(message = "监控对象id不能为空", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private String monitorId;

    @NotNull(message = "加油时间不能为空", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime refuelingTime;

    /**
     * Kept as text, so NotBlank only demands some non-whitespace content.
     */
    @NotBlank(message = "加油量不能为空", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private String refuelingCapacity;

    private String vehicleDashboardTotalMile;

    private String invoicePicture;
}
