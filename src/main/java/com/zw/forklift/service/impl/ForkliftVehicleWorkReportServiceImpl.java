/*
 * Serves forklift work reports from a remote statistics service: a per-monitor summary with work
 * count and total duration, and a detail list with drivers and online and offline times. Each
 * query first limits monitors to those the current user may see, builds a parameter map with
 * yyyyMMdd dates and page defaults of 1 and 10, sends it through HttpClientUtil and parses the
 * paged result. The items are then filled in from Redis monitor info or database driver rows and
 * wrapped in a PageGridBean. The export methods reuse the same path with one unbounded page and
 * write an Excel file to the response.
 */
package com.zw.forklift.service.impl;

import com.zw.common.domain.PageGridBean;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.StringUtil;
import com.zw.forklift.domain.ForkliftDriverDO;
import com.zw.forklift.dto.ForkliftVehWorkDetailDTO;
import com.zw.forklift.dto.ForkliftVehicleWorkDTO;
import com.zw.forklift.dto.paas.PaasForkliftVehWorkDetailDTO;
import com.zw.forklift.dto.paas.PaasForkliftVehWorkStatisticDTO;
import com.zw.forklift.dto.req.ForkliftVehWorkDetailReq;
import com.zw.forklift.dto.req.ForkliftVehWorkStatisticReq;
import com.zw.forklift.repository.ForkliftDriverDao;
import com.zw.forklift.repository.ForkliftDriverMonitorDao;
import com.zw.forklift.service.ForkliftVehicleWorkReportService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudUrlEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForkliftVehicleWorkReportServiceImpl implements ForkliftVehicleWorkReportService {

    @Autowired
    private ForkliftDriverDao forkliftDriverDao;

    @Autowired
    private ForkliftDriverMonitorDao driverMonitorDao;

    @Autowired
    private UserService userService;

    /**
     * Returns an empty grid both when no permitted monitor was asked for (null page data) and when
     * the remote page has no items; otherwise the converted rows are paired with the remote page
     * info as received.
     */
    @Override
    public PageGridBean listVehWorkStatistic(ForkliftVehWorkStatisticReq statisticReq) throws Exception {
        PaasCloudPageDataDTO<PaasForkliftVehWorkStatisticDTO> paasCloudPageData = getVehicleWorkStatisticByPaas(statisticReq);
        if (Objects.isNull(paasCloudPageData)) {
            return new PageGridBean();
        }
        List<ForkliftVehicleWorkDTO> vehWorkStatisticDTO = getVehWorkStatisticDTO(paasCloudPageData.getItems());
        if (CollectionUtils.isEmpty(vehWorkStatisticDTO)) {
            return new PageGridBean();
        }
        return new PageGridBean(vehWorkStatisticDTO, paasCloudPageData.getPageInfo());
    }

    private PaasCloudPageDataDTO<PaasForkliftVehWorkStatisticDTO> getVehicleWorkStatisticByPaas(ForkliftVehWorkStatisticReq statisticReq)
        throws Exception {
        Set<String> userMonitorIds = userService.getCurrentUserMonitorIds();
        // Entries of getMonitorIds may themselves hold comma-separated ids, so they are joined and
        // split again, kept only if the user may see them, and de-duplicated; e.g. ["a,b", "c",
        // "a"] with permitted {a, c} becomes "a,c".
        String monitorIds = Arrays.stream(String.join(",", statisticReq.getMonitorIds()).split(","))
            .filter(userMonitorIds::contains).distinct().collect(Collectors.joining(","));
        // With no permitted id the remote service is not called, and null tells both the list and
        // export paths to produce nothing.
        if (StringUtils.isBlank(monitorIds)) {
            return null;
        }
        Map<String, String> param = new HashMap<>();
        param.put("monitorIds", monitorIds);
        // 日期格式：yyyyMMdd
        param.put("startDate", statisticReq.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", statisticReq.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        // A missing page or limit falls back to page 1 of 10 rows; the export method sets both
        // first, so the defaults never apply there.
        param.put("page", Objects.nonNull(statisticReq.getPage()) ? statisticReq.getPage().toString() : "1");
        param.put("pageSize", Objects.nonNull(statisticReq.getLimit()) ? statisticReq.getLimit().toString() : "10");

        // 发送请求
        String sendResult = HttpClientUtil.send(PaasCloudUrlEnum.FORKLIFT_VEHICLE_WORK, param);
        // pageResult parses the response into PaasForkliftVehWorkStatisticDTO items; only its data
        // part is returned.
        PaasCloudResultDTO<PaasCloudPageDataDTO<PaasForkliftVehWorkStatisticDTO>> resultData =
            PaasCloudUrlUtil.pageResult(sendResult, PaasForkliftVehWorkStatisticDTO.class);
        return resultData.getData();
    }

    /**
     * Converts remote rows one to one, keeping their order. Monitor and organization names come
     * from one batched Redis read of the monitor info hashes for the non-blank ids; a row whose
     * monitor has no hash keeps its id, count and duration but gets no name fields.
     */
    private List<ForkliftVehicleWorkDTO> getVehWorkStatisticDTO(List<PaasForkliftVehWorkStatisticDTO> paasEntities) {
        if (CollectionUtils.isEmpty(paasEntities)) {
            return new ArrayList<>();
        }
        Set<String> monitorIds =
            paasEntities.stream().map(PaasForkliftVehWorkStatisticDTO::getMonitorId).filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
        // 根据监控对象ID批量获取监控对象相关信息
        Map<String, Map<String, String>> monitorInfoMap =
            RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "name", "orgName");
        List<ForkliftVehicleWorkDTO> result = new ArrayList<>();
        paasEntities.forEach(workStatistic -> {
            ForkliftVehicleWorkDTO vehicleWorkDTO = new ForkliftVehicleWorkDTO();
            // The key is the monitor id itself, so keys are unique only while the remote result
            // has one row per monitor.
            vehicleWorkDTO.setKey(workStatistic.getMonitorId());
            vehicleWorkDTO.setMonitorId(workStatistic.getMonitorId());
            vehicleWorkDTO.setWorkNum(workStatistic.getWorkNum());
            // Duration arrives in seconds and is converted to milliseconds for
            // DateUtil.formatTime, with null counted as 0; e.g. 3725 seconds becomes 3725000 ms.
            long workDuration =
                Objects.isNull(workStatistic.getWorkDuration()) ? 0L : workStatistic.getWorkDuration().longValue();
            vehicleWorkDTO.setWorkDuration(DateUtil.formatTime(workDuration * 1000L));

            Map<String, String> monitorInfo = monitorInfoMap.get(workStatistic.getMonitorId());
            if (Objects.nonNull(monitorInfo)) {
                String monitorName = monitorInfo.getOrDefault("name", "");
                String orgName = monitorInfo.getOrDefault("orgName", "");
                vehicleWorkDTO.setMonitorName(monitorName);
                vehicleWorkDTO.setOrgName(orgName);
            }
            result.add(vehicleWorkDTO);
        });
        return result;
    }

    @Override
    public void exportVehWorkStatistic(ForkliftVehWorkStatisticReq statisticReq, HttpServletResponse response) throws Exception {
        // Forces page 1 with Integer.MAX_VALUE as page size so all matching rows come back in one
        // request; this overwrites the paging fields of the caller's request object.
        statisticReq.setPage(1L);
        statisticReq.setLimit((long) Integer.MAX_VALUE);
        PaasCloudPageDataDTO<PaasForkliftVehWorkStatisticDTO> paasCloudPageData = getVehicleWorkStatisticByPaas(statisticReq);

        // A null remote result becomes an empty list, so an Excel file is still written, with no
        // data rows.
        List<ForkliftVehicleWorkDTO> vehWorkStatisticDTO =
            getVehWorkStatisticDTO(Objects.isNull(paasCloudPageData) ? null : paasCloudPageData.getItems());
        ExportExcelUtil.export(new ExportExcelParam("", 1, vehWorkStatisticDTO, ForkliftVehicleWorkDTO.class,
            null, response.getOutputStream()));
    }

    /**
     * Same shape as listVehWorkStatistic: an empty grid when the monitor is not the user's or the
     * page has no items.
     */
    @Override
    public PageGridBean listVehWorkDetail(ForkliftVehWorkDetailReq detailReq) throws Exception {
        PaasCloudPageDataDTO<PaasForkliftVehWorkDetailDTO> paasCloudPageData = getVehicleWorkDetailByPaas(detailReq);
        if (Objects.isNull(paasCloudPageData)) {
            return new PageGridBean();
        }
        List<ForkliftVehWorkDetailDTO> vehWorkDetailDTO = getVehWorkDetailDTO(paasCloudPageData.getItems());
        if (CollectionUtils.isEmpty(vehWorkDetailDTO)) {
            return new PageGridBean();
        }
        return new PageGridBean(vehWorkDetailDTO, paasCloudPageData.getPageInfo());
    }

    private Set<Long> getUserBoundMonitorDriverId(ForkliftVehWorkDetailReq detailReq) {
        Set<Long> monitorBoundDriverId = driverMonitorDao.getMonitorBoundDriver(detailReq.getMonitorId());
        Set<Long> currentDriverId =
            forkliftDriverDao.getDriverIdByOrg(userService.getCurrentUserOrgIds(), detailReq.getSimpleQueryParam());
        currentDriverId.retainAll(monitorBoundDriverId);
        return currentDriverId;
    }

    private PaasCloudPageDataDTO<PaasForkliftVehWorkDetailDTO> getVehicleWorkDetailByPaas(ForkliftVehWorkDetailReq detailReq)
        throws Exception {
        // A detail query targets one monitor; if it is not among the current user's monitors, null
        // is returned and no request is sent.
        if (!userService.getCurrentUserMonitorIds().contains(detailReq.getMonitorId())) {
            return null;
        }
        Map<String, String> param = new HashMap<>();
        param.put("monitorId", detailReq.getMonitorId());
        // The search text is forwarded unchanged as fuzzyQueryParam, null included.
        param.put("fuzzyQueryParam", detailReq.getSimpleQueryParam());
        // 日期格式：yyyyMMdd
        param.put("startDate", detailReq.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", detailReq.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("page", Objects.nonNull(detailReq.getPage()) ? detailReq.getPage().toString() : "1");
        param.put("pageSize", Objects.nonNull(detailReq.getLimit()) ? detailReq.getLimit().toString() : "10");

        // 发送请求
        String sendResult = HttpClientUtil.send(PaasCloudUrlEnum.FORKLIFT_VEHICLE_WORK_DETAIL, param);
        PaasCloudResultDTO<PaasCloudPageDataDTO<PaasForkliftVehWorkDetailDTO>> resultData =
            PaasCloudUrlUtil.pageResult(sendResult, PaasForkliftVehWorkDetailDTO.class);
        return resultData.getData();
    }

    /**
     * Driver rows are loaded once for all distinct non-null driver ids; a null DAO result is
     * treated as empty and duplicate ids keep the first row. Each remote row is then converted
     * with its matching driver, or null, keeping the remote order.
     */
    private List<ForkliftVehWorkDetailDTO> getVehWorkDetailDTO(List<PaasForkliftVehWorkDetailDTO> paasDetailDTOS) {
        if (CollectionUtils.isEmpty(paasDetailDTOS)) {
            return new ArrayList<>();
        }

        Set<Long> driverIds =
            paasDetailDTOS.stream().map(PaasForkliftVehWorkDetailDTO::getDriverId).filter(Objects::nonNull).collect(Collectors.toSet());
        List<ForkliftDriverDO> driverInfoList = Optional.ofNullable(forkliftDriverDao.getDriverByIds(driverIds)).orElse(new ArrayList<>());
        Map<Long, ForkliftDriverDO> driverMap =
            driverInfoList.stream().collect(Collectors.toMap(ForkliftDriverDO::getId, Function.identity(), (key1, key2) -> key1));
        return paasDetailDTOS.stream().map(obj -> convertDetailDTO(obj, driverMap.get(obj.getDriverId()))).collect(Collectors.toList());
    }

    private ForkliftVehWorkDetailDTO convertDetailDTO(PaasForkliftVehWorkDetailDTO paasEntity,
                                                      ForkliftDriverDO driverInfo) {
        ForkliftVehWorkDetailDTO detailDTO = new ForkliftVehWorkDetailDTO();
        // A random key is needed because all rows of one query carry the same monitor id; it
        // changes on every call.
        detailDTO.setKey(UUID.randomUUID().toString());
        detailDTO.setMonitorId(paasEntity.getMonitorId());

        // 司机名称和身份证优先从关系型数据库获取
        if (Objects.nonNull(driverInfo)) {
            // A matched database driver supplies both name and identity card, otherwise both come
            // from the remote row; either way the card passes through
            // StringUtil.desensitizeIdentity before it is stored.
            detailDTO.setDriverName(driverInfo.getName());
            detailDTO.setIdentityCard(StringUtil.desensitizeIdentity(driverInfo.getIdentityCard()));
        } else {
            detailDTO.setDriverName(paasEntity.getDriverName());
            detailDTO.setIdentityCard(StringUtil.desensitizeIdentity(paasEntity.getIdentityCard()));
        }

        // Online and offline times arrive in seconds and are multiplied by 1000 for
        // DateUtil.format; a missing time shows as "-".
        if (Objects.nonNull(paasEntity.getOnlineTime())) {
            detailDTO.setOnlineTime(DateUtil.format(paasEntity.getOnlineTime().longValue() * 1000L));
        } else {
            detailDTO.setOnlineTime("-");
        }

        if (Objects.nonNull(paasEntity.getOfflineTime())) {
            detailDTO.setOfflineTime(DateUtil.format(paasEntity.getOfflineTime().longValue() * 1000L));
        } else {
            detailDTO.setOfflineTime("-");
        }
        // A null duration is formatted as 0 ms rather than "-", unlike the two times above.
        long duration = Objects.isNull(paasEntity.getDuration()) ? 0L : paasEntity.getDuration().longValue() * 1000L;
        detailDTO.setDuration(DateUtil.formatTime(duration));
        return detailDTO;
    }

    @Override
    public void exportVehWorkDetail(ForkliftVehWorkDetailReq detailReq, HttpServletResponse response) throws Exception {
        // Same unbounded single page as the statistic export, overwriting the caller's paging
        // fields; a monitor the user may not see still yields an Excel file, with no data rows.
        detailReq.setPage(1L);
        detailReq.setLimit((long) Integer.MAX_VALUE);
        PaasCloudPageDataDTO<PaasForkliftVehWorkDetailDTO> paasCloudPageData = getVehicleWorkDetailByPaas(detailReq);
        List<ForkliftVehWorkDetailDTO> vehWorkDetailDTO =
            getVehWorkDetailDTO(Objects.isNull(paasCloudPageData) ? null : paasCloudPageData.getItems());
        ExportExcelUtil.export(new ExportExcelParam("", 1, vehWorkDetailDTO, ForkliftVehWorkDetailDTO.class,
            null, response.getOutputStream()));
    }
}
