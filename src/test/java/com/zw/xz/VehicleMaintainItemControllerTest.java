/*
 * Tests the maintenance item catalogue endpoints: adding with a duplicate-name check, editing,
 * deleting, the name-availability check, paged search and xlsx export. The table is emptied before
 * each test, so every name starts unused. Rows are looked up with flag = 1, and a deleted item's
 * name stops counting as taken.
 */
package com.zw.xz;

import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.io.ByteArrayInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class VehicleMaintainItemControllerTest extends BaseTest {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void clean() {
        // Emptying the table before each test keeps duplicate checks and totals independent of
        // earlier tests.
        jdbcTemplate.update("DELETE FROM zw_m_maintain_item");
    }

    /**
     * Same JSON round trip as the other controller tests: signs in, reads UTF-8, parses the body.
     */
    private JSONObject call(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request)
        throws Exception {
        String body = mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
        return JSONObject.parseObject(body);
    }

    /**
     * Model, part number and units are fixed; only the name and price vary per item.
     */
    private JSONObject add(String item, String price) throws Exception {
        return call(post("/vehicle/maintain/items").param("item", item).param("model", "M1")
            .param("partNumber", "P-1").param("units", "个").param("price", price));
    }

    /**
     * queryForObject throws unless exactly one flag = 1 row has the name, so this relies on live
     * names being unique.
     */
    private String idOf(String item) {
        return jdbcTemplate.queryForObject("SELECT id FROM zw_m_maintain_item WHERE item = ? AND flag = 1",
            String.class, item);
    }

    @Test
    void addRefusesDuplicateName() throws Exception {
        // The second add must be refused with its message; the username query has no flag filter,
        // and queryForObject would throw on two rows, so it also shows the refused add inserted
        // nothing.
        assertTrue(add("机油", "12.5").getBoolean("success"));
        JSONObject second = add("机油", "13");
        assertFalse(second.getBoolean("success"));
        assertEquals("维保项目已存在", second.getString("msg"));
        assertEquals("admin", jdbcTemplate.queryForObject(
            "SELECT create_data_username FROM zw_m_maintain_item WHERE item = '机油'", String.class));
    }

    @Test
    void editKeepsOwnNameAndRefusesAnother() throws Exception {
        add("机油", "12.5");
        add("刹车片", "80");
        String id = idOf("机油");
        // Saving an item under its own name must pass, so the duplicate check has to skip the row
        // being edited; the price reads back as the string "15".
        assertTrue(call(post("/vehicle/maintain/items/edit").param("id", id).param("item", "机油")
            .param("price", "15")).getBoolean("success"));
        assertEquals("15", jdbcTemplate.queryForObject(
            "SELECT price FROM zw_m_maintain_item WHERE id = ?", String.class, id));
        // Renaming to another live item's name must be refused.
        assertFalse(call(post("/vehicle/maintain/items/edit").param("id", id).param("item", "刹车片")
            .param("price", "15")).getBoolean("success"));
    }

    @Test
    void deleteAndCheckItem() throws Exception {
        add("机油", "12.5");
        String id = idOf("机油");
        // Without an id the result is true because the name is taken; with the item's own id it is
        // false, and after deleting the item it is false too.
        assertTrue(call(post("/vehicle/maintain/items/checkItem").param("item", "机油"))
            .getJSONObject("obj").getBoolean("result"));
        assertFalse(call(post("/vehicle/maintain/items/checkItem").param("item", "机油").param("id", id))
            .getJSONObject("obj").getBoolean("result"));
        assertTrue(call(delete("/vehicle/maintain/items/" + id)).getBoolean("success"));
        assertFalse(call(post("/vehicle/maintain/items/checkItem").param("item", "机油"))
            .getJSONObject("obj").getBoolean("result"));
    }

    @Test
    void listIsPagedAndSearched() throws Exception {
        add("机油", "1");
        add("机油滤芯", "2");
        add("刹车片", "3");
        // The search matches both 机油 and 机油滤芯 but not 刹车片, so totalRecords is 2 while a page of
        // size 1 returns one record.
        JSONObject page = call(get("/vehicle/maintain/items/list").param("page", "1").param("limit", "1")
            .param("simpleQueryParam", "机油"));
        assertEquals(2, page.getIntValue("totalRecords"));
        assertEquals(1, page.getJSONArray("records").size());
    }

    @Test
    void exportGivesXlsxWithItems() throws Exception {
        add("机油", "12.5");
        byte[] bytes = mockMvc.perform(get("/vehicle/maintain/items/export").with(signedIn())).andReturn()
            .getResponse().getContentAsByteArray();
        // Row 0 holds the header; row 1 is the only item, with its price written as a number in
        // the fifth column.
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(bytes))) {
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals("维保项目", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("机油", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals(12.5, sheet.getRow(1).getCell(4).getNumericCellValue());
        }
    }
}
