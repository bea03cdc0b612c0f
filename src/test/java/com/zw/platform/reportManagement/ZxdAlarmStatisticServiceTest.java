/*
 * Covers the service for alarm statistic request messages from an 809 platform. It uploads report
 * files to a FastDFS stub, lists messages and details, replaces and deletes a file, sends the
 * acknowledgement over the 809 channel and exports. The stub is started once for the class. Each
 * test inserts a platform setting and one request message, and keeps the generated id in msgId.
 * Cleanup deletes detail rows before the messages and the setting. The main test runs its steps in
 * one order, because each reads what the previous one stored.
 */
package com.zw.platform.reportManagement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.common.FastDFSClient;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticUpdateForm;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticUploadForm;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticDetailDTO;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticMsgDTO;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticMsgQuery;
import com.zw.platform.service.reportManagement.ZxdAlarmStatisticService;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import stubs.FastDfsStub;

import java.nio.file.Paths;
import java.time.LocalDateTime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ZxdAlarmStatisticServiceTest extends BaseTest {
    @Autowired
    private ZxdAlarmStatisticService zxdService;

    @Autowired
    private FastDFSClient fastDFSClient;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Id of the request message inserted for the current test; every uploaded detail hangs under
     * it.
     */
    private Long msgId;

    @Autowired
    private ServerParamList serverParamList;

    @BeforeAll
    static void startStubs() {
        // The port comes from the fastdfs.stub.port system property, defaulting to 22122, and
        // stored files go under target/fastdfs-test.
        FastDfsStub.ensureStarted(Integer.getInteger("fastdfs.stub.port", 22122), Paths.get("target", "fastdfs-test"));
    }

    @BeforeEach
    void rows() {
        // Clears leftovers first so the lookup by platform id below finds exactly one message.
        clean();
        jdbcTemplate.update("INSERT INTO zw_m_809_setting (id, platform_name, ip, center_id, server_status, branch_status,"
            + " flag) VALUES ('t-zxd', '深圳车险平台', '127.0.0.1', 5566, 1, 1, 1)");
        jdbcTemplate.update("INSERT INTO zw_m_alarm_statistic_msg (req_time, platform_id, start_time, end_time)"
            + " VALUES (NOW(), 't-zxd', 1764518400, 1767196799)");
        // The id is generated by the database, so it is read back by platform id.
        msgId = jdbcTemplate.queryForObject("SELECT id FROM zw_m_alarm_statistic_msg WHERE platform_id = 't-zxd'",
            Long.class);
    }

    @AfterEach
    void clean() {
        // Details go first because they are found through the messages' ids.
        jdbcTemplate.update("DELETE FROM zw_m_alarm_statistic_detail WHERE msg_id IN "
            + "(SELECT id FROM zw_m_alarm_statistic_msg WHERE platform_id = 't-zxd')");
        jdbcTemplate.update("DELETE FROM zw_m_alarm_statistic_msg WHERE platform_id = 't-zxd'");
        jdbcTemplate.update("DELETE FROM zw_m_809_setting WHERE id = 't-zxd'");
    }

    @Test
    void uploadedFilesAreListedReplacedAndSentUpAsTheAck() throws Exception {
        AlarmStatisticUploadForm upload = new AlarmStatisticUploadForm();
        upload.setMsgId(msgId);
        upload.setFile(new MockMultipartFile("file", "report.pdf", null, "first".getBytes()));
        upload.setReportType(1);
        upload.setCompanyName("中位科技");
        upload.setCompanyCode("ZW01");
        upload.setFileType(2);
        zxdService.addStatisticDetail(upload);

        PageGridBean messages = zxdService.listAlarmStatisticReqMsg(new AlarmStatisticMsgQuery());
        // Other messages may exist, so the one for msgId is picked from the page; before any
        // acknowledgement its ack time shows "-".
        AlarmStatisticMsgDTO message = (AlarmStatisticMsgDTO) messages.getRecords().stream()
            .filter(m -> ((AlarmStatisticMsgDTO) m).getId().equals(msgId.toString())).findFirst().orElse(null);
        assertEquals("深圳车险平台", message.getPlatformName());
        assertEquals(1, message.getFileNum());
        assertEquals("-", message.getAckTime());

        AlarmStatisticDetailDTO detail =
            (AlarmStatisticDetailDTO) zxdService.listDetail(msgId, new AlarmStatisticMsgQuery()).getRecords().get(0);
        // The URL ends with an "?n=" suffix carrying the uploaded name; the part before '?' is the
        // path known to the file store.
        assertTrue(detail.getFileUrl().endsWith("?n=report.pdf"));
        String oldPath = jdbcTemplate.queryForObject("SELECT file_url FROM zw_m_alarm_statistic_detail WHERE msg_id = ?",
            String.class, msgId).split("\\?")[0];

        AlarmStatisticUpdateForm update = new AlarmStatisticUpdateForm();
        update.setId(Long.valueOf(detail.getId()));
        update.setFile(new MockMultipartFile("file", "report2.pdf", null, "second".getBytes()));
        update.setReportType(1);
        update.setCompanyName("中位科技");
        update.setCompanyCode("ZW01");
        update.setFileType(2);
        zxdService.updateStatisticDetail(update);
        assertTrue(zxdService.getDetailById(update.getId()).getFileUrl().endsWith("?n=report2.pdf"));
        // Replacing the file removes the old stored file, so downloading the old path gives null.
        assertNull(fastDFSClient.downloadFile(oldPath));

        // the 809 link channel, held in memory: what the service writes to it is what goes up
        EmbeddedChannel link = new EmbeddedChannel();
        // The current channel is saved and restored in finally, so later code keeps the channel it
        // had, or none.
        Channel previous = WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809());
        WebSubscribeManager.getInstance().putChannel(serverParamList.getServerId809(), link);
        try {
            zxdService.sendAlarmStatisticMsgAck(msgId);
        } finally {
            if (previous == null) {
                WebSubscribeManager.getInstance().removeChannel(serverParamList.getServerId809());
            } else {
                WebSubscribeManager.getInstance().putChannel(serverParamList.getServerId809(), previous);
            }
        }
        // The outbound message is turned into JSON to read its fields; msgID 0x1400 and the
        // platform id mark it as this ack.
        JSONObject sent = (JSONObject) JSON.toJSON(link.readOutbound());
        assertEquals(0x1400, sent.getJSONObject("desc").getIntValue("msgID"));
        assertEquals("t-zxd", sent.getJSONObject("desc").getString("t809PlatId"));
        JSONObject file = sent.getJSONObject("data").getJSONObject("msgBody").getJSONObject("data")
            .getJSONArray("fileList").getJSONObject(0);
        // urlLength must equal the length of the URL that is sent.
        assertEquals(file.getString("url").length(), file.getIntValue("urlLength"));
        // Sending the ack records the current user as the last acknowledger.
        assertEquals(ADMIN, jdbcTemplate.queryForObject(
            "SELECT ack_username_last FROM zw_m_alarm_statistic_msg WHERE id = ?", String.class, msgId));

        // After the delete, lookup by id returns null.
        zxdService.deleteStatisticDetail(update.getId());
        assertNull(zxdService.getDetailById(update.getId()));
    }

    @Test
    void exportOfAMonthWithoutRequestsSaysNothingToExport() {
        AlarmStatisticMsgQuery query = new AlarmStatisticMsgQuery();
        // No request messages exist in this month, so export fails with the nothing-to-export
        // message.
        query.setQueryStartTime(LocalDateTime.of(2000, 1, 1, 0, 0));
        query.setQueryEndTime(LocalDateTime.of(2000, 1, 31, 23, 59, 59));
        JsonResultBean result = zxdService.export(query);
        assertFalse(result.isSuccess());
        assertEquals("无数据可以导出", result.getMsg());
    }
}
