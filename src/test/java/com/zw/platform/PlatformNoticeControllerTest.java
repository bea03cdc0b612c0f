/*
 * Tests platform notices through their HTTP endpoints: add, list, edit, delete and export. The
 * Redis caches are checked too, along with their rebuild on startup. Every title gets this
 * instance's token appended. Lookups, cleanup and the customized list filter on that suffix, so
 * other runs sharing the database are ignored. Notice type 0 targets all organisations and is kept
 * under the ALL key. Type 1 keeps a list of organisation ids under the ORGANIZATION key. A FastDFS
 * stub backed by a local directory stores the exported workbook, which the test reads back from
 * disk.
 */
package com.zw.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.service.notice.impl.PlatformNoticeServiceImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import stubs.FastDfsStub;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class PlatformNoticeControllerTest extends BaseTest {
    /**
     * Organisation ids for the current user's company and its branch; NewTreeServiceTest reuses
     * them.
     */
    static final String TOP = "6b1c4bd4-6d8d-4b38-9a5a-4f0c1b2a0001";
    static final String CHILD = "6b1c4bd4-6d8d-4b38-9a5a-4f0c1b2a0002";
    /**
     * The stub writes files under this directory, and the export test resolves real_path against
     * it.
     */
    static final Path FASTDFS = Paths.get("target/fastdfs-test").toAbsolutePath();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private PlatformNoticeServiceImpl noticeService;

    /**
     * ensureStarted runs once per test class, on the port given by fastdfs.stub.port or 22122 by
     * default.
     */
    @BeforeAll
    static void startFastDfs() {
        FastDfsStub.ensureStarted(Integer.getInteger("fastdfs.stub.port", 22122), FASTDFS);
    }

    /**
     * 标题带本次运行的标记, 与同库的其他运行互不干扰
     */
    private final String token = java.util.UUID.randomUUID().toString().substring(0, 8);

    /**
     * Redis keys are deleted per notice id before the rows go, because the ids can only be found
     * while the rows still exist.
     */
    @AfterEach
    void clean() {
        for (String id : jdbcTemplate.queryForList("SELECT id FROM zw_m_platform_notice WHERE title LIKE ?",
            String.class, "%" + token)) {
            RedisHelper.delete(RedisKeyEnum.PLATFORM_NOTICE_ALL.of(id));
            RedisHelper.delete(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of(id));
        }
        jdbcTemplate.update("DELETE FROM zw_m_platform_notice WHERE title LIKE ?", "%" + token);
        // All admin export records for this module are deleted, not only the ones made by this
        // run.
        jdbcTemplate.update("DELETE FROM zw_c_offline_export WHERE module = '公告管理' AND username = 'admin'");
    }

    /**
     * Every request is signed in, and the response body is parsed as JSON whatever the status
     * code.
     */
    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * The token is appended to the title, and the expiry is one day ahead in yyyy-MM-dd HH:mm:ss.
     * informOrgId is sent only when orgs is not null.
     */
    private JSONObject add(String title, int type, String orgs) throws Exception {
        MockHttpServletRequestBuilder request = post("/v/platform/notice/add").param("title", title + token)
            .param("content", title + "内容").param("type", String.valueOf(type))
            .param("expiredTime", LocalDateTime.now().plusDays(1).format(DateTimeFormatter.ofPattern(
                "yyyy-MM-dd HH:mm:ss")));
        return call(orgs == null ? request : request.param("informOrgId", orgs));
    }

    /**
     * Matches the full title, including the token.
     */
    private String idOf(String title) {
        return jdbcTemplate.queryForObject("SELECT id FROM zw_m_platform_notice WHERE title = ?", String.class,
            title + token);
    }

    private JSONArray customizedTitles() throws Exception {
        JSONArray notices = call(get("/v/platform/notice/customized")).getJSONArray("obj");
        JSONArray titles = new JSONArray();
        // Only titles of this run are kept, so notices from other runs do not change the counts.
        notices.stream().map(n -> ((JSONObject) n).getString("title")).filter(t -> t.endsWith(token))
            .forEach(titles::add);
        return titles;
    }

    @Test
    void noticesReachTheOrganisationsAndSurviveARestart() throws Exception {
        assertTrue(add("全部公告", 0, null).getBoolean("success"));
        assertTrue(add("分公司公告", 1, CHILD + ",other-org").getBoolean("success"));
        String allId = idOf("全部公告");
        String orgId = idOf("分公司公告");
        // The ALL key holds the notice's own id as its value.
        assertEquals(allId, RedisHelper.getString(RedisKeyEnum.PLATFORM_NOTICE_ALL.of(allId)));
        // 通知的企业: 当前用户的企业中被选中的 + 发布者企业
        assertEquals(java.util.Arrays.asList(CHILD, TOP),
            RedisHelper.getList(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of(orgId)));
        // Both notices show up in the customized view.
        assertEquals(2, customizedTitles().size());

        JSONObject page = call(get("/v/platform/notice/list").param("page", "1").param("limit", "10")
            .param("simpleQueryParam", "分公司公告" + token));
        assertEquals(1, page.getLongValue("totalRecords"));
        assertEquals("分公司公告", page.getJSONArray("records").getJSONObject(0).getString("title").replace(token, ""));

        // 重启后由 initCache 重建缓存
        RedisHelper.deleteScanKeys(RedisKeyEnum.PLATFORM_NOTICE_ALL.of("*"));
        RedisHelper.deleteScanKeys(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of("*"));
        assertEquals(0, customizedTitles().size());
        // initCache rebuilds both kinds of key from the stored rows, and both notices are visible
        // again.
        noticeService.initCache();
        assertEquals(2, customizedTitles().size());

        // 改为全部企业: 旧的企业key删除, 改写全部key
        assertTrue(call(post("/v/platform/notice/edit").param("id", orgId).param("title", "分公司公告" + token)
            .param("content", "改").param("type", "0").param("expiredTime", LocalDateTime.now().plusDays(2)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))).getBoolean("success"));
        assertFalse(RedisHelper.isContainsKey(RedisKeyEnum.PLATFORM_NOTICE_ORGANIZATION.of(orgId)));
        assertTrue(RedisHelper.isContainsKey(RedisKeyEnum.PLATFORM_NOTICE_ALL.of(orgId)));

        // One notice is deleted by path and the other by the ids form parameter, which covers both
        // delete endpoints.
        assertTrue(call(delete("/v/platform/notice/" + allId)).getBoolean("success"));
        assertTrue(call(post("/v/platform/notice/delete").param("ids", orgId)).getBoolean("success"));
        assertEquals(0, customizedTitles().size());
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_m_platform_notice WHERE title LIKE ?",
            Integer.class, "%" + token));
    }

    @Test
    void refusesNoticeWithoutOrganisationsAndDeleteWithoutIds() throws Exception {
        // Type 1 without informOrgId is refused, and the count check proves no row was written.
        JSONObject result = add("无企业", 1, null);
        assertFalse(result.getBoolean("success"));
        assertEquals("企业不能为空", result.getString("msg"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_m_platform_notice WHERE title LIKE ?",
            Integer.class, "%" + token));
        // A blank ids value is refused just like a missing one.
        JSONObject delete = call(post("/v/platform/notice/delete").param("ids", " "));
        assertFalse(delete.getBoolean("success"));
        assertEquals("id不能为空！", delete.getString("msg"));
    }

    @Test
    void exportStoresTheWorkbookThroughFastDfs() throws Exception {
        // Adds a notice so the exported sheet contains at least this run's title.
        add("导出公告", 0, null);
        assertTrue(call(post("/v/platform/notice/export")).getBoolean("success"));
        Map<String, Object> record = jdbcTemplate.queryForMap("SELECT * FROM zw_c_offline_export WHERE module = "
            + "'公告管理' AND username = 'admin' ORDER BY create_date_time DESC LIMIT 1");
        // Status 2 and business_id LOCAL_EXPORT are the values expected for a finished local
        // export; the newest record is the one checked.
        assertEquals(2, ((Number) record.get("status")).intValue());
        assertEquals("LOCAL_EXPORT", record.get("business_id"));
        assertEquals("admin", record.get("username"));
        Path stored = FASTDFS.resolve(record.get("real_path").toString());
        // The size recorded in the table must equal the size of the file the stub stored.
        assertEquals(((Number) record.get("file_size")).longValue(), Files.size(stored));
        try (org.apache.poi.xssf.usermodel.XSSFWorkbook workbook =
                 new org.apache.poi.xssf.usermodel.XSSFWorkbook(Files.newInputStream(stored))) {
            org.apache.poi.ss.usermodel.Sheet sheet = workbook.getSheetAt(0);
            StringBuilder cells = new StringBuilder();
            // All cells are joined with '|' so a single contains check covers the whole first
            // sheet.
            sheet.forEach(row -> row.forEach(cell -> cells.append(cell.toString()).append('|')));
            assertTrue(cells.toString().contains("导出公告" + token), cells.toString());
        }
    }
}
