package com.zw.platform.domain.reportManagement.query;

import com.zw.common.domain.BaseQueryBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 遗漏报警表查询条件(OmissionAlarmService 尚无实现)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class OmissionAlarmQuery extends BaseQueryBean {
}
