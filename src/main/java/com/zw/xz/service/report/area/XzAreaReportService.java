/*
 * Declares monthly area report listings, one covering all areas and one with an optional area
 * filter.
 */
package com.zw.xz.service.report.area;

import com.github.pagehelper.Page;
import com.zw.xz.dto.report.area.XzAreaReportDTO;
import com.zw.xz.dto.report.area.query.XzAllAreaReportQuery;
import com.zw.xz.dto.report.area.query.XzAreaReportQuery;

public interface XzAreaReportService {
    Page<XzAreaReportDTO> listAllAreaReport(XzAllAreaReportQuery query);

    Page<XzAreaReportDTO> listAreaReport(XzAreaReportQuery query);
}
