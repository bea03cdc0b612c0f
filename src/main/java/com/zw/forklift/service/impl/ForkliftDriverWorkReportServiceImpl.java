/*
 * Builds forklift driver work-hour reports from a remote PAAS service, either as paged grids or as
 * full Excel exports. The summary and detail flows follow the same pattern. Request parameters are
 * built from the query, sent through HttpClientUtil and parsed into a paged result, and each row
 * is then enriched with local data. Summary rows get the driver name, a masked identity card and
 * the organization name from the database. Detail rows get the monitor name from the Redis cache.
 * Exports reuse the same fetch with page 1 and a very large page size, then write the converted
 * rows to the response stream.
 */
package com.zw.forklift.service.impl;

import com.zw.common.domain.PageGridBean;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.StringUtil;
import com.zw.forklift.domain.ForkliftDriverDO;
import com.zw.forklift.dto.ForkliftDriverWorkDTO;
import com.zw.forklift.dto.ForkliftDriverWorkDetailDTO;
import com.zw.forklift.dto.paas.PaasForkliftDriverWorkDetailDTO;
import com.zw.forklift.dto.paas.PaasForkliftDriverWorkStatisticDTO;
import com.zw.forklift.dto.req.ForkliftDriverWorkDetailReq;
import com.zw.forklift.dto.req.ForkliftDriverWorkStatisticReq;
import com.zw.forklift.repository.ForkliftDriverDao;
import com.zw.forklift.service.ForkliftDriverVehService;
import com.zw.forklift.service.ForkliftDriverWorkReportService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.dto.paas.PaasCloudPageDTO;
import com.zw.platform.dto.paas.PaasCloudPageDataDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import com.zw.platform.util.excel.ExportExcelParam;
import com.zw.platform.util.excel.ExportExcelUtil;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudUrlEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能描述: 叉车驾驶员工时统计报表接口
 */
@Service
public class ForkliftDriverWorkReportServiceImpl implements ForkliftDriverWorkReportService {

    @Autowired
    private ForkliftDriverDao forkliftDriverDao;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private UserService userService;
    @Autowired
    private ForkliftDriverVehService driverVehService;

    @Override
    public PageGridBean listDriverWorkStatistic(ForkliftDriverWorkStatisticReq statisticReq) throws Exception {
        // An empty driver list returns an empty grid without calling the remote service.
        if (CollectionUtils.isEmpty(statisticReq.getDriverIds())) {
            //当传入的驾驶员集合为空
            return new PageGridBean();
        }
        PaasCloudPageDataDTO<PaasForkliftDriverWorkStatisticDTO> paasCloudPageData = getDriverWorkStatisticByPaas(statisticReq);
        List<ForkliftDriverWorkDTO> driverWorkInfo = getDriverWorkDTO(paasCloudPageData.getItems());
        // The list is also empty when the remote page has rows but none of their drivers exist
        // locally, because getDriverWorkDTO drops everything in that case; the remote page info is
        // not returned then.
        if (CollectionUtils.isEmpty(driverWorkInfo)) {
            return new PageGridBean();
        }
        PaasCloudPageDTO pageInfo = paasCloudPageData.getPageInfo();
        // Rows come from the converted list, while the totals and paging come unchanged from the
        // remote page info.
        return new PageGridBean(driverWorkInfo, pageInfo);
    }

