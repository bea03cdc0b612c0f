/*
 * Paged query for one user's sign-in details within an enterprise and month.
 */
package com.zw.platform.domain.sign.query;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 人员签到明细查询: 用户uuid、企业、月份 yyyyMM
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserSignInDetailQuery extends BaseQueryBean {
    private String userDn;
    private String orgId;
    /**
     * Month as an integer in yyyyMM form.
     */
    private Integer month;
}
