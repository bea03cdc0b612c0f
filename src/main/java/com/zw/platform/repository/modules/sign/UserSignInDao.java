/*
 * MyBatis mapper for monthly sign-in totals: paged list, per-user detail rows, and insert or
 * incremental update of a month row.
 */
package com.zw.platform.repository.modules.sign;

import com.github.pagehelper.Page;
import com.zw.platform.domain.sign.UserSignInDo;
import com.zw.platform.domain.sign.UserSignInDto;
import com.zw.platform.domain.sign.query.UserSignInDetailQuery;
import com.zw.platform.domain.sign.query.UserSignInQuery;
import com.zw.platform.dto.sign.UserSignInDetailDto;

import java.util.List;

/**
 * 人员签到月统计
 */
public interface UserSignInDao {

    /**
     * Returns a PageHelper Page, so paging is set by a startPage call made before it.
     */
    Page<UserSignInDto> queryList(UserSignInQuery query);

    List<UserSignInDetailDto> detail(UserSignInDetailQuery query);

    int insert(UserSignInDo signInDo);

    /**
     * 累加当月签到/签退次数
     */
    int update(UserSignInDo signInDo);
}
