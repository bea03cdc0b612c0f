/*
 * Bean Validation input for the AEBS detail report. The monitor id and both times are required and
 * shape-checked. Each optional code list is checked against its enum when the query is validated.
 */
package com.zw.adas.domain.report.query;

import com.zw.adas.constant.aebs.AebsStatusEnum;
import com.zw.adas.constant.aebs.CrashWarningLevelEnum;
import com.zw.adas.constant.aebs.LaneDepartureAlarmEnum;
import com.zw.adas.constant.aebs.SafetyThrottleStatusEnum;
import com.zw.adas.constant.aebs.SavingSystemStatusEnum;
import com.zw.adas.constant.aebs.SpaceEnum;

import java.util.List;
import java.util.function.Predicate;
import javax.validation.constraints.AssertTrue;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

import lombok.Data;

/**
 * AEBS明细报表查询条件: 时间格式 yyyy-MM-dd HH:mm:ss, 各状态为所选的代码(空为不限)
 */
@Data
public class AebsListQuery {
    /**
     * Checks the digit layout only, not calendar values, so a month of 13 still passes this
     * pattern.
     */
    private static final String TIME_REGEX = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

    @NotBlank
    private String monitorId;
    @NotBlank
    @Pattern(regexp = TIME_REGEX)
    private String startTime;
    @NotBlank
    @Pattern(regexp = TIME_REGEX)
    private String endTime;
    /** 自动紧急刹车系统状态 */
    private List<Integer> status;
    /** 碰撞预警级别 */
    private List<Integer> collision;
    /** 车距标识 */
    private List<Integer> space;
    /** 左车道偏移预警 */
    private List<Integer> left;
    /** 右车道偏移预警 */
    private List<Integer> right;
    /** 安全油门系统状态 */
    private List<Integer> throttle;
    /** 主动节油系统状态 */
    private List<Integer> saving;

    /**
     * Bean Validation treats this boolean getter as a property named codesValid and rejects the
     * query when it returns false.
     */
    @AssertTrue
    public boolean isCodesValid() {
        // Checking stops at the first list that holds an unknown code. The left and right lane
        // lists share one enum check.
        return valid(status, AebsStatusEnum::validation) && valid(collision, CrashWarningLevelEnum::validation)
            && valid(space, SpaceEnum::validation) && valid(left, LaneDepartureAlarmEnum::validation)
            && valid(right, LaneDepartureAlarmEnum::validation) && valid(throttle, SafetyThrottleStatusEnum::validation)
            && valid(saving, SavingSystemStatusEnum::validation);
    }

    private static boolean valid(List<Integer> codes, Predicate<Integer> validation) {
        // A null list means no filter and passes. An empty list also passes, because allMatch is
        // true on an empty stream.
        return codes == null || codes.stream().allMatch(validation);
    }
}
