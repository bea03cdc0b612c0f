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
    List<SwParkingInfoDTO> listStopReport(List<String> vehicleIds, LocalDate startTime, LocalDate endTime);

    List<SwPaasTravelMileInfoDTO> listTravelMileReport(List<String> vehicleIds, LocalDate startTime, LocalDate endTime);

    List<SwOffLineReportDTO> listOfflineReport(List<String> vehicleIds, int offlineTime);

    SwOrgMonthReportDTO orgMonthStatistic(String testOrgId, LocalDate time);

    SwMonitorMonthReportDTO monitorMonthStatistic(String vehicleId, LocalDate time);

    List<SwOnlineRateDTO> listOnlineRateReport(List<String> vehicleIds, LocalDate startTime, LocalDate endTime);

    List<SwTerminalMileageStaDTO> listDeviceMileReport(List<String> vehicleIds, LocalDate startTime, LocalDate endTime);

    List<SwOutAreaTotalTimeDTO> listOutAreaStatistic(List<String> vehicleIds, Integer areaType, LocalDate time);

    List<SwAccStatisticInfoDTO> listAccStatistic(List<String> vehicleIds, LocalDate startTime, LocalDate endTime);

    List<SwOfflineDisplaceDetailDTO> listOfflineDisplacement(List<String> vehicleIds, LocalDate time, Integer minDuration, Integer maxDuration);
}
