/*
 * Integration tests drive the terminal-failure endpoints through MockMvc as a signed-in user.
 * Failure counts come from a shared PaasCloud stub, failure events come from a shared
 * Elasticsearch stub, and offline-export records are written to the real database. Before each
 * test, the stub is loaded with failure counts for two vehicles and the export table is cleared of
 * this report's rows. After each test, the stub is cleared, the risk-event index is dropped and
 * those rows are deleted again, so no test depends on what an earlier one left behind.
 */
package com.zw.cb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.adas.utils.elasticsearch.AdasElasticSearchUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import stubs.ElasticsearchStub;
import stubs.PaasCloudStub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class TerminalFailureControllerTest extends BaseTest {
    /**
     * The controller's list query is expected to reach this stub path; load registers rows under
     * it and requests(PATH) reads back the parameters the controller sent.
     */
    private static final String PATH = "/alarm/sichuan/monitor/device/failure/list";

    /**
     * Same layout as the event_time values written into the index, which is why the detail test
     * can expect a newest failureTime of "2024-01-01 00:16:40".
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private PaasCloudStub paas;

    private ElasticsearchStub es;

    @BeforeEach
    void load() throws Exception {
        paas = PaasCloudStub.shared();
        es = ElasticsearchStub.shared();
        // Two rows are loaded: tf-v1 with 2 failures and tf-v2 with 5. The query test asks only
        // for tf-v1 and expects one row holding 2, so the other vehicle's row must not come back.
        paas.load(PATH, "list", Arrays.asList(JSONObject.parseObject("{monitorId:'tf-v1',failureNum:2}"),
            JSONObject.parseObject("{monitorId:'tf-v2',failureNum:5}")));
        // The table is also cleared before each test, so a row left by an aborted run cannot give
        // queryForMap in the export test two matches; queryForMap fails unless exactly one row is
        // found.
        jdbcTemplate.update("DELETE FROM zw_c_offline_export WHERE business_id = 'TERMINAL_FAILURE_RECORD_REPORT'");
    }

    @AfterEach
    void clear() {
        paas.clear();
        es.drop(AdasElasticSearchUtil.RISK_EVENT_INDEX);
        jdbcTemplate.update("DELETE FROM zw_c_offline_export WHERE business_id = 'TERMINAL_FAILURE_RECORD_REPORT'");
    }

    /**
     * Adds the signed-in user, decodes the body as UTF-8 so Chinese messages compare correctly,
     * and parses it as JSON. The HTTP status is not checked, so refusals are read from the body's
     * success and msg fields.
     */
    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    void queryListAsksPaasForChosenVehiclesAndRefusesBadDate() throws Exception {
        // A yyyyMMdd range is accepted and forwarded unchanged; the stub's recorded startDate is
        // checked to be "20240101".
        JSONArray rows = call(post("/cb/terminalFailure/queryList").param("monitorIds", "tf-v1")
            .param("startDate", "20240101").param("endDate", "20240131")).getJSONArray("obj");
        assertEquals(1, rows.size());
        assertEquals(2, rows.getJSONObject(0).getIntValue("failureNum"));
        assertEquals("20240101", paas.requests(PATH).get(0).params.get("startDate"));
        // A hyphenated date gets a success=false body carrying the format message, not an HTTP
        // error.
        JSONObject refused = call(post("/cb/terminalFailure/queryList").param("monitorIds", "tf-v1")
            .param("startDate", "2024-01-01").param("endDate", "20240131"));
        assertFalse(refused.getBoolean("success"));
        assertEquals("时间格式只能是yyyyMMdd", refused.getString("msg"));
    }

    @Test
    void exportRecordsOfflineExport() throws Exception {
        JSONObject result = call(post("/cb/terminalFailure/export").param("monitorIds", "tf-v1,tf-v2")
            .param("startDate", "20240101").param("endDate", "20240131"));
        assertEquals(true, result.getBoolean("success"));
        Map<String, Object> record = jdbcTemplate.queryForMap(
            "SELECT * FROM zw_c_offline_export WHERE business_id = 'TERMINAL_FAILURE_RECORD_REPORT'");
        assertEquals("终端失效统计", record.get("module"));
        // Compared as an exact string, so the stored query condition must keep keys in
        // alphabetical order: endDate, monitorIds, startDate.
        assertEquals("{\"endDate\":\"20240131\",\"monitorIds\":\"tf-v1,tf-v2\",\"startDate\":\"20240101\"}",
            record.get("query_condition"));
    }

    @Test
    void detailScrollsFailureEventsNewestFirst() throws Exception {
        LocalDateTime start = LocalDateTime.of(2024, 1, 1, 0, 0);
        // Writes 1001 matching events one second apart with alternating type codes; all of them
        // must come back, not just a first batch. The last one, i=1000, falls 1000 s after
        // midnight, at 00:16:40, and has an even index, so it gets 296519.
        for (int i = 0; i < 1001; i++) {
            event("e" + i, "D1", "tf-v1", i % 2 == 0 ? "296519" : "296514", start.plusSeconds(i));
        }
        // Three decoys that must not be counted: a different device, a type code outside the two
        // used above, and an event exactly at the endDate bound of 2024-01-02 00:00:00. Expecting
        // 1001 rows means that end bound is excluded.
        event("other-device", "D2", "tf-v1", "296519", start.plusHours(1));
        event("other-type", "D1", "tf-v1", "296513", start.plusHours(1));
        event("too-late", "D1", "tf-v1", "296519", start.plusDays(1));
        JSONArray rows = call(post("/cb/terminalFailure/detail").param("deviceNumber", "D1").param("monitorId", "tf-v1")
            .param("startDate", "2024-01-01 00:00:00").param("endDate", "2024-01-02 00:00:00")).getJSONArray("obj");
        assertEquals(1001, rows.size());
        // Newest first: row 0 is i=1000 (code 296519), named 终端主机失效, and row 1 is i=999 (code
        // 296514), named 驾驶员行为监测功能失效.
        assertEquals("2024-01-01 00:16:40", rows.getJSONObject(0).getString("failureTime"));
        assertEquals("终端主机失效", rows.getJSONObject(0).getString("eventName"));
        assertEquals("驾驶员行为监测功能失效", rows.getJSONObject(1).getString("eventName"));
        // The stub must report no open scroll contexts once the detail request has returned.
        assertEquals(0, es.openScrolls());
    }

    /**
     * Stores one document, keyed by id, in the risk-event index using the snake_case field names
     * the detail query filters on.
     */
    private void event(String id, String deviceNo, String vehicleId, String type, LocalDateTime time) {
        Map<String, Object> event = new HashMap<>();
        event.put("id", id);
        event.put("device_no", deviceNo);
        event.put("vehicle_id", vehicleId);
        event.put("event_type", type);
        event.put("event_time", TIME.format(time));
        es.put(AdasElasticSearchUtil.RISK_EVENT_INDEX, id, event);
    }
}
