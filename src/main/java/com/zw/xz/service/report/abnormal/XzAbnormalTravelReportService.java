/*
 * Declares the abnormal travel report operations: paged lists of per-monitor statistics and of one
 * monitor's detail rows, plus an offline export descriptor for each, all driven by date-ranged
 * query objects.
 */
package com.zw.xz.service.report.abnormal;

import com.zw.common.domain.PassCloudResultBean;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.xz.dto.report.abnormal.query.XzAbnormalTravelDetailQuery;
import com.zw.xz.dto.report.abnormal.query.XzAbnormalTravelReportQuery;

public interface XzAbnormalTravelReportService {
    PassCloudResultBean listAbnormalTravelReport(XzAbnormalTravelReportQuery query);

    OfflineExportInfo exportAbnormalTravelReport(XzAbnormalTravelReportQuery query);

    PassCloudResultBean listAbnormalTravelDetail(XzAbnormalTravelDetailQuery query);

    OfflineExportInfo exportAbnormalTravelDetail(XzAbnormalTravelDetailQuery query);
}
