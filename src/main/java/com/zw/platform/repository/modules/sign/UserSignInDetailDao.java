/*
 * MyBatis mapper inserting one sign-in or sign-out event.
 */
package com.zw.platform.repository.modules.sign;

import com.zw.platform.dto.sign.UserSignInDetailDo;

/**
 * 人员签到明细
 */
public interface UserSignInDetailDao {

    int insert(UserSignInDetailDo detailDo);
}
