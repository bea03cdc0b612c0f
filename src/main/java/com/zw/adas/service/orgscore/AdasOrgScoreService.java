/*
 * Defines the organization safety-score contract: one call builds the combined score view for an
 * organization and time, and the other writes that view to an HTTP response.
 */
package com.zw.adas.service.orgscore;

import com.zw.adas.domain.orgscore.show.AdasOrgScoreShow;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public interface AdasOrgScoreService {

    /**
     * @Description 根据组织id和年月获取综合安全评分信息
     */
    AdasOrgScoreShow getGroupDriverGeneralScoreInfo(String groupId, Long time);

    /**
     * @Description 导出综合安全评分excel
     */
    boolean exportOrgScoreInfo(HttpServletResponse response, String groupId, Long time) throws IOException;
}