    private PaasCloudPageDataDTO<PaasForkliftDriverWorkStatisticDTO> getDriverWorkStatisticByPaas(ForkliftDriverWorkStatisticReq statisticReq) throws Exception {
        Map<String, String> param = new HashMap<>();
        // Driver ids are joined by commas in the iteration order of the id collection; for
        // example, ids 3 and 7 become "3,7".
        param.put("driverIds", statisticReq.getDriverIds().stream().map(Object::toString).collect(Collectors.joining(",")));
        // Dates are sent as eight digits: year, then month, then day.
        param.put("startDate", statisticReq.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", statisticReq.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        // A missing page falls back to page 1, and a missing limit falls back to 10 rows.
        param.put("page", Objects.nonNull(statisticReq.getPage()) ? statisticReq.getPage().toString() : "1");
        param.put("pageSize", Objects.nonNull(statisticReq.getLimit()) ? statisticReq.getLimit().toString() : "10");
        String sendResult = HttpClientUtil.send(PaasCloudUrlEnum.FORKLIFT_DRIVER_WORK, param);
        // Parses the response into the generic paged wrapper, and only its data part is returned.
        PaasCloudResultDTO<PaasCloudPageDataDTO<PaasForkliftDriverWorkStatisticDTO>> resultData = PaasCloudUrlUtil.pageResult(sendResult, PaasForkliftDriverWorkStatisticDTO.class);
        return resultData.getData();
    }

    /**
     * 转换DTO
     *
     * @param driverWorkInfo PAAS端接口返回列表
     * @return DTO对象
     */
    private List<ForkliftDriverWorkDTO> getDriverWorkDTO(List<PaasForkliftDriverWorkStatisticDTO> driverWorkInfo) {
        if (CollectionUtils.isEmpty(driverWorkInfo)) {
            return new ArrayList<>();
        }
        //拿到所有的驾驶员ID从数据库查到对应的驾驶员
        Set<Long> driverIds = driverWorkInfo.stream().map(PaasForkliftDriverWorkStatisticDTO::getDriverId).filter(Objects::nonNull).collect(Collectors.toSet());
        List<ForkliftDriverDO> driverInfos = forkliftDriverDao.getDriverByIds(driverIds);
        // If none of the drivers are found locally, the whole list is dropped, not just the
        // unmatched rows.
        if (CollectionUtils.isEmpty(driverInfos)) {
            return new ArrayList<>();
        }
        List<ForkliftDriverWorkDTO> result = new ArrayList<>();
        // If the database returns the same id twice, the first entry is kept.
        Map<Long, ForkliftDriverDO> driverMap = driverInfos.stream().collect(Collectors.toMap(ForkliftDriverDO::getId, Function.identity(), (key1, key2) -> key1));
        // Organizations for all the drivers' organization ids are fetched in one call.
        Map<String, OrganizationLdap> orgMap = organizationService.getOrgByUuids(driverInfos.stream().map(ForkliftDriverDO::getOrgId).collect(Collectors.toSet()));
        driverWorkInfo.forEach(workInfo -> {
            ForkliftDriverWorkDTO dtoEntity = new ForkliftDriverWorkDTO();
            dtoEntity.setKey(workInfo.getDriverId());
            dtoEntity.setDriverId(workInfo.getDriverId());
            dtoEntity.setWorkNum(workInfo.getWorkNum());
            // The remote duration is in seconds and formatTime takes milliseconds; for example,
            // 3600 becomes 3600000 before formatting.
            dtoEntity.setWorkDuration(DateUtil.formatTime(workInfo.getWorkDuration() * 1000L));
            ForkliftDriverDO driverInfo = driverMap.get(workInfo.getDriverId());
            // A driver missing from the database still yields a row with key, count and duration,
            // but with no name, identity card or organization.
            if (Objects.nonNull(driverInfo)) {
                dtoEntity.setDriverName(driverInfo.getName());
                // The identity card is masked before it reaches the grid or the export.
                dtoEntity.setIdentityCard(StringUtil.desensitizeIdentity(driverInfo.getIdentityCard()));
                OrganizationLdap driverOrg = orgMap.get(driverInfo.getOrgId());
                if (Objects.nonNull(driverOrg)) {
                    dtoEntity.setOrgName(driverOrg.getName());
                }
            }
            result.add(dtoEntity);
        });
        return result;
    }

    @Override
    public void exportDriverWorkStatistic(ForkliftDriverWorkStatisticReq statisticReq, HttpServletResponse response) throws Exception {
        //设置分页
        statisticReq.setPage(1L);
        // Page 1 with a limit of Integer.MAX_VALUE asks for all rows in one request. This setting
        // is written into the caller's request object.
        statisticReq.setLimit((long) Integer.MAX_VALUE);
        PaasCloudPageDataDTO<PaasForkliftDriverWorkStatisticDTO> paasCloudPageData = getDriverWorkStatisticByPaas(statisticReq);
        List<ForkliftDriverWorkDTO> driverWorkInfo = getDriverWorkDTO(paasCloudPageData.getItems());

        // There is no empty check here, unlike in the list method, so the export is called even
        // when there are no rows. Output goes straight to the servlet output stream.
        ExportExcelUtil.export(new ExportExcelParam("", 1, driverWorkInfo, ForkliftDriverWorkDTO.class, null, response.getOutputStream()));
    }

    @Override
    public PageGridBean listDriverWorkDetail(ForkliftDriverWorkDetailReq detailReq) throws Exception {
        // The detail path has no guard on the driver id; getDriverWorkDetailByPaas calls toString
        // on it, so it must be set.
        PaasCloudPageDataDTO<PaasForkliftDriverWorkDetailDTO> paasCloudPageData = getDriverWorkDetailByPaas(detailReq);
        List<ForkliftDriverWorkDetailDTO> driverWorkDetailInfo = getDriverWorkDetailDTO(paasCloudPageData.getItems());

        if (CollectionUtils.isEmpty(driverWorkDetailInfo)) {
            return new PageGridBean();
        }

        return new PageGridBean(driverWorkDetailInfo, paasCloudPageData.getPageInfo());
    }


    /**
     * 获取当前用户和当前驾驶员绑定的车辆 ID
     *
     * @param driverId 参数
     * @return 结果
     */
    private Set<String> getUserDriverBoundMonitorId(Long driverId) {
        //当前用户权绑车辆ID集合
        Set<String> currentUserMonitorIds = userService.getCurrentUserMonitorIds();
        //当前驾驶员绑定车辆ID集合
        Set<String> driverBoundMonitorIds = driverVehService.getDriverBoundMonitorIds(driverId, null);
        //取交集
        driverBoundMonitorIds.retainAll(currentUserMonitorIds);
        // A null source is passed to the DAO, and the retainAll above narrows the set it returned
        // in place.
        return driverBoundMonitorIds;
    }


    private PaasCloudPageDataDTO<PaasForkliftDriverWorkDetailDTO> getDriverWorkDetailByPaas(ForkliftDriverWorkDetailReq detailReq) throws Exception {
        Map<String, String> param = new HashMap<>();
        // Unlike the summary, each request covers one driver.
        param.put("driverId", detailReq.getDriverId().toString());
        param.put("startDate", detailReq.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", detailReq.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("page", Objects.nonNull(detailReq.getPage()) ? detailReq.getPage().toString() : "1");
        param.put("pageSize", Objects.nonNull(detailReq.getLimit()) ? detailReq.getLimit().toString() : "10");
        // The simple query text goes to the remote service as its fuzzy search parameter.
        param.put("fuzzyQueryParam", detailReq.getSimpleQueryParam());

        String sendResult = HttpClientUtil.send(PaasCloudUrlEnum.FORKLIFT_DRIVER_WORK_DETAIL, param);
        PaasCloudResultDTO<PaasCloudPageDataDTO<PaasForkliftDriverWorkDetailDTO>> resultData = PaasCloudUrlUtil.pageResult(sendResult, PaasForkliftDriverWorkDetailDTO.class);
        return resultData.getData();
    }

    private List<ForkliftDriverWorkDetailDTO> getDriverWorkDetailDTO(List<PaasForkliftDriverWorkDetailDTO> paasDetailDTOS) {
        if (CollectionUtils.isEmpty(paasDetailDTOS)) {
            return new ArrayList<>();
        }
        //拿到车牌号
        Set<String> monitorIds = paasDetailDTOS.stream().map(PaasForkliftDriverWorkDetailDTO::getMonitorId).collect(Collectors.toSet());
        // One cache lookup covers all monitors on the page; ids missing from the cache map to null
        // and fall back to the remote name below.
        Map<String, String> monitorNames = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "name");

        return paasDetailDTOS.stream().map(obj -> convertDetailDTO(obj, monitorNames.get(obj.getMonitorId()))).collect(Collectors.toList());
    }

    /**
     * The cached monitor name is used unless it is blank, in which case the name sent by the
     * remote service is used.
     */
    private ForkliftDriverWorkDetailDTO convertDetailDTO(PaasForkliftDriverWorkDetailDTO paasEntity, String monitorName) {
        ForkliftDriverWorkDetailDTO detailDTO = new ForkliftDriverWorkDetailDTO();
        // A random key per row, so keys differ between rows and between calls.
        detailDTO.setKey(UUID.randomUUID().toString());

        //优先使用车牌
        detailDTO.setMonitorName(StringUtils.isNotBlank(monitorName) ? monitorName : paasEntity.getMonitorName());

        // Times arrive in seconds and are scaled to milliseconds for DateUtil.format; a missing
        // time shows as a dash.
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

        // A missing duration counts as zero; for example, 90 seconds becomes 90000 milliseconds
        // before formatTime.
        long duration = Objects.isNull(paasEntity.getDuration()) ? 0L : (paasEntity.getDuration().longValue() * 1000L);
        detailDTO.setDuration(DateUtil.formatTime(duration));
        return detailDTO;
    }

    @Override
    public void exportDriverWorkDetail(ForkliftDriverWorkDetailReq detailReq, HttpServletResponse response) throws Exception {
        // Uses the same fetch-all setup as the summary export, page 1 with a limit of
        // Integer.MAX_VALUE, written into the caller's request.
        detailReq.setPage(1L);
        detailReq.setLimit((long) Integer.MAX_VALUE);
        PaasCloudPageDataDTO<PaasForkliftDriverWorkDetailDTO> paasCloudPageData = getDriverWorkDetailByPaas(detailReq);
        List<ForkliftDriverWorkDetailDTO> driverWorkDetailInfo = getDriverWorkDetailDTO(paasCloudPageData.getItems());
        // Unlike listDriverWorkDetail, rows go to the export even when the list is empty.
        ExportExcelUtil.export(new ExportExcelParam("", 1, driverWorkDetailInfo, ForkliftDriverWorkDetailDTO.class, null, response.getOutputStream()));
    }
}
