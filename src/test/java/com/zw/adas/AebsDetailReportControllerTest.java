package com.zw.adas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.common.FastDFSClient;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import stubs.FastDfsStub;
import stubs.PaasCloudStub;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class AebsDetailReportControllerTest extends BaseTest {
    private static final String PATH = "/history/positional/sensor/basic";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private FastDFSClient fastDFSClient;

    private PaasCloudStub paas;

    @BeforeEach
    void load() throws Exception {
        paas = PaasCloudStub.shared();
        FastDfsStub.ensureStarted(Integer.getInteger("fastdfs.stub.port", 22122), Paths.get("target/fastdfs-test"));
        Map<String, String> bind = new HashMap<>();
        bind.put("id", "aebs-v1");
        bind.put("name", "沪A00001");
        bind.put("orgName", "中位科技");
        bind.put("deviceNumber", "D0001");
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of("aebs-v1"), bind);
        List<JSONObject> rows = new ArrayList<>();
        rows.add(position("2024-01-01T08:00:00", 3, 1));
        rows.add(position("2024-01-01T09:00:00", 3, 2));
        rows.add(position("2024-01-01T10:00:00", 5, 1));
        rows.add(position("2024-01-02T10:00:00", 3, 1));
        paas.load(PATH, "list", rows);
        jdbcTemplate.update("DELETE FROM zw_c_offline_export WHERE business_id = 'AEBS_DETAIL'");
    }

    private static JSONObject position(String time, int status, int collision) {
        JSONObject position = new JSONObject();
        position.put("monitorId", "aebs-v1");
        position.put("time", LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toEpochSecond());
        position.put("speed", "60");
        position.put("gpsAttachInfo", "[{\"gpsAttachInfoID\":1},{\"gpsAttachInfoID\":238,\"aebs\":{\"status\":"
            + status + ",\"collision\":" + collision + ",\"space\":0}}]");
        return position;
    }

    @AfterEach
    void clear() {
        paas.clear();
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of("aebs-v1"));
        jdbcTemplate.update("DELETE FROM zw_c_offline_export WHERE business_id = 'AEBS_DETAIL'");
    }

    private MockHttpServletRequestBuilder query(String url) {
        return post(url).with(signedIn()).param("monitorId", "aebs-v1").param("startTime", "2024-01-01 00:00:00")
            .param("endTime", "2024-01-01 23:59:59").param("status", "3");
    }

    @Test
    void listKeepsChosenAebsStatesNewestFirst() throws Exception {
        JSONArray rows = JSONObject.parseObject(mockMvc.perform(query("/adas/aebs/list")).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8)).getJSONArray("obj");
        assertEquals(2, rows.size());
        JSONObject newest = rows.getJSONObject(0);
        assertEquals("2024-01-01 09:00:00", newest.getString("gpsTime"));
        assertEquals("沪A00001", newest.getString("monitorName"));
        assertEquals("系统已准备好且已激活", newest.getString("status"));
        assertEquals("2级（车）", newest.getString("collision"));
        assertEquals("没有预警", newest.getString("space"));
        assertEquals("-", newest.getString("left"));
        assertEquals("非补传", newest.getString("reissue"));
    }

    @Test
    void unknownAebsCodeRefused() throws Exception {
        mockMvc.perform(query("/adas/aebs/list").param("collision", "9")).andExpect(status().isBadRequest());
    }

    @Test
    void exportStoresFileAndRecordsOfflineExport() throws Exception {
        Path root = Files.createTempDirectory("webapp");
        Files.createDirectories(root.resolve("file"));
        MockServletContext webapp = new MockServletContext() {
            @Override
            public String getRealPath(String path) {
                return root + "/";
            }
        };
        mockMvc.perform(query("/adas/aebs/export").session(new MockHttpSession(webapp)))
            .andExpect(status().isOk());
        Map<String, Object> record = null;
        for (int i = 0; i < 100 && record == null; i++) {
            List<Map<String, Object>> records = jdbcTemplate.queryForList(
                "SELECT * FROM zw_c_offline_export WHERE business_id = 'AEBS_DETAIL'");
            record = records.isEmpty() ? null : records.get(0);
            Thread.sleep(100);
        }
        assertEquals(2, record.get("status"));
        assertEquals("admin", record.get("username"));
        assertTrue(record.get("query_condition").toString().contains("aebs-v1"));
        byte[] file = fastDFSClient.downloadFile(record.get("real_path").toString());
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            assertEquals(2, workbook.getSheetAt(0).getLastRowNum());
        }
    }
}
