package com.zw.platform.basic.dto.query;

import com.zw.common.domain.BaseQueryBean;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分页查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BasePageQuery extends BaseQueryBean {
}
