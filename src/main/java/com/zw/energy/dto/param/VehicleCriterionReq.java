package com.zw.energy.dto.param;

import com.zw.common.domain.BaseQueryBean;

import java.util.Set;

import javax.validation.constraints.NotEmpty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 车辆能耗基准
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class VehicleCriterionReq extends BaseQueryBean {

    /**
     * 监控对象id
     */
    @NotEmpty(message = "监控对象id不能为空")
    private Set<String> monitorIds;

}
