/*
 * Tests the open-API location reports under BASE, each merging PaaS statistics with vehicle rows,
 * cached bind hashes and the last cached location. data() clears the stub and rewrites two
 * vehicles and two professionals. It caches bind hashes for both vehicles and a location three
 * days old for V1 only, and cleanRedis() deletes those keys. call() sends a signed-in GET with
 * name/value pairs, and data(JSONObject) asserts success before unpacking data. Each test loads
 * the rows its endpoint reads from PaaS, then checks the merged fields and, for some endpoints,
 * the parameters sent to PaaS. The final test checks the refusal messages for each limit.
 */
package com.zw.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.util.report.PaasCloudHBaseAccessEnum;
import com.zw.platform.util.report.PaasCloudUrlEnum;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.GeocodeStub;
import stubs.PaasCloudStub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * 开放接口位置报表：车辆在 MariaDB，绑定信息和位置在 Redis，统计数据在 PaaS
 */
class SwaggerLocationReportControllerTest extends BaseTest {
    /**
     * V1 and V2 differ only in the last character. V1 has an owner, two professionals and a cached
     * location; V2 has none of these.
     */
    private static final String V1 = "0b6d1c3e-9a51-4f8e-8a2c-1d2e3f4a5b01";

    private static final String V2 = "0b6d1c3e-9a51-4f8e-8a2c-1d2e3f4a5b02";

    private static final String BASE = "/swagger/v/locationReport";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private OrganizationService organizationService;

    private PaasCloudStub paas;

    /**
     * ISO yyyy-MM-dd, computed when each test instance is created; endpoints refuse today's date,
     * so yesterday is the latest date usable.
     */
    private final String yesterday = LocalDate.now().minusDays(1).toString();

