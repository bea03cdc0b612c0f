/*
 * Paged monthly sign-in query by enterprise and month; orgIds and userDns are collection filters
 * carried beside the single orgId.
 */
package com.zw.platform.domain.sign.query;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Set;

/**
 * 人员签到月统计查询: 企业(含下级)、月份 yyyyMM, simpleQueryParam 为姓名模糊查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserSignInQuery extends BaseQueryBean {
    private String orgId;
    private Integer month;
    private List<String> orgIds;
    private Set<String> userDns;
}
