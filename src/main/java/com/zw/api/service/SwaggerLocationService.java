/*
 * Declares the driving and location report queries. Most take a list of monitor names plus a start
 * and end date. The offline, out-of-area and displacement reports replace part of that with
 * integer arguments such as a day count, a move distance or an offline time. The two month
 * statistics take a single org or monitor id with a LocalDate named queryMonth.
 */
package com.zw.api.service;

import com.zw.api.dto.SwAccStatisticInfoDTO;
import com.zw.api.dto.SwMonitorMonthReportDTO;
import com.zw.api.dto.SwOffLineReportDTO;
import com.zw.api.dto.SwOfflineDisplaceDetailDTO;
import com.zw.api.dto.SwOnlineRateDTO;
import com.zw.api.dto.SwOrgMonthReportDTO;
import com.zw.api.dto.SwOutAreaTotalTimeDTO;
import com.zw.api.dto.SwPaasTravelMileInfoDTO;
import com.zw.api.dto.SwParkingInfoDTO;
import com.zw.api.dto.SwTerminalMileageStaDTO;

import java.time.LocalDate;
import java.util.List;

/**
 * @Description 行驶/位置报表
 */
public interface SwaggerLocationService {
    List<SwParkingInfoDTO> listStopReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate);

    List<SwPaasTravelMileInfoDTO> listTravelMileReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate);

    /**
     * Takes no date range; offDay is an integer day count.
     */
    List<SwOffLineReportDTO> listOfflineReport(List<String> monitorNames, int offDay);

    SwOrgMonthReportDTO orgMonthStatistic(String orgId, LocalDate queryMonth);

    SwMonitorMonthReportDTO monitorMonthStatistic(String monitorId, LocalDate queryMonth);

    List<SwOnlineRateDTO> listOnlineRateReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate);

    List<SwTerminalMileageStaDTO> listDeviceMileReport(List<String> monitorNames, LocalDate startDate, LocalDate endDate);

    /**
     * Takes a start date and a day count instead of an end date.
     */
    List<SwOutAreaTotalTimeDTO> listOutAreaStatistic(List<String> monitorNames, Integer days, LocalDate startDate);

    List<SwAccStatisticInfoDTO> listAccStatistic(List<String> monitorNames, LocalDate startDate, LocalDate endDate);

    List<SwOfflineDisplaceDetailDTO> listOfflineDisplacement(List<String> monitorNames, LocalDate startDate, Integer moveDistance, Integer offlineTime);
}
