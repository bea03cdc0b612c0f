/*
 * Tests the XiZang report endpoints, which fetch rows from the paas cloud (here the shared
 * PaasCloudStub), fill in vehicle and organisation fields from the MONITOR_INFO and
 * ORGANIZATION_INFO Redis hashes, and turn export calls into rows of zw_c_offline_export. Each
 * test loads canned rows for a stub path with paas.load, calls the matching endpoint and checks
 * the merged fields; some also read the parameters the stub received through paas.requests. Before
 * each test the stub is cleared, the hashes are written and the export table is emptied;
 * afterwards the hashes are removed. The helpers report, records and assertExported add the
 * January 2026 range and first page, require success, and check the newest export row.
 */
package com.zw.xz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import stubs.PaasCloudStub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 西藏报表: 列表经 paas 云端(PaasCloudStub)查询并以缓存中的车辆/企业信息补全, 导出记录为离线导出
 */
class XzReportTest extends BaseTest {
    static final String VEHICLE = "xz-report-v1";

    static final String OTHER_VEHICLE = "xz-report-v2";

    static final String ORG = "xz-report-org1";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private UserService userService;

    /**
     * Reassigned in load and after the failure test restarts the stub, so it always refers to the
     * running shared instance.
     */
    private PaasCloudStub paas;

