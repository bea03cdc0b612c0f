package com.zw.xz.dto.maintain.setting.req;

import com.zw.common.domain.NewBaseQueryBean;
import java.time.LocalDate;
import java.util.Set;
import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 车辆维保记录查询
 */
@Data
public class VehicleMaintainQuery extends NewBaseQueryBean {
    /**
     * 车辆id集合
     */
    private Set<String> vehicleIds;

    /**
     * 开始日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;

    /**
     * 结束日期
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
}