    @BeforeEach
    void data() throws Exception {
        paas = PaasCloudStub.shared();
        // Cleared at the start so each test sees only the stub rows it loads itself.
        paas.clear();
        String orgId = organizationService.getOrgInfoByName("中位科技").getUuid();
        // Deleting first lets the inserts below succeed even when a previous run left the same ids
        // behind.
        jdbcTemplate.update("DELETE FROM zw_m_vehicle_info WHERE id IN (?, ?)", V1, V2);
        jdbcTemplate.update("DELETE FROM zw_m_professionals_info WHERE id IN ('p1', 'p2')");
        jdbcTemplate.update("INSERT INTO zw_m_vehicle_info (id, brand, org_id, vehicle_owner, vehicle_owner_phone) "
            + "VALUES (?, '藏A0001', ?, '张三', '13800000001'), (?, '藏A0002', ?, NULL, NULL)", V1, orgId, V2, orgId);
        jdbcTemplate.update("INSERT INTO zw_m_professionals_info (id, name, phone) "
            + "VALUES ('p1', '李四', '13900000001'), ('p2', '王五', '13900000002')");
        // V1's bind lists two professional names separated by a comma, and V2's lists none.
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(V1), bind(V1, "藏A0001", "李四,王五"));
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(V2), bind(V2, "藏A0002", ""));
        // V1 last seen 3 days ago, V2 never located
        RedisHelper.setString(HistoryRedisKeyEnum.MONITOR_LOCATION.of(V1), location(LocalDateTime.now().minusDays(3)));
    }

    @AfterEach
    void cleanRedis() {
        RedisHelper.delete(Arrays.asList(RedisKeyEnum.MONITOR_INFO.of(V1), RedisKeyEnum.MONITOR_INFO.of(V2),
            HistoryRedisKeyEnum.MONITOR_LOCATION.of(V1), HistoryRedisKeyEnum.MONITOR_LOCATION.of(V2),
            HistoryRedisKeyEnum.SENSOR_MESSAGE.of(V1)));
    }

    /**
     * deviceNumber is "D" followed by the plate; the remaining fields are the same for both
     * vehicles.
     */
    private static Map<String, String> bind(String id, String name, String professionals) {
        Map<String, String> bind = new HashMap<>();
        bind.put("id", id);
        bind.put("name", name);
        bind.put("orgName", "中位科技");
        bind.put("groupName", "一组");
        bind.put("plateColor", "2");
        bind.put("monitorType", "0");
        bind.put("deviceNumber", "D" + name);
        bind.put("simCardNumber", "13000000000");
        bind.put("professionalNames", professionals);
        bind.put("vehicleTypeName", "货车");
        return bind;
    }

    /**
     * gpsTime uses yyMMddHHmmss, and the body sits under data.msgBody. The monitor id is V1
     * whatever time is passed.
     */
    private static String location(LocalDateTime gpsTime) {
        JSONObject msgBody = new JSONObject();
        msgBody.put("gpsTime", gpsTime.format(DateTimeFormatter.ofPattern("yyMMddHHmmss")));
        msgBody.put("longitude", 91.1);
        msgBody.put("latitude", 29.6);
        msgBody.put("monitorInfo", Collections.singletonMap("monitorId", V1));
        return new JSONObject().fluentPut("data", new JSONObject().fluentPut("msgBody", msgBody)).toJSONString();
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException, and a
     * non-String key throws ClassCastException.
     */
    private static JSONObject row(Object... keyValues) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /**
     * params alternate name and value, as in row().
     */
    private JSONObject call(String path, String... params) throws Exception {
        org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request = get(BASE + path);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * When success is false, the whole response becomes the failure message.
     */
    private JSONArray data(JSONObject result) {
        assertTrue(result.getBoolean("success"), result.toJSONString());
        return result.getJSONArray("data");
    }

    @Test
    void stopReportGivesEachDriversPhone() throws Exception {
        // The row for other matches no requested monitor and is dropped, so one row is left.
        paas.load(PaasCloudUrlEnum.TERMINAL_STOP_MILEAGE_STATISTICS_URL.getPath(), "list", Arrays.asList(
            row("monitorId", V1, "monitorName", "藏A0001", "deviceStopNum", 3, "deviceDuration", 3600,
                "deviceIdleSpeedMile", 1.5, "deviceStopAddress", "拉萨"),
            row("monitorId", "other", "monitorName", "other", "deviceStopNum", 9)));
        JSONArray rows = data(call("/stop", "monitorNames", "藏A0001", "startDate", yesterday, "endDate", yesterday));
        assertEquals(1, rows.size());
        JSONObject stop = rows.getJSONObject(0);
        assertEquals(3, stop.getIntValue("stopNum"));
        assertEquals("一组", stop.getString("assignmentName"));
        // The phones of V1's two professionals, joined with a comma in the order the bind names
        // them.
        assertEquals("13900000001,13900000002", stop.getString("phone"));
    }

    @Test
    void travelMileUsesSensorFiguresWhenASensorIsBound() throws Exception {
        paas.load(PaasCloudUrlEnum.DRIVING_MILEAGE_STATISTICS_URL.getPath(), "list", Collections.singletonList(
            row("monitorId", V1, "deviceMile", 10.0, "sensorMile", 12.0, "deviceTravelNum", 1, "sensorTravelNum", 2,
                "deviceDuration", 60, "sensorDuration", 120)));
        // Any SENSOR_MESSAGE value for V1, here "{}", makes the report take the sensor figures:
        // 12.0 and 2 instead of 10.0 and 1.
        RedisHelper.setString(HistoryRedisKeyEnum.SENSOR_MESSAGE.of(V1), "{}");
        JSONObject mile = data(call("/travelMile", "monitorNames", "藏A0001", "startDate", yesterday, "endDate",
            yesterday)).getJSONObject(0);
        assertEquals(12.0, mile.getDoubleValue("travelMile"));
        assertEquals(2, mile.getIntValue("travelNum"));
        assertEquals("中位科技", mile.getString("orgName"));
    }

    @Test
    void offlineListsOnlyVehiclesOfflineLongEnough() throws Exception {
        // With day 2, V1 (last seen 3 days ago) qualifies and V2 (no location) is left out. With
        // day 4, 3 < 4, so nothing is listed.
        JSONArray rows = data(call("/offline", "monitorNames", "藏A0001,藏A0002", "day", "2"));
        assertEquals(1, rows.size());
        assertEquals("藏A0001", rows.getJSONObject(0).getString("monitorName"));
        assertEquals("张三", rows.getJSONObject(0).getString("vehicleOwner"));
        // lastLocation is longitude then latitude from the cached location.
        assertEquals("91.1,29.6", rows.getJSONObject(0).getString("lastLocation"));
        assertEquals(0, data(call("/offline", "monitorNames", "藏A0001", "day", "4")).size());
    }

    @Test
    void orgMonthCountsTheOrgVehicles() throws Exception {
        paas.load(PaasCloudHBaseAccessEnum.GET_TOTAL_DATA_BY_MONITORS.getPath(), "object", Collections.singletonList(
            row("totalGpsMile", 321.5, "totalTravelTime", 7200, "totalDownTime", 60, "totalOverSpeedTimes", 4)));
        // vehicleNum 2 counts the two vehicles inserted for the organisation; the request's value
        // parameter carries a month key.
        JSONObject month = call("/org/month", "orgName", "中位科技", "month", yesterday).getJSONObject("data");
        assertEquals(2, month.getIntValue("vehicleNum"));
        assertEquals(321.5, month.getDoubleValue("totalGpsMile"));
        assertEquals(4, month.getIntValue("totalOverSpeedTimes"));
        assertTrue(paas.requests(PaasCloudHBaseAccessEnum.GET_TOTAL_DATA_BY_MONITORS.getPath()).get(0)
            .params.get("value").contains("\"month\""));
    }

    @Test
    void monitorMonthAnswersForAKnownMonitor() throws Exception {
        paas.load(PaasCloudHBaseAccessEnum.GET_MONITOR_MOUTH_SUM.getPath(), "object", Collections.singletonList(
            row("gpsMile", 88.8, "travelTime", 3600, "downTime", 0, "overSpeedTimes", 2)));
        // gpsMile and overSpeedTimes come back renamed as totalGpsMile and totalOverSpeedTimes.
        JSONObject month = call("/monitor/month", "monitorName", "藏A0001", "month", yesterday).getJSONObject("data");
        assertEquals(88.8, month.getDoubleValue("totalGpsMile"));
        assertEquals(2, month.getIntValue("totalOverSpeedTimes"));
    }

    @Test
    void onlineRateIsSortedByActiveDays() throws Exception {
        // V2 has 2 active days and V1 has 1, so V2 comes first; onlineRate 100.0 is shown as
        // 100.0%.
        paas.load(PaasCloudUrlEnum.ON_LINE_REPORT_URL.getPath(), "list", Arrays.asList(
            row("monitorId", V1, "onlineDayNumber", 1, "onlineDuration", 3600000L, "onlineCount", 2, "onlineRate", 50.0),
            row("monitorId", V2, "onlineDayNumber", 2, "onlineDuration", 7200000L, "onlineCount", 3,
                "onlineRate", 100.0)));
        // Two days ago through yesterday, a two-day range.
        String start = LocalDate.now().minusDays(2).toString();
        JSONArray rows = data(call("/onlineRate", "monitorNames", "藏A0001,藏A0002", "startDate", start, "endDate",
            yesterday));
        assertEquals("藏A0002", rows.getJSONObject(0).getString("monitorName"));
        assertEquals("100.0%", rows.getJSONObject(0).getString("ratio"));
        assertEquals("李四,王五", rows.getJSONObject(1).getString("professionalNames"));

        // a monitor whose bind info is not cached is left out, the others are still reported
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(V2));
        rows = data(call("/onlineRate", "monitorNames", "藏A0001,藏A0002", "startDate", start, "endDate", yesterday));
        assertEquals(1, rows.size());
        assertEquals("藏A0001", rows.getJSONObject(0).getString("monitorName"));
    }

    @Test
    void deviceMileGivesTheAbnormalRest() throws Exception {
        paas.load(PaasCloudUrlEnum.TERMINAL_MILEAGE_STATISTICS_URL.getPath(), "list", Collections.singletonList(
            row("monitorId", V1, "deviceMile", 10.0, "deviceTravelMile", 6.5, "deviceIdlingMile", 1.25)));
        JSONObject mile = data(call("/device/mile/statistic", "monitorNames", "藏A0001", "startDate", yesterday,
            "endDate", yesterday)).getJSONObject(0);
        // abnormalMile = deviceMile - deviceTravelMile - deviceIdlingMile = 10.0 - 6.5 - 1.25 =
        // 2.25.
        assertEquals(2.25, mile.getDoubleValue("abnormalMile"));
        assertEquals("一组", mile.getString("assignmentName"));
    }

    @Test
    void outAreaGivesTheLastAddress() throws Exception {
        // The stub maps 91.1,29.6, the same point as V1's cached location, to this address.
        GeocodeStub.shared().place("西藏拉萨城关区", 91.1, 29.6);
        paas.load(PaasCloudUrlEnum.OUT_AREA_DURATION_STATISTICS.getPath(), "list", Collections.singletonList(
            row("monitorId", V1, "outTime", 1700000000L, "outDuration", 5)));
        JSONObject area = data(call("/outArea/statistic", "monitorNames", "藏A0001", "date", yesterday, "days", "3"))
            .getJSONObject(0);
        assertEquals(5, area.getIntValue("outTotalTime"));
        assertEquals("货车", area.getString("vehicleType"));
        assertEquals("西藏拉萨城关区", area.getString("address"));
    }

    @Test
    void accStatisticListsThePaasPage() throws Exception {
        // The stub answers in page form; the name 藏A0001 must be sent to PaaS as V1's id.
        paas.load(PaasCloudUrlEnum.ACC_STATISTIC_LIST_URL.getPath(), "page", Collections.singletonList(
            row("monitorName", "藏A0001", "openNum", 3, "mile", 4.5)));
        JSONObject acc = data(call("/acc/statistic", "monitorNames", "藏A0001", "startDate", yesterday, "endDate",
            yesterday)).getJSONObject(0);
        assertEquals(3, acc.getIntValue("openNum"));
        assertEquals(V1, paas.requests(PaasCloudUrlEnum.ACC_STATISTIC_LIST_URL.getPath()).get(0)
            .params.get("monitorIds"));
    }

    @Test
    void offlineDisplacementSendsMetresAndSeconds() throws Exception {
        // The request gives 60 km and 1.5 hours. The assertions below expect 60 × 1000 = 60000
        // metres and 1.5 × 3600 = 5400 seconds to reach PaaS.
        paas.load(PaasCloudUrlEnum.OFFLINE_DISPLACEMENT_LIST_URL.getPath(), "page", Collections.singletonList(
            row("monitorId", V1, "monitorName", "藏A0001", "displaceMile", 60.5, "speed", "30", "monitorProcess", "1")));
        JSONArray rows = data(call("/offline/Displacement", "monitorNames", "藏A0001", "date", yesterday,
            "moveDistance", "60", "offlineTime", "1.5"));
        assertEquals(60.5, rows.getJSONObject(0).getDoubleValue("displaceMile"));
        Map<String, String> sent = paas.requests(PaasCloudUrlEnum.OFFLINE_DISPLACEMENT_LIST_URL.getPath()).get(0).params;
        assertEquals("60000", sent.get("moveDistance"));
        assertEquals("5400", sent.get("offlineTime"));
    }

    @Test
    void limitsAreRefusedWithTheControllersMessage() throws Exception {
        // 21 names exceed the monitor limit even though every name is the same.
        List<String> names = Collections.nCopies(21, "藏A0001");
        assertEquals("监控对象数量超过限制", call("/stop", "monitorNames", String.join(",", names), "startDate",
            yesterday, "endDate", yesterday).getString("msg"));
        // The end date is the day before the start date.
        assertEquals("查询开始日期和查询结束日期错误", call("/travelMile", "monitorNames", "藏A0001", "startDate",
            yesterday, "endDate", LocalDate.now().minusDays(2).toString()).getString("msg"));
        // Five days ago through yesterday is longer than the three days allowed.
        assertEquals("仅支持查询3天范围内的数据", call("/acc/statistic", "monitorNames", "藏A0001", "startDate",
            LocalDate.now().minusDays(5).toString(), "endDate", yesterday).getString("msg"));
        // An end date of today is refused as real-time data.
        assertEquals("查询日期范围有误,不支持实时数据查询", call("/onlineRate", "monitorNames", "藏A0001", "startDate",
            yesterday, "endDate", LocalDate.now().toString()).getString("msg"));
        // 10 km is below the 50 km lower bound.
        assertEquals("位移距离有误,取值范围:50KM-5000KM", call("/offline/Displacement", "monitorNames", "藏A0001",
            "date", yesterday, "moveDistance", "10", "offlineTime", "1").getString("msg"));
        // An unknown monitor name fails with success false and its own message.
        JSONObject unknown = call("/monitor/month", "monitorName", "不存在", "month", yesterday);
        assertFalse(unknown.getBoolean("success"));
        assertEquals("监控对象不存在", unknown.getString("msg"));
        assertEquals("企业不存在", call("/org/month", "orgName", "不存在", "month", yesterday).getString("msg"));
    }
}