    @BeforeEach
    void load() throws Exception {
        paas = PaasCloudStub.shared();
        // Clearing the shared stub keeps rows loaded by an earlier test out of this one.
        paas.clear();
        // The plate goes in "name", orgId links to the ORG hash, and the reports are expected to
        // copy vehicleTypeName and plateColor from here.
        Map<String, String> vehicle = new HashMap<>();
        vehicle.put("id", VEHICLE);
        vehicle.put("name", "藏A10001");
        vehicle.put("orgId", ORG);
        vehicle.put("orgName", "拉萨运输公司");
        vehicle.put("vehicleTypeName", "货车");
        vehicle.put("plateColor", "2");
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(VEHICLE), vehicle);
        // Reports are expected to take industry from operation and to reduce this areaName to its
        // city part, 拉萨市.
        Map<String, String> org = new HashMap<>();
        org.put("id", ORG);
        org.put("name", "拉萨运输公司");
        org.put("operation", "道路货物运输");
        org.put("areaName", "西藏自治区拉萨市城关区");
        RedisHelper.addToHash(RedisKeyEnum.ORGANIZATION_INFO.of(ORG), org);
        // With the export table empty, the newest row assertExported reads must come from the
        // current test.
        jdbcTemplate.update("DELETE FROM zw_c_offline_export");
    }

    @AfterEach
    void clean() {
        // OTHER_VEHICLE's hash is not written in load; the online-rate test that writes it deletes
        // it itself.
        RedisHelper.delete(Arrays.asList(RedisKeyEnum.MONITOR_INFO.of(VEHICLE), RedisKeyEnum.ORGANIZATION_INFO.of(ORG)));
    }

    /**
     * Builds an ordered JSONObject from alternating key/value arguments; keys must be Strings and
     * the count must be even, or the cast or index fails.
     */
    static JSONObject row(Object... keyValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Every report here asks for 2026-01-01 to 2026-01-31, page 1 of 10 rows.
     */
    private MockHttpServletRequestBuilder report(String url) {
        return post(url).param("startDate", "2026-01-01").param("endDate", "2026-01-31").param("page", "1")
            .param("limit", "10");
    }

    /**
     * Passing the body as the message makes a failed call show the server's reply.
     */
    private JSONArray records(JSONObject page) {
        assertTrue(page.getBoolean("success"), page.toJSONString());
        return page.getJSONArray("records");
    }

    /**
     * Takes the query condition of the newest export row for the business id; queryForObject
     * throws if the export wrote no row.
     */
    private void assertExported(JSONObject result, String businessId, String conditionPart) {
        assertTrue(result.getBoolean("success"), result.toJSONString());
        String condition = jdbcTemplate.queryForObject(
            "SELECT query_condition FROM zw_c_offline_export WHERE business_id = ? ORDER BY create_date_time DESC "
                + "LIMIT 1", String.class, businessId);
        assertTrue(condition.contains(conditionPart), condition);
    }

    @Test
    void orgDailyWeeklyMonthlyReports() throws Exception {
        // Of three canned rows, only the ORG row dated in January is expected back: one record,
        // and totalRecords 1.
        paas.load("/xz/report/org/daily", "page", Arrays.asList(
            row("organizationId", ORG, "orgName", "拉萨运输公司", "date", "20260105"),
            row("organizationId", ORG, "orgName", "拉萨运输公司", "date", "20260205"),
            row("organizationId", "other", "orgName", "其他", "date", "20260106")));
        JSONObject daily = call(report("/xz/report/org/daily").param("orgIds", ORG));
        assertEquals(1, records(daily).size());
        assertEquals("20260105", records(daily).getJSONObject(0).getString("date"));
        assertEquals(1, daily.getIntValue("totalRecords"));

        paas.load("/xz/report/org/weekly", "page", Arrays.asList(row("organizationId", ORG, "month", "202601")));
        paas.load("/xz/report/org/monthly", "page", Arrays.asList(row("organizationId", ORG, "month", "202512")));
        // The weekly row for 202601 matches month 2026-01 but the monthly row for 202512 does not;
        // the stub must receive the month as 202601, without the dash.
        assertEquals(1, records(call(post("/xz/report/org/weekly").param("orgIds", ORG).param("month", "2026-01")))
            .size());
        assertEquals(0, records(call(post("/xz/report/org/monthly").param("orgIds", ORG).param("month", "2026-01")))
            .size());
        assertEquals("202601", paas.requests("/xz/report/org/monthly").get(0).params.get("month"));
    }

    @Test
    void areaMonthReportsJoinAreasWithComma() throws Exception {
        paas.load("/xz/report/area/all", "list", Arrays.asList(row("areaName", "拉萨市", "month", "202601")));
        // Of three areas only lhasa and shigatse are requested, so two records are expected.
        paas.load("/xz/report/area", "list", Arrays.asList(row("area", "lhasa", "areaName", "拉萨市", "month", "202601"),
            row("area", "shigatse", "areaName", "日喀则市", "month", "202601"),
            row("area", "nyingchi", "areaName", "林芝市", "month", "202601")));
        assertEquals("拉萨市", records(call(post("/xz/report/area/month/all").param("month", "2026-01")))
            .getJSONObject(0).getString("areaName"));
        JSONObject areas = call(post("/xz/report/area/month").param("month", "2026-01")
            .param("areas", "lhasa", "shigatse"));
        assertEquals(2, records(areas).size());
    }

    @Test
    void abnormalTravelStatisticDetailAndExports() throws Exception {
        paas.load("/xz/report/overSpeed/statistic", "page",
            Arrays.asList(row("monitorId", VEHICLE, "date", "20260110", "alarmNum", 9, "maxSpeed", 98.5)));
        // Two monitors are loaded but only VEHICLE is requested, so the single record carries its
        // alarmNum 3.
        paas.load("/xz/report/abnormal/travel/statistic", "page", Arrays.asList(
            row("monitorId", VEHICLE, "date", "20260110", "alarmNum", 3, "duration", 3600),
            row("monitorId", OTHER_VEHICLE, "date", "20260110", "alarmNum", 1, "duration", 60)));
        paas.load("/xz/report/abnormal/travel/detail", "page", Arrays.asList(row("monitorId", VEHICLE,
            "duration", 3600, "alarmStartTime", "20260110023000", "alarmEndTime", "20260110033000")));
        // The statistic row gets monitorName from the vehicle hash, and industry and area from the
        // ORG hash.
        JSONObject statistic = records(call(report("/xz/report/abnormal/travel/monitor/statistic")
            .param("monitorIds", VEHICLE))).getJSONObject(0);
        assertEquals("藏A10001", statistic.getString("monitorName"));
        assertEquals(3, statistic.getIntValue("alarmNum"));
        assertEquals("道路货物运输", statistic.getString("industry"));
        assertEquals("拉萨市", statistic.getString("area"));
        JSONObject detail = records(call(report("/xz/report/abnormal/travel/monitor/detail")
            .param("monitorId", VEHICLE))).getJSONObject(0);
        // The stub's 14-digit 20260110023000 comes back formatted, and equal durations of 3600
        // must format to the same durationStr in both reports.
        assertEquals("2026-01-10 02:30:00", detail.getString("alarmStartTime"));
        assertEquals(statistic.getString("durationStr"), detail.getString("durationStr"));
        assertExported(call(report("/xz/report/abnormal/travel/monitor/statistic/export").param("monitorIds", VEHICLE)),
            "XZ_ABNORMAL_TRAVEL_STATISTIC_REPORT", VEHICLE);
        assertExported(call(report("/xz/report/abnormal/travel/monitor/detail/export").param("monitorId", VEHICLE)),
            "XZ_ABNORMAL_TRAVEL_STATISTIC_REPORT_DETAIL", VEHICLE);
    }

    @Test
    void deviceFailureStatisticDetailAndExports() throws Exception {
        paas.load("/xz/report/device/failure/statistic", "page",
            Arrays.asList(row("monitorId", VEHICLE, "date", "20260110", "alarmNum", 2)));
        // Two alarms come back from the same page; the failure detail is expected to keep only the
        // GNSS模块故障 row, and the 17-digit end time 20260110083000000 is shown to the second,
        // without its last three digits.
        paas.load("/alarm/page", "page", Arrays.asList(
            row("monitorId", VEHICLE, "alarmType", 4, "description", "GNSS模块故障",
                "alarmStartTime", "20260110080000000", "alarmEndTime", "20260110083000000"),
            row("monitorId", VEHICLE, "alarmType", 79, "description", "疲劳驾驶",
                "alarmStartTime", "20260110090000000", "alarmEndTime", "20260110093000000")));
        assertEquals("拉萨运输公司", records(call(report("/xz/report/device/failure/monitor/statistic")
            .param("monitorIds", VEHICLE))).getJSONObject(0).getString("orgName"));
        JSONArray details = records(call(report("/xz/report/device/failure/monitor/detail").param("monitorId", VEHICLE)));
        assertEquals(1, details.size());
        assertEquals("2026-01-10 08:30:00", details.getJSONObject(0).getString("endTime"));
        assertEquals("GNSS模块故障", details.getJSONObject(0).getString("type"));
        assertExported(call(report("/xz/report/device/failure/monitor/statistic/export").param("monitorIds", VEHICLE)),
            "XZ_DEVICE_FAILURE_REPORT", VEHICLE);
        assertExported(call(report("/xz/report/device/failure/monitor/detail/export").param("monitorId", VEHICLE)),
            "XZ_DEVICE_FAILURE_DETAIL", VEHICLE);
    }

    @Test
    void fatigueStatisticDetailAndExports() throws Exception {
        paas.load("/xz/report/fatigue/statistic", "page",
            Arrays.asList(row("monitorId", VEHICLE, "date", "20260110", "alarmNum", 5)));
        // From 09:00:00 to 09:30:00 the detail duration is 1,800,000, that is 30 minutes in
        // milliseconds.
        paas.load("/alarm/page", "page", Arrays.asList(row("monitorId", VEHICLE, "alarmType", 79,
            "alarmStartTime", "20260110090000000", "alarmEndTime", "20260110093000000")));
        JSONObject statistic = records(call(report("/xz/report/fatigue/alarm/monitor").param("monitorIds", VEHICLE)))
            .getJSONObject(0);
        assertEquals(5, statistic.getIntValue("alarmNum"));
        assertEquals("货车", statistic.getString("vehicleType"));
        JSONObject detail = records(call(report("/xz/report/fatigue/alarm/monitor/detail").param("monitorId", VEHICLE)))
            .getJSONObject(0);
        assertEquals(1800000L, detail.getLongValue("duration"));
        assertExported(call(report("/xz/report/fatigue/alarm/monitor/export").param("monitorIds", VEHICLE)),
            "XZ_FATIGUE_ALARM_REPORT", VEHICLE);
        assertExported(call(report("/xz/report/fatigue/alarm/monitor/detail/export").param("monitorId", VEHICLE)),
            "XZ_FATIGUE_ALARM_DETAIL", VEHICLE);
    }

    @Test
    void overSpeedStatisticDetailAndExports() throws Exception {
        paas.load("/xz/report/overSpeed/statistic", "page",
            Arrays.asList(row("monitorId", VEHICLE, "date", "20260110", "alarmNum", 2, "maxSpeed", 98.5)));
        // The detail's maxSpeed 101.0 comes from the alarm row, not the statistic row's 98.5; the
        // statistic call must pass thresholdValue 80 through to the stub.
        paas.load("/alarm/page", "page", Arrays.asList(row("monitorId", VEHICLE, "alarmType", 76, "maxSpeed", 101.0,
            "alarmStartTime", "20260110100000000", "alarmEndTime", "20260110100500000")));
        assertEquals("藏A10001", records(call(report("/xz/report/overSpeed/alarm/monitor").param("monitorIds", VEHICLE)
            .param("matchModel", "1").param("thresholdValue", "80"))).getJSONObject(0).getString("monitorName"));
        assertEquals("80", paas.requests("/xz/report/overSpeed/statistic").get(0).params.get("thresholdValue"));
        assertEquals("101.0", records(call(report("/xz/report/overSpeed/alarm/monitor/detail")
            .param("monitorId", VEHICLE))).getJSONObject(0).getString("maxSpeed"));
        // The statistic export condition is expected to hold the threshold 80, and the detail
        // export's to hold 76, the same value as the alarm row's alarmType.
        assertExported(call(report("/xz/report/overSpeed/alarm/monitor/export").param("monitorIds", VEHICLE)
            .param("matchModel", "1").param("thresholdValue", "80")), "XZ_OVER_SPEED_ALARM_REPORT", "80");
        assertExported(call(report("/xz/report/overSpeed/alarm/monitor/detail/export").param("monitorId", VEHICLE)),
            "XZ_OVER_SPEED_ALARM_DETAIL", "76");
    }

    @Test
    void gpsPassRateOrgMonitorFailedDetailAndExports() throws Exception {
        // The organisation row gets orgName through orgId, and the monitor and failed-detail rows
        // get monitorName through monitorId.
        paas.load("/xz/report/gpsPaasRate/org/statistic", "page",
            Arrays.asList(row("orgId", ORG, "date", "20260110", "qualifiedNum", 90, "failedNum", 10, "rate", "90%")));
        paas.load("/xz/report/gpsPaasRate/monitor/statistic", "page",
            Arrays.asList(row("monitorId", VEHICLE, "date", "20260110", "qualifiedNum", 9, "failedNum", 1)));
        paas.load("/xz/report/gpsPaasRate/monitor/failed/detail", "page",
            Arrays.asList(row("monitorId", VEHICLE, "gpsTime", "20260110101010", "errorType", "经纬度异常")));
        assertEquals("拉萨运输公司", records(call(report("/xz/report/gpsPaasRate/org/statistic").param("orgIds", ORG)))
            .getJSONObject(0).getString("orgName"));
        assertEquals(9, records(call(report("/xz/report/gpsPaasRate/monitor/statistic").param("monitorIds", VEHICLE)
            .param("matchModel", "1").param("thresholdValue", "90"))).getJSONObject(0).getIntValue("qualifiedNum"));
        assertEquals("藏A10001", records(call(report("/xz/report/gpsPaasRate/monitor/failed/detail")
            .param("monitorId", VEHICLE))).getJSONObject(0).getString("monitorName"));
        assertExported(call(report("/xz/report/gpsPaasRate/org/statistic/export").param("orgIds", ORG)),
            "XZ_GPS_PAAS_RATE_ORG_REPORT", ORG);
        assertExported(call(report("/xz/report/gpsPaasRate/monitor/failed/detail/export").param("monitorId", VEHICLE)),
            "XZ_GPS_PAAS_RATE_MONITOR_FAILED_DETAIL_REPORT", VEHICLE);
    }

    @Test
    void trackCompleteOrgMonitorDetailAndExports() throws Exception {
        paas.load("/xz/report/trackCompleteRate/org", "page",
            Arrays.asList(row("orgId", ORG, "date", "20260110", "completeRate", 0.95)));
        paas.load("/xz/report/trackCompleteRate/monitor", "page",
            Arrays.asList(row("monitorId", VEHICLE, "date", "20260110", "totalMile", 100.0)));
        // Two detail rows are loaded, but only the one dated inside January is expected back.
        paas.load("/xz/report/trackCompleteRate/monitor/detail", "page", Arrays.asList(
            row("monitorId", VEHICLE, "date", "20260110", "discontinuousMile", 1.5),
            row("monitorId", VEHICLE, "date", "20260210", "discontinuousMile", 2.5)));
        JSONObject org = records(call(report("/xz/report/trackCompleteRate/org").param("orgIds", ORG))).getJSONObject(0);
        assertEquals("拉萨市", org.getString("area"));
        JSONObject monitor = records(call(report("/xz/report/trackCompleteRate/monitor").param("monitorIds", VEHICLE)))
            .getJSONObject(0);
        // The hash stores plateColor as the string "2"; the monitor report returns it as the
        // number 2.
        assertEquals(2, monitor.getIntValue("plateColor"));
        assertEquals("拉萨运输公司", monitor.getString("orgName"));
        JSONArray detail = records(call(report("/xz/report/trackCompleteRate/monitor/detail").param("monitorId", VEHICLE)));
        assertEquals(1, detail.size());
        assertEquals("藏A10001", detail.getJSONObject(0).getString("monitorName"));
        assertExported(call(report("/xz/report/trackCompleteRate/monitor/export").param("monitorIds", VEHICLE)),
            "XZ_TRACK_COMPLETE_MONITOR_REPORT", VEHICLE);
        assertExported(call(report("/xz/report/trackCompleteRate/monitor/detail/export").param("monitorId", VEHICLE)),
            "XZ_TRACK_COMPLETE_MONITOR_DETAIL", VEHICLE);
    }

    @Test
    void onlineRateOrgStatisticAndOfflineDetail() throws Exception {
        // Both vehicles are built with XzTestData, moved into ORG by overwriting orgId, and
        // granted, so the organisation's vehicle list is exactly these two.
        XzTestData.vehicle(VEHICLE, "藏A10001", "拉萨运输公司");
        XzTestData.vehicle(OTHER_VEHICLE, "藏A10002", "拉萨运输公司");
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(VEHICLE), Collections.singletonMap("orgId", ORG));
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(OTHER_VEHICLE), Collections.singletonMap("orgId", ORG));
        XzTestData.grant(jdbcTemplate, userService, VEHICLE, OTHER_VEHICLE);
        try {
            // One vehicle has 3 online days and the other 0, so countNum 2, onlineNum 1, and 1 / 2
            // shows as "50.00".
            paas.load("/report/online", "list", Arrays.asList(row("monitorId", VEHICLE, "onlineDayNumber", 3),
                row("monitorId", OTHER_VEHICLE, "onlineDayNumber", 0)));
            JSONObject rate = records(call(report("/swagger/xz/report/online/rate/org/statistic").param("orgId", ORG)))
                .getJSONObject(0);
            assertEquals(2, rate.getIntValue("countNum"));
            assertEquals(1, rate.getIntValue("onlineNum"));
            assertEquals("50.00", rate.getString("onlineRate"));
            // Only the vehicle with 0 online days is listed as offline.
            JSONArray offline = records(call(report("/swagger/xz/report/online/rate/monitor/offline/detail")
                .param("orgId", ORG)));
            assertEquals(1, offline.size());
            assertEquals("藏A10002", offline.getJSONObject(0).getString("monitorName"));
            assertExported(call(report("/swagger/xz/report/online/rate/org/statistic/export").param("orgId", ORG)),
                "XZ_ONLINE_RATE_ORG_REPORT", ORG);
        } finally {
            // Revokes the grant and removes OTHER_VEHICLE's hash even if an assertion fails;
            // VEHICLE's hash is removed by clean.
            XzTestData.revoke(jdbcTemplate);
            RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(OTHER_VEHICLE));
        }
    }

    @Test
    void paasFailureIsReportedAsError() throws Exception {
        // With the stub stopped the paas call fails, and the endpoint must report success false
        // rather than throw.
        paas.stop();
        try {
            JSONObject page = call(report("/xz/report/fatigue/alarm/monitor").param("monitorIds", VEHICLE));
            assertFalse(page.getBoolean("success"));
        } finally {
            // Restarts the shared stub and keeps the new instance, so later tests get a running
            // one.
            paas = PaasCloudStub.restartShared();
        }
    }
}
