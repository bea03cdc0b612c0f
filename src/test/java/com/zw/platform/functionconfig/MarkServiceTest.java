/*
 * Exercises importing marks from an Excel sheet and looking them up by id, against the database
 * and Redis. Each test builds an in-memory .xlsx with xlsx(), whose first row is always HEADER,
 * and passes it to importMarks with a coordinate-system code. The tests cover stored and defaulted
 * fields, an update when the same name is imported again, per-row error messages kept in the
 * import error store, and rejection of an unknown coordinate system or a wrong header. Cleanup
 * removes fence rows first, because it finds them through the marker ids, then the markers and the
 * error key.
 */
package com.zw.platform.functionconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zw.BaseTest;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.functionconfig.Mark;
import com.zw.platform.service.functionconfig.MarkService;
import com.zw.platform.util.excel.ImportErrorUtil;
import com.zw.platform.util.imports.lock.ImportModule;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MarkServiceTest extends BaseTest {
    /**
     * Column order of the sheet: name, longitude, latitude, type, icon, description; a first row
     * that differs gets the wrong-template message.
     */
    private static final String[] HEADER = {"标注名称", "经度", "纬度", "类型", "图标", "说明"};

    @Autowired
    private MarkService markService;

    @Autowired
    private UserService userService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @AfterEach
    void clean() {
        // Must run before the marker delete, because the subquery reaches the fence rows through
        // the markers' ids.
        jdbcTemplate.update("DELETE FROM zw_m_fence_info WHERE shape IN (SELECT id FROM zw_m_marker WHERE name LIKE 't-%')");
        jdbcTemplate.update("DELETE FROM zw_m_marker WHERE name LIKE 't-%'");
        RedisHelper.delete(ImportErrorUtil.getErrorKey(ImportModule.FENCE_MARK));
    }

    @Test
    void importStoresGoodRowsAndFindsThemById() throws Exception {
        // The second row leaves type and icon blank to check the defaults; coordinate-system code
        // 0 is accepted.
        JsonResultBean result = markService.importMarks(xlsx(new String[] {"t-站点", "106.55", "29.56", "线路点", "第二种",
            "说明"}, new String[] {"t-仓库", "106.6", "29.6", "", "", ""}), 0);
        assertTrue(result.isSuccess());
        String id = jdbcTemplate.queryForObject("SELECT id FROM zw_m_marker WHERE name = 't-站点'", String.class);
        Mark mark = markService.findMarkById(id);
        assertEquals("线路点", mark.getType());
        // The named icon in the first row is expected as 1, while the blank icon below is expected
        // as 0.
        assertEquals(1, mark.getMarkIcon());
        assertEquals(106.55, mark.getLongitude());
        // The mark's group name is expected to be the importing user's organisation name.
        assertEquals(userService.getCurrentUserOrg().getName(), mark.getGroupName());
        Mark defaulted = markService.findMarkById(
            jdbcTemplate.queryForObject("SELECT id FROM zw_m_marker WHERE name = 't-仓库'", String.class));
        assertEquals("普通标记", defaulted.getType());
        assertEquals(0, defaulted.getMarkIcon());
        // Each imported mark gets exactly one fence row whose shape is the mark id and whose type
        // is 'zw_m_marker'.
        assertEquals(1, (int) jdbcTemplate.queryForObject(
            "SELECT COUNT(*) FROM zw_m_fence_info WHERE shape = ? AND type = 'zw_m_marker'", Integer.class, id));

        // the same name again: the mark is updated under its id, no second fence row
        assertTrue(markService.importMarks(xlsx(new String[] {"t-站点", "106.7", "29.7", "", "", ""}), 0).isSuccess());
        // Longitude moves from 106.55 to 106.7 while the id stays the same.
        assertEquals(106.7, markService.findMarkById(id).getLongitude());
        assertEquals(1, (int) jdbcTemplate.queryForObject(
            "SELECT COUNT(*) FROM zw_m_fence_info WHERE shape = ?", Integer.class, id));
    }

    @Test
    void badRowsGoToTheImportErrorStoreAndNothingIsStored() throws Exception {
        // Code 3 passes the coordinate-system check, unlike 5 in the next test, so this failure
        // comes from the rows themselves.
        JsonResultBean result = markService.importMarks(xlsx(new String[] {"t-好", "106.55", "29.56", "", "", ""},
            new String[] {"t-坏经度", "abc", "29.56", "", "", ""},
            new String[] {"t-名称太长太长太长太长", "106.55", "29.56", "", "", ""},
            new String[] {"t-境外", "2.35", "48.85", "", "", ""}), 3);
        assertFalse(result.isSuccess());
        JSONArray errors = JSON.parseArray(RedisHelper.getString(ImportErrorUtil.getErrorKey(ImportModule.FENCE_MARK)));
        // One error entry per data row, the good row included with a null message; the name row
        // fails because "t-" plus ten characters makes 12, over the limit of 10.
        assertEquals(4, errors.size());
        assertEquals(null, errors.getJSONObject(0).getString("errorMsg"));
        assertEquals("经度不是正确的数字", errors.getJSONObject(1).getString("errorMsg"));
        assertEquals("标注名称长度不能超过10位", errors.getJSONObject(2).getString("errorMsg"));
        assertEquals("经纬度不合法(不在中国境内)", errors.getJSONObject(3).getString("errorMsg"));
        // A single bad row stops the whole import, so even the good row is not stored.
        assertEquals(0, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_m_marker WHERE name LIKE 't-%'",
            Integer.class));
    }

    @Test
    void rejectsUnknownCoordinateSystemAndWrongTemplate() throws Exception {
        // Code 5 is refused with this message even though the sheet holds only the header row.
        assertEquals("未知坐标系", markService.importMarks(xlsx(), 5).getMsg());
        XSSFWorkbook workbook = new XSSFWorkbook();
        // A header with a single cell does not match HEADER.
        workbook.createSheet().createRow(0).createCell(0).setCellValue("名称");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        assertEquals("导入模板不正确！",
            markService.importMarks(new MockMultipartFile("file", "m.xlsx", null, out.toByteArray()), 0).getMsg());
    }

    /**
     * Writes HEADER and then each given row, one string cell per value, and wraps the bytes as an
     * uploaded file; with no rows the sheet holds only the header.
     */
    private static MockMultipartFile xlsx(String[]... rows) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            String[][] all = new String[rows.length + 1][];
            all[0] = HEADER;
            // The rows are shifted down by one so index 0 stays the header.
            System.arraycopy(rows, 0, all, 1, rows.length);
            for (int i = 0; i < all.length; i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < all[i].length; j++) {
                    row.createCell(j).setCellValue(all[i][j]);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            return new MockMultipartFile("file", "marks.xlsx", null, out.toByteArray());
        }
    }
}
