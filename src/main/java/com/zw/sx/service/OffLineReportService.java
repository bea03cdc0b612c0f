package com.zw.sx.service;

import com.zw.sx.domain.OffLineReport;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Offline report lookups and exports. The export methods write to the given response and return a
 * boolean flag; every method may throw a checked exception.
 */
public interface OffLineReportService {

    /**
     * 获取离线报表列表
     * @param vehicleInfo
     * @param reportType
     * @return List<OffLineReport>
     */
    List<OffLineReport> getList(String vehicleInfo, Integer reportType) throws Exception;

    /**
     * 导出离线报表
     * @param response
     * @param vehiclInfo
     * @return
     */
    boolean export(HttpServletResponse response, String vehiclInfo) throws Exception;

    /**
     * 导出离线报表
     *
     * @param response
     * @param vehicleInfo
     * @return
     * @throws Exception
     */
    boolean exportForLkyw(HttpServletResponse response, String vehicleInfo) throws Exception;
}
