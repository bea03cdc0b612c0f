/*
 * Serves terminal failure statistics: the summary list and the offline export go to a remote
 * service, while per-device detail comes from Elasticsearch. Before building the query, queryList
 * and export both call fuzzy, which may overwrite the request object's monitor IDs with keyword
 * matches. generatePassQuery then builds the same three-key parameter map for the remote list call
 * and for the export condition. detail runs a scrolled search, gathers every page through
 * queryByScroll, sorts the records newest first, and in finally releases any scroll context that
 * was opened.
 */
package com.zw.cb.service.impl;

import com.zw.adas.utils.AdasCommonHelper;
import com.zw.adas.utils.elasticsearch.AdasElasticSearchUtil;
import com.zw.cb.domain.OffLineExportBusinessId;
import com.zw.cb.dto.TerminalFailureDTO;
import com.zw.cb.dto.TerminalFailureDetailDTO;
import com.zw.cb.service.TerminalFailureService;
import com.zw.cb.vo.TerminalFailureDetailVO;
import com.zw.cb.vo.TerminalFailureVO;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.PassCloudResultUtil;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.service.VehicleService;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.service.offlineExport.OfflineExportService;
import com.zw.platform.util.common.Date8Utils;
import com.zw.platform.util.report.PaasCloudUrlEnum;
import com.zw.talkback.common.ControllerTemplate;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchScrollRequest;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 类的描述：终端失效统计
 */

@Service
public class TerminalFailureServiceImpl implements TerminalFailureService {
    private static final Logger logger = LogManager.getLogger(TerminalFailureServiceImpl.class);

    @Autowired
    private VehicleService vehicleService;

    @Autowired
    private OfflineExportService exportService;

    @Autowired
    private RestHighLevelClient esClient;

    @Autowired
    private AdasCommonHelper adasCommonHelper;

    @Autowired
    private AdasElasticSearchUtil adasElasticSearchUtil;

    private static final String TERMINAL_FAILURE_MODULE = "终端失效统计";

    @Override
    public JsonResultBean detail(TerminalFailureDetailVO vo) {
        // 查询条件：风险事件索引中指定设备号、指定监控对象、两个事件类型，时间为左闭右开区间 [startDate, endDate)。
        SearchRequest searchRequest = new SearchRequest(new String[]{AdasElasticSearchUtil.RISK_EVENT_INDEX});
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.from(0);
        // 1000 is the size of each scroll page, not a limit on the total; queryByScroll keeps
        // fetching until a page comes back empty.
        searchSourceBuilder.size(1000);
        BoolQueryBuilder boolBuilder = QueryBuilders.boolQuery();
        boolBuilder.must(QueryBuilders.termsQuery("device_no", vo.getDeviceNumber()));
        boolBuilder.must(QueryBuilders.termQuery("vehicle_id", vo.getMonitorId()));
        boolBuilder.must(QueryBuilders.termsQuery("event_type", "296519", "296514"));
        RangeQueryBuilder rangeQueryBuilder = QueryBuilders.rangeQuery("event_time");
        rangeQueryBuilder.gte(vo.getStartDate());
        rangeQueryBuilder.lt(vo.getEndDate());
        // The time range is put in filter context, so it narrows the hits without affecting their
        // scores.
        boolBuilder.filter(rangeQueryBuilder);
        searchSourceBuilder.query(boolBuilder);

        // The scroll context is kept alive for one minute, and each page fetched in queryByScroll
        // renews it for another minute.
        searchRequest.scroll(TimeValue.timeValueMinutes(1L));
        searchSourceBuilder.query(boolBuilder);
        // Only event_time and event_type are fetched, which are the two values each detail record
        // is built from.
        searchSourceBuilder.fetchSource(new String[]{"event_time", "event_type"}, new String[0]);
        searchRequest.source(searchSourceBuilder);
        SearchResponse res = null;
        try {
            res = esClient.search(searchRequest);
            List<TerminalFailureDetailDTO> dataList = new ArrayList<>();
            if (res != null) {
                queryByScroll(res, dataList);
                // Negating compareTo reverses the order, so the latest failure time comes first.
                dataList.sort((o1, o2) -> -o1.getFailureTime().compareTo(o2.getFailureTime()));
            }
            return new JsonResultBean(dataList);
        } catch (IOException e) {
            logger.error("查询终端异常统计详情失败", e);
            return new JsonResultBean(false, "查询终端异常统计详情失败");
        } finally {
            // Runs on success and on failure alike, and clears the scroll context using the ID
            // from the first response.
            if (res != null && StringUtils.isNotBlank(res.getScrollId())) {
                adasElasticSearchUtil.clearScrollId(res.getScrollId());
            }
        }
    }

