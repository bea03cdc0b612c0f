/*
 * Has a single method, which returns the PaasCloudMisinformation records matching a
 * MisinformationAlarmQuery.
 */
package com.zw.adas.service.report;

import com.zw.platform.domain.reportManagement.PaasCloudMisinformation;
import com.zw.platform.domain.reportManagement.query.MisinformationAlarmQuery;

import java.util.List;

/**
 * 误报警信息Service
 */
public interface MisinformationAlarmService {

    List<PaasCloudMisinformation> getMisinformationData(MisinformationAlarmQuery query);
}
