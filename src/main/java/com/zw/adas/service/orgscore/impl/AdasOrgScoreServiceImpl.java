/*
 * Builds an organization's combined safety score for a given time by merging the driver-score
 * aggregate and the vehicle-score aggregate into one AdasOrgScoreShow. The merged score is set
 * first, and the security level is derived from it. Vehicle fields are then filled only when
 * vehicle data exists, and driver fields only when driver data exists, so a missing side leaves
 * its fields unset. The export path runs the same build, copies the result into a single export
 * row and writes it to the HTTP response.
 */
package com.zw.adas.service.orgscore.impl;

import com.zw.adas.domain.driverScore.show.AdasDriverGroupGeneralScoreShow;
import com.zw.adas.domain.monitorScore.MonitorAggregateInfo;
import com.zw.adas.domain.monitorScore.MonitorScoreResult;
import com.zw.adas.domain.orgscore.export.AdasOrgScoreExportInfo;
import com.zw.adas.domain.orgscore.show.AdasOrgScoreShow;
import com.zw.adas.service.driverScore.AdasDriverScoreService;
import com.zw.adas.service.monitorScore.MonitorScoreService;
import com.zw.adas.service.orgscore.AdasOrgScoreService;
import com.zw.adas.utils.AdasCommonHelper;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdasOrgScoreServiceImpl implements AdasOrgScoreService {

    @Autowired
    private MonitorScoreService monitorScoreService;

    @Autowired
    private AdasDriverScoreService adasDriverScoreService;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private AdasCommonHelper adasCommonHelper;


    /**
     * Both sources are queried with the same groupId and time, and either may come back null; each
     * combination of null results is handled separately below.
     */
    @Override
    public AdasOrgScoreShow getGroupDriverGeneralScoreInfo(String groupId, Long time) {
        //获取驾驶员评分数据
        AdasDriverGroupGeneralScoreShow driverScore = adasDriverScoreService.getGroupDriverGeneralScoreInfos(groupId, time);

        //获取车辆评分数据
        MonitorAggregateInfo monitorScore = getMonitorScore(groupId, time);

        AdasOrgScoreShow adasOrgScoreShow = new AdasOrgScoreShow();
        //设置组织id
        adasOrgScoreShow.setOrgId(groupId);
        //设置组织名称
        adasOrgScoreShow.setOrgName(organizationService.getOrgNameByUuid(groupId));
        //无评分数据时为满分, 两者都有时取平均值
        if (driverScore == null && monitorScore == null) {
            // When neither side has score data, the organization gets a perfect 100 rather than
            // zero.
            adasOrgScoreShow.setScore(100d);
        } else if (driverScore == null && monitorScore != null) {
            adasOrgScoreShow.setScore(monitorScore.getScore());
        } else if (driverScore != null && monitorScore == null) {
            adasOrgScoreShow.setScore(driverScore.getScore());
        } else {
            // Unweighted mean: driver 80 and vehicle 90 give 85, no matter how many drivers or
            // vehicles each side covers.
            adasOrgScoreShow.setScore((driverScore.getScore() + monitorScore.getScore()) / 2);
        }
        //设置安全等级
        adasOrgScoreShow.setSecurityLevel(adasCommonHelper.getSecurityLevel(adasOrgScoreShow.getScore()));

        //车辆的情况
        if (monitorScore != null) {
            //设置车辆数
            adasOrgScoreShow.setVehicleNum(monitorScore.getMonitorSize());
            //设置平均行程
            adasOrgScoreShow.setVehicleDayOfDriverTime(monitorScore.getAverageTravelTime());
            //设置车辆评分趋势
            adasOrgScoreShow.setVehicleTipMessage(adasCommonHelper.getMonitorTend(monitorScore.getAlarmRingRatio(), monitorScore.getScoreDistributionStr()));
            //设置车辆告警条数
            adasOrgScoreShow.setAlarmNum(monitorScore.getAlarmTotal());
        }

        //驾驶员情况
        if (driverScore != null) {
            //设置驾驶员总数
            adasOrgScoreShow.setDriverNum(driverScore.getTotalDriver());
            //设置平均出车时长
            adasOrgScoreShow.setDriverDayOfDriverTime(driverScore.getDayOfDriverTime());
            //设置驾驶员评分趋势
            adasOrgScoreShow.setDriverTipMessage(adasCommonHelper.getDriverTend(driverScore.getBadBehaviorRingRatio(),driverScore.getMaxScoreRange()));

        }
        return adasOrgScoreShow;
    }

    @Override
    public boolean exportOrgScoreInfo(HttpServletResponse response, String groupId, Long time) throws IOException {
        List<AdasOrgScoreExportInfo> exportInfo = new ArrayList<>();
        // Reuses the query path, so the exported values follow the same merging and null rules.
        AdasOrgScoreShow generalScoreInfo = getGroupDriverGeneralScoreInfo(groupId, time);
        AdasOrgScoreExportInfo export = new AdasOrgScoreExportInfo();
        // Copies only properties whose names match and whose types are compatible; anything the
        // export class lacks is dropped.
        BeanUtils.copyProperties(generalScoreInfo, export);
        exportInfo.add(export);
        // Exactly one row is written to the response output stream, and the boolean returned is
        // whatever ExportExcelUtil reports.
        return ExportExcelUtil.export(new ExportExcelParam<>(null, 1,
                exportInfo, AdasOrgScoreExportInfo.class, null, response.getOutputStream()));
    }


    private MonitorAggregateInfo getMonitorScore(String groupId, Long time) {
        // time is narrowed with intValue, so it must be non-null, and values outside the int range
        // wrap instead of failing.
        MonitorScoreResult scoreResult = monitorScoreService.list(groupId, time.intValue());
        // The caller treats a null aggregate here as having no vehicle score data.
        return scoreResult.getMonitorAggregateInfo();
    }
}
