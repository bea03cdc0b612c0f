/*
 * Defines AEBS detail reporting: one call lists detail records for a query, and the other exports
 * for that query, returning a JsonResultBean.
 */
package com.zw.adas.service.report;

import com.zw.adas.domain.report.aebs.AebsDetailDTO;
import com.zw.adas.domain.report.query.AebsListQuery;
import com.zw.common.domain.JsonResultBean;

import java.util.List;

public interface AebsDetailReportService {

    List<AebsDetailDTO> listAebsDetail(AebsListQuery query);

    JsonResultBean exportAebsDetail(AebsListQuery query);

}
