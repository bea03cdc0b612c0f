/*
 * Monthly sign-in and sign-out totals for one user in one enterprise, buildable through Lombok's
 * builder.
 */
package com.zw.platform.domain.sign;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 人员签到月统计(每人每企业每月一行)
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserSignInDo {
    /**
     * 用户uuid
     */
    private String userDn;
    /**
     * 月份 yyyyMM
     */
    private int month;
    private String orgId;
    /**
     * Counts are boxed, so null means unset.
     */
    private Long signInCount;
    private Long signOutCount;
}