    @Override
    public JsonResultBean queryList(TerminalFailureVO terminalFailureVO) {
        // fuzzy returns non-null only when a keyword matches none of the selected vehicles; in
        // that case an empty success bean is returned and the remote service is never called.
        JsonResultBean noFuzzyVehicle = fuzzy(terminalFailureVO, terminalFailureVO.getSimpleQueryParam());
        if (noFuzzyVehicle != null) {
            return noFuzzyVehicle;
        }

        String paasResult = HttpClientUtil.send(PaasCloudUrlEnum.ALARM_SICHUAN_MONITOR_DEVICE_FAILURE_LIST,
                generatePassQuery(terminalFailureVO));

        List<TerminalFailureDTO> result = PassCloudResultUtil.getListResult(paasResult, TerminalFailureDTO.class);
        return new JsonResultBean(result);
    }

    /**
     * With a blank keyword the request is left unchanged and null tells the caller to continue.
     * Otherwise monitorIds must be set, or split fails. Example: with monitorIds "a,b,c" and a
     * keyword matching a and c, monitorIds becomes "a,c" in HashSet order.
     */
    private JsonResultBean fuzzy(TerminalFailureVO terminalFailureVO, String keyword) {
        if (StringUtils.isNotBlank(keyword)) {
            Set<String> selectVehicleIds = new HashSet<>(Arrays.asList(terminalFailureVO.getMonitorIds().split(",")));
            Set<String> finalVehicleIds = vehicleService.fuzzyKeyword(keyword, selectVehicleIds,
                    MonitorTypeEnum.VEHICLE);
            if (CollectionUtils.isEmpty(finalVehicleIds)) {
                return new JsonResultBean(true);
            }
            terminalFailureVO.setMonitorIds(String.join(",", finalVehicleIds));
        }
        return null;
    }

    @Override
    public JsonResultBean export(TerminalFailureVO terminalFailureVO) {
        JsonResultBean noFuzzyVehicle = fuzzy(terminalFailureVO, terminalFailureVO.getSimpleQueryParam());
        if (noFuzzyVehicle != null) {
            return noFuzzyVehicle;
        }
        // Queues an offline export job built from the possibly narrowed request, so the exported
        // file uses the same filters as the list query.
        return ControllerTemplate.addExportOffline(exportService, getOfflineExportInfo(terminalFailureVO),
                "离线位移日报表导出异常");
    }

    public OfflineExportInfo getOfflineExportInfo(TerminalFailureVO vo) {
        // File name: module name plus today's date value, with the suffix ".xls" added on the next
        // line.
        String fileName = "终端失效统计" + Date8Utils.getValToDay(LocalDateTime.now());
        OfflineExportInfo info = OfflineExportInfo.getInstance(TERMINAL_FAILURE_MODULE, fileName + ".xls");
        // The export condition is the same parameter map that queryList sends, tagged with the
        // terminal failure business ID.
        info.assembleCondition(generatePassQuery(vo), OffLineExportBusinessId.TERMINAL_FAILURE_RECORD_REPORT);
        return info;
    }

    private TreeMap<String, String> generatePassQuery(TerminalFailureVO vo) {
        // TreeMap keeps the keys sorted, giving endDate, monitorIds, startDate.
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("monitorIds", vo.getMonitorIds());
        param.put("startDate", vo.getStartDate());
        param.put("endDate", vo.getEndDate());
        return param;
    }

    /**
     * 遍历
     */
    private void queryByScroll(SearchResponse res, List<TerminalFailureDetailDTO> dataList) throws IOException {
        SearchScrollRequest scroll = new SearchScrollRequest();
        while (true) {
            SearchHit[] hits = res.getHits().getHits();
            // The scroll ID is taken from each response before the empty check, so the next
            // request always continues from the latest page.
            scroll.scrollId(res.getScrollId());
            // 无数据时，跳出循环
            if (hits == null || hits.length == 0) {
                break;
            }
            for (SearchHit hit : hits) {
                // Hits without a stored source are skipped.
                if (hit.hasSource()) {
                    Map<String, Object> source = hit.getSourceAsMap();
                    // event_type is turned into a display name by the helper; concatenating with
                    // "" turns a missing field into the text "null".
                    TerminalFailureDetailDTO dto = new TerminalFailureDetailDTO(
                            adasCommonHelper.geEventName(source.get("event_type") + ""),
                            source.get("event_time") + "");
                    dataList.add(dto);
                }
            }
            scroll.scroll(TimeValue.timeValueMinutes(1L));
            // Only an empty page ends the loop, and an IOException here propagates to detail.
            res = esClient.searchScroll(scroll);
        }
    }
}
