/*
 * Declares sign-in operations: paged listing and export of records, detail records, ordinary and
 * face-matched sign in or out, an eligibility check and a reminder, with web-facing calls
 * answering with a PageGridBean or JsonResultBean.
 */
package com.zw.platform.service.sign;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.domain.sign.query.FaceMatchQuery;
import com.zw.platform.domain.sign.query.UserSignInDetailQuery;
import com.zw.platform.domain.sign.query.UserSignInQuery;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 人员签到
 */
public interface UserSignInService {

    PageGridBean page(UserSignInQuery query);

    void exportUserSign(UserSignInQuery query, HttpServletResponse response) throws IOException;

    PageGridBean detail(UserSignInDetailQuery query);

    JsonResultBean signInOutOrdinary(Integer type);

    JsonResultBean canSigIn();

    JsonResultBean signInOutByFace(FaceMatchQuery query);

    JsonResultBean remind();
}
