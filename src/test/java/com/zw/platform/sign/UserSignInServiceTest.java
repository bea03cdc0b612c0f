/*
 * Tests user sign-in and sign-out. The cases are ordinary sign-in with a ten-second guard held in
 * Redis, the monthly summary page and its search, per-event details and Excel export, face-matched
 * sign-in, and a once-per-day reminder. Face matching uses pictures in a FastDFS stub and a
 * face-match stub. clean() runs before and after each test and removes the current user's sign
 * rows, the time guard, the month flag and the daily remind key. The month used for queries and
 * keys is the current year and month as a yyyyMM number.
 */
package com.zw.platform.sign;

import com.zw.BaseTest;
import com.zw.common.FastDFSClient;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.sign.UserSignInDto;
import com.zw.platform.domain.sign.query.FaceMatchQuery;
import com.zw.platform.domain.sign.query.UserSignInDetailQuery;
import com.zw.platform.domain.sign.query.UserSignInQuery;
import com.zw.platform.dto.sign.UserSignInDetailDto;
import com.zw.platform.service.sign.UserSignInService;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import stubs.FaceMatchStub;
import stubs.FastDfsStub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UserSignInServiceTest extends BaseTest {
    @Autowired
    private UserSignInService userSignInService;

    @Autowired
    private UserService userService;

    @Autowired
    private FastDFSClient fastDFSClient;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private String uuid;

    private String orgId;

    /**
     * Takes today's ISO date, drops the dashes and keeps the first six digits, so "YYYY-MM-DD"
     * becomes the number YYYYMM.
     */
    private final int month = Integer.parseInt(LocalDate.now().toString().replace("-", "").substring(0, 6));

    @BeforeEach
    void clean() {
        uuid = userService.getCurrentUserUuid();
        orgId = userService.getCurrentUserOrg().getUuid();
        // Both the month rows and the detail rows are keyed by user_dn, which holds the user's
        // uuid.
        jdbcTemplate.update("DELETE FROM zw_m_user_sign_in WHERE user_dn = ?", uuid);
        jdbcTemplate.update("DELETE FROM zw_m_user_sign_in_detail WHERE user_dn = ?", uuid);
        RedisHelper.delete(RedisKeyEnum.USER_SIGN_TIME_CONTROL.of(uuid));
        RedisHelper.delete(RedisKeyEnum.USER_SIGN_MONTH_FLAG.of(orgId, uuid, month));
        // The remind key is per day, named by today's compact date, so remind() can succeed again
        // after this delete.
        RedisHelper.delete(RedisKeyEnum.USER_SIGN_REMIND.of(uuid, LocalDate.now().toString().replace("-", "")));
    }

    @AfterEach
    void tearDown() {
        clean();
    }

    @Test
    void signInThenOutGivesTheMonthRowItsDetailsAndExport() throws Exception {
        // 1 signs in; the month row later shows one sign-in and one sign-out, so the 0 calls sign
        // out.
        JsonResultBean in = userSignInService.signInOutOrdinary(1);
        assertTrue(in.isSuccess());
        assertEquals("签到成功，5秒后返回!", in.getMsg());
        // the 10-second guard
        assertFalse(userSignInService.canSigIn().isSuccess());
        // A second call inside the guard period is refused.
        JsonResultBean again = userSignInService.signInOutOrdinary(0);
        assertFalse(again.isSuccess());
        assertEquals("10秒内只能签到/签退一次", again.getMsg());
        // Deleting the guard key lifts the guard at once, so the sign-out can follow without
        // waiting.
        RedisHelper.delete(RedisKeyEnum.USER_SIGN_TIME_CONTROL.of(uuid));
        assertTrue(userSignInService.canSigIn().isSuccess());
        assertTrue(userSignInService.signInOutOrdinary(0).isSuccess());

        UserSignInQuery query = new UserSignInQuery();
        query.setOrgId(orgId);
        query.setMonth(month);
        // real name search: the user's uuid is what the rows hold
        query.setSimpleQueryParam("管理");
        PageGridBean page = userSignInService.page(query);
        assertEquals(1, page.getTotalRecords());
        UserSignInDto row = (UserSignInDto) page.getRecords().get(0);
        // The month row counts the one sign-in and the one sign-out.
        assertEquals(1L, row.getSignInCount());
        assertEquals(1L, row.getSignOutCount());
        assertEquals(ADMIN, row.getUsername());
        assertEquals(userService.getCurrentUserOrg().getName(), row.getOrgName());
        query.setSimpleQueryParam("nobody-by-this-name");
        assertEquals(0, userSignInService.page(query).getRecords().size());

        UserSignInDetailQuery detailQuery = new UserSignInDetailQuery();
        detailQuery.setUserDn(uuid);
        detailQuery.setMonth(month);
        // One detail row for each call that succeeded.
        List<?> details = userSignInService.detail(detailQuery).getRecords();
        assertEquals(2, details.size());
        assertEquals(ADMIN, ((UserSignInDetailDto) details.get(0)).getUsername());

        query.setSimpleQueryParam(null);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The export writes an .xlsx into the response body: the header row starts with the name
        // column, and the first data row holds the user name in its second column.
        userSignInService.exportUserSign(query, response);
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            Sheet sheet = workbook.getSheetAt(0);
            assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals(ADMIN, sheet.getRow(1).getCell(1).getStringCellValue());
        }
    }

    @Test
    void faceSignInScoresTheTwoStoredPictures() throws Exception {
        // Makes sure the face-match stub is running before the service calls it.
        FaceMatchStub.shared();
        FastDfsStub.ensureStarted(Integer.getInteger("fastdfs.stub.port", 22122), Paths.get("target", "fastdfs-test"));
        // The two white uploads are the same 32x32 picture, and the black one differs from both.
        String head = fastDFSClient.uploadFile(new ByteArrayInputStream(picture(Color.WHITE)), 0, "head.png");
        String same = fastDFSClient.uploadFile(new ByteArrayInputStream(picture(Color.WHITE)), 0, "photo.png");
        String other = fastDFSClient.uploadFile(new ByteArrayInputStream(picture(Color.BLACK)), 0, "other.png");

        FaceMatchQuery query = new FaceMatchQuery();
        query.setHeadShotUrl(fastDFSClient.getWebAccessUrl(head));
        query.setPhotoUrl(fastDFSClient.getWebAccessUrl(other));
        query.setType(1);
        // Comparing the white head shot with the black photo scores too low, so the sign-in fails.
        JsonResultBean low = userSignInService.signInOutByFace(query);
        assertEquals("签到失败，人脸比对相似度过低！", low.getMsg());

        // The raw stored path is passed here instead of a web URL and still works; identical
        // pictures are expected to score 100 on the category 1 detail row.
        query.setPhotoUrl(same);
        assertTrue(userSignInService.signInOutByFace(query).isSuccess());
        assertEquals(100.0f, jdbcTemplate.queryForObject(
            "SELECT face_compare_result FROM zw_m_user_sign_in_detail WHERE user_dn = ? AND category = 1", Float.class,
            uuid));

        // A path that is not in the store makes fetching the photo fail.
        query.setPhotoUrl("group1/M00/00/00/missing.png");
        assertEquals("获取拍照照片失败！", userSignInService.signInOutByFace(query).getMsg());
    }

    @Test
    void remindOncePerDay() {
        // The first remind of the day succeeds and a second on the same day is refused.
        assertTrue(userSignInService.remind().isSuccess());
        assertFalse(userSignInService.remind().isSuccess());
    }

    /**
     * Fills a 32x32 RGB image with one color and encodes it as PNG bytes.
     */
    private static byte[] picture(Color color) throws Exception {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 32, 32);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
