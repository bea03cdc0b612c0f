/*
 * Tests the important-alarm report service against stubbed remote report and geocoding endpoints,
 * plus monitor data in Redis. load() gives one vehicle a monitor hash and queues canned responses
 * for speed-alarm statistics, ADAS event statistics, the alarm page and the ADAS risk-event page.
 * It also places one address in the geocoder stub. The tests check summed statistics, paged
 * over-speed detail with its search_after cursor, ADAS detail, and the export paths that write
 * rows to Redis and a row to the offline export table. clean() removes the monitor hash, the
 * export keys, the export rows and the stub state.
 */
package com.zw.platform.reportManagement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.domain.reportManagement.query.ImportantAlarmReportQuery;
import com.zw.platform.dto.reportManagement.ImportantAlarmDTO;
import com.zw.platform.dto.reportManagement.ImportantAlarmDetailDTO;
import com.zw.platform.service.reportManagement.ImportantAlarmReportService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.GeocodeStub;
import stubs.PaasCloudStub;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ImportantAlarmReportServiceTest extends BaseTest {
    private static final String VEHICLE = "t-veh1";

    @Autowired
    private ImportantAlarmReportService importantAlarmReportService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private PaasCloudStub paas;

    @BeforeEach
    void load() throws Exception {
        // The stub is shared across tests, so it is cleared before loading to drop responses and
        // recorded requests from earlier tests.
        paas = PaasCloudStub.shared();
        paas.clear();
        // The geocoder returns this address for coordinates near the alarms' start location.
        GeocodeStub.shared().place("重庆市渝中区解放碑", 106.577, 29.557);
        Map<String, String> info = new HashMap<>();
        info.put("id", VEHICLE);
        info.put("name", "渝A00001");
        info.put("orgName", "中位科技");
        // Plate color code "2" is expected to appear as 黄色 in the statistic row.
        info.put("plateColor", "2");
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(VEHICLE), info);
        // Type 1 appears twice with counts 3 and 2, and type 2 once with 1; the statistic test
        // expects per-type sums of 5 over-speed and 1 tired.
        paas.load("/report/speed/alarm", "list", Arrays.asList(JSON.parseObject("{monitorId:'t-veh1', alarmInfo:"
            + "[{alarmType:1, alarmNum:3}, {alarmType:2, alarmNum:1}, {alarmType:1, alarmNum:2}]}")));
        paas.load("/adas/report/event/statistics/list", "list",
            Arrays.asList(JSON.parseObject("{vehicleId:'t-veh1', smoke:2, phone:1}")));
        // Of the four type-1 alarms, three fall on the first queried day and one lies after the
        // queried end, and the detail test expects a total of 3.
        paas.load("/alarm/page", "page", Arrays.asList(alarm(1, "20261201080000000"), alarm(1, "20261201090000000"),
            alarm(2, "20261201100000000"), alarm(1, "20261201110000000"), alarm(1, "20261203080000000")));
        // The risk event is tagged "smoke" so a detail query on that field finds it; it carries
        // its own start address.
        JSONObject smoke = alarm(0, "20261201080000000");
        smoke.put("commonField", "smoke");
        smoke.put("description", "抽烟");
        smoke.put("alarmStartAddress", "朝天门");
        paas.load("/adas/risk/event/page", "page", Arrays.asList(smoke));
    }

    @AfterEach
    void clean() {
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(VEHICLE));
        RedisHelper.deleteScanKeys(RedisKeyEnum.IMPORTANT_ALARM_LIST_EXPORT.of(ADMIN, "*"));
        RedisHelper.deleteScanKeys(RedisKeyEnum.IMPORTANT_ALARM_DETAIL_EXPORT.of(ADMIN, "*"));
        jdbcTemplate.update("DELETE FROM zw_c_offline_export WHERE module = '主要报警统计报表'");
        paas.clear();
    }

    @Test
    void statisticSumsSpeedAndFatigueWithAdasEvents() {
        // Two ids are passed, but only t-veh1 has data and a monitor hash, so one row is expected.
        List<ImportantAlarmDTO> list =
            importantAlarmReportService.listMonitorAlarmStatistic("t-veh1,t-veh2", "2026-12-01", "2026-12-02");
        assertEquals(1, list.size());
        ImportantAlarmDTO row = list.get(0);
        assertEquals(5, row.getOverSpeedAlarm());
        assertEquals(1, row.getTiredAlarm());
        assertEquals(2, row.getSmoke());
        assertEquals(1, row.getPhone());
        // No ADAS statistic carries fatigueDriving, so it stays 0.
        assertEquals(0, row.getFatigueDriving());
        assertEquals("渝A00001", row.getMonitorName());
        assertEquals("黄色", row.getPlateColor());
        // The start date is sent to the remote endpoint in compact yyyyMMdd form.
        assertEquals("20261201", paas.requests("/report/speed/alarm").get(0).params.get("startTime"));
    }

    @Test
    void overSpeedDetailPagesThroughPaasAndExportsAll() throws Exception {
        // A limit of 2 over three matching alarms gives pages of 2 and then 1.
        ImportantAlarmReportQuery query = query("overSpeedAlarm");
        query.setLimit(2L);
        Map<String, Object> first = importantAlarmReportService.monitorAlarmDetail(query, false);
        assertEquals("超速报警", first.get("commonName"));
        assertEquals("渝A00001", first.get("brand"));
        assertEquals(3L, first.get("total"));
        List<?> data = (List<?>) first.get("data");
        assertEquals(2, data.size());
        ImportantAlarmDetailDTO detail = (ImportantAlarmDetailDTO) data.get(0);
        // The compact alarm time is expected back with separators, and the address comes from the
        // geocoder because the alarm has only coordinates.
        assertEquals("2026-12-01 08:00:00", detail.getStarTime());
        assertEquals("重庆市渝中区解放碑", detail.getAddress());
        // A page that is not the last carries a non-null search_after value for fetching the next
        // page; the last page returns a single null.
        assertNotNull(((Object[]) first.get("search_after"))[0]);
        query.setPage(2L);
        Map<String, Object> last = importantAlarmReportService.monitorAlarmDetail(query, false);
        assertEquals(1, ((List<?>) last.get("data")).size());
        assertArrayEquals(new Object[] {null}, (Object[]) last.get("search_after"));

        // Export mode with a fresh query returns all three rows; its total is compared as an
        // Integer, unlike the Long totals of the paged calls.
        Map<String, Object> export = importantAlarmReportService.monitorAlarmDetail(query("overSpeedAlarm"), true);
        assertEquals(3, export.get("total"));
    }

    @Test
    void adasDetailComesFromTheRiskEvents() throws Exception {
        ImportantAlarmReportQuery query = query("smoke");
        query.setLimit(10L);
        // An ADAS field is served from the risk-event page, and commonName is taken from the
        // event's description.
        Map<String, Object> result = importantAlarmReportService.monitorAlarmDetail(query, false);
        assertEquals("抽烟", result.get("commonName"));
        assertEquals(1L, result.get("total"));
        assertEquals("朝天门", ((ImportantAlarmDetailDTO) ((List<?>) result.get("data")).get(0)).getAddress());
        assertArrayEquals(new Object[] {null}, (Object[]) result.get("search_after"));
    }

    @Test
    void exportsStoreTheRowsForTheOfflineExport() throws Exception {
        // The list export stores its rows under one per-user Redis key, and the offline export
        // row's query condition names that key.
        JsonResultBean list = importantAlarmReportService.exportListData(VEHICLE, "2026-12-01", "2026-12-02");
        assertTrue(list.isSuccess());
        List<String> keys = RedisHelper.scanKeys(RedisKeyEnum.IMPORTANT_ALARM_LIST_EXPORT.of(ADMIN, "*"));
        assertEquals(1, keys.size());
        String condition = jdbcTemplate.queryForObject(
            "SELECT query_condition FROM zw_c_offline_export WHERE business_id = 'IMPORTANT_ALARM_REPORT_LIST'",
            String.class);
        assertTrue(condition.contains(keys.get(0)));

        assertTrue(importantAlarmReportService.exportAlarmDetail(query("tiredAlarm")).isSuccess());
        List<String> detailKeys = RedisHelper.scanKeys(RedisKeyEnum.IMPORTANT_ALARM_DETAIL_EXPORT.of(ADMIN, "*"));
        // scanKeys returns plain names, so a RedisKey is rebuilt from the name and the database of
        // the pattern key.
        JSONObject stored = JSON.parseObject(RedisHelper.getString(
            new RedisKey(detailKeys.get(0), RedisKeyEnum.IMPORTANT_ALARM_DETAIL_EXPORT.of(ADMIN, "*").database())));
        assertEquals("疲劳驾驶", stored.getString("commonName"));
        assertEquals(1, stored.getJSONArray("data").size());
        // Only the date part of the query's start time is stored.
        assertEquals("2026-12-01", stored.getString("startTime"));
    }

    /**
     * Covers two whole days for VEHICLE; callers set the limit and page themselves.
     */
    private static ImportantAlarmReportQuery query(String field) {
        ImportantAlarmReportQuery query = new ImportantAlarmReportQuery();
        query.setVehicleId(VEHICLE);
        query.setCommonField(field);
        query.setStartTime("2026-12-01 00:00:00");
        query.setEndTime("2026-12-02 23:59:59");
        return query;
    }

    /**
     * Type 1 is described as over-speed and any other type as fatigue; start and end times are
     * equal, and the location is a "longitude,latitude" pair.
     */
    private static JSONObject alarm(int type, String start) {
        JSONObject alarm = new JSONObject();
        alarm.put("monitorId", VEHICLE);
        alarm.put("alarmType", type);
        alarm.put("description", type == 1 ? "超速报警" : "疲劳驾驶");
        alarm.put("alarmStartTime", start);
        alarm.put("alarmEndTime", start);
        alarm.put("alarmStartLocation", "106.58,29.56");
        return alarm;
    }
}
