/*
 * Tests the AEBS detail report list and its offline export against a PaaS stub, a FastDFS stub,
 * Redis and the offline-export table. load() seeds a monitor hash, four position rows under PATH
 * and empties the AEBS_DETAIL export rows, and clear() undoes all three. The list tests post the
 * query built by query(). The export test also opens a STOMP session on the broker channels to
 * catch the export-ready push, reads the export row through exportRecord() and downloads the
 * workbook from FastDFS. It then checks that no core thread of the task pool keeps an
 * authentication. A last test feeds unparsable history and expects the export to be recorded as
 * failed.
 */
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
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.messaging.SessionConnectedEvent;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

class AebsDetailReportControllerTest extends BaseTest {
    /**
     * Stub path that both load() and the failure test fill with position rows.
     */
    private static final String PATH = "/history/positional/sensor/basic";

    /**
     * Session id put on every STOMP frame and used to filter outbound messages down to this
     * session.
     */
    private static final String WS_SESSION = "ws-aebs-export";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private FastDFSClient fastDFSClient;

    @Autowired
    private ThreadPoolTaskExecutor taskExecutor;

    @Autowired
    @Qualifier("clientInboundChannel")
    private SubscribableChannel clientInboundChannel;

    @Autowired
    @Qualifier("clientOutboundChannel")
    private SubscribableChannel clientOutboundChannel;

    @Autowired
    private ApplicationEventPublisher publisher;

    private PaasCloudStub paas;

    @BeforeEach
    void load() throws Exception {
        paas = PaasCloudStub.shared();
        // Port comes from fastdfs.stub.port, default 22122, and stored files go under
        // target/fastdfs-test.
        FastDfsStub.ensureStarted(Integer.getInteger("fastdfs.stub.port", 22122), Paths.get("target/fastdfs-test"));
        Map<String, String> bind = new HashMap<>();
        bind.put("id", "aebs-v1");
        bind.put("name", "沪A00001");
        bind.put("orgName", "中位科技");
        bind.put("deviceNumber", "D0001");
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of("aebs-v1"), bind);
        List<JSONObject> rows = new ArrayList<>();
        // Only two rows match query(): 08:00 and 09:00 on 2024-01-01 with status 3. The 10:00 row
        // has status 5, and the 2024-01-02 row falls after endTime. That leaves two rows, with
        // 09:00 and collision 2 as the newest.
        rows.add(position("2024-01-01T08:00:00", 3, 1));
        rows.add(position("2024-01-01T09:00:00", 3, 2));
        rows.add(position("2024-01-01T10:00:00", 5, 1));
        rows.add(position("2024-01-02T10:00:00", 3, 1));
        paas.load(PATH, "list", rows);
        // Removes leftovers before the test as well as after, so exportRecord() can only find this
        // test's row.
        jdbcTemplate.update("DELETE FROM zw_c_offline_export WHERE business_id = 'AEBS_DETAIL'");
    }

    /**
     * Builds one PaaS position row. time is epoch seconds of the given local time in the system
     * default zone. gpsAttachInfo is a JSON array string whose entry with gpsAttachInfoID 238
     * carries the aebs status, collision and space codes.
     */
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
        // Monitor aebs-v1, the whole of 2024-01-01 and status 3; callers can add further
        // parameters to the returned builder.
        return post(url).with(signedIn()).param("monitorId", "aebs-v1").param("startTime", "2024-01-01 00:00:00")
            .param("endTime", "2024-01-01 23:59:59").param("status", "3");
    }

    @Test
    void listKeepsChosenAebsStatesNewestFirst() throws Exception {
        // The rows sit under obj in the response body.
        JSONArray rows = JSONObject.parseObject(mockMvc.perform(query("/adas/aebs/list")).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8)).getJSONArray("obj");
        assertEquals(2, rows.size());
        JSONObject newest = rows.getJSONObject(0);
        assertEquals("2024-01-01 09:00:00", newest.getString("gpsTime"));
        assertEquals("沪A00001", newest.getString("monitorName"));
        // The expected labels are the texts for status 3, collision 2 and space 0. left is absent
        // from the row and shows as "-".
        assertEquals("系统已准备好且已激活", newest.getString("status"));
        assertEquals("2级（车）", newest.getString("collision"));
        assertEquals("没有预警", newest.getString("space"));
        assertEquals("-", newest.getString("left"));
        assertEquals("非补传", newest.getString("reissue"));
    }

    @Test
    void unknownAebsCodeRefused() throws Exception {
        // Collision code 9 is not a known AEBS code, and the request is refused with 400 rather
        // than filtering to nothing.
        mockMvc.perform(query("/adas/aebs/list").param("collision", "9")).andExpect(status().isBadRequest());
    }

    /**
     * Every frame carries the same session id, the admin principal and a fresh attributes map.
     * Only frames with a destination get subscription id sub-0, so CONNECT and DISCONNECT carry
     * none.
     */
    private Message<byte[]> frame(StompCommand command, String destination) {
        StompHeaderAccessor accessor = StompHeaderAccessor.create(command);
        accessor.setSessionId(WS_SESSION);
        accessor.setUser(admin);
        accessor.setSessionAttributes(new HashMap<>());
        if (destination != null) {
            accessor.setSubscriptionId("sub-0");
            accessor.setDestination(destination);
        }
        return MessageBuilder.createMessage(new byte[0], accessor.getMessageHeaders());
    }

    /**
     * getRealPath returns the temp root plus a slash for any path asked, and a file subfolder
     * already exists beneath it.
     */
    private static MockHttpSession webappSession() throws Exception {
        Path root = Files.createTempDirectory("webapp");
        Files.createDirectories(root.resolve("file"));
        return new MockHttpSession(new MockServletContext() {
            @Override
            public String getRealPath(String path) {
                return root + "/";
            }
        });
    }

    /**
     * Up to 100 polls of 100 ms, about 10 seconds, because the export row is written
     * asynchronously. Returns the first row found, or null on timeout.
     */
    private Map<String, Object> exportRecord() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<Map<String, Object>> records = jdbcTemplate.queryForList(
                "SELECT * FROM zw_c_offline_export WHERE business_id = 'AEBS_DETAIL'");
            if (!records.isEmpty()) {
                return records.get(0);
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void exportStoresFileAndRecordsOfflineExport() throws Exception {
        // Starting every core thread up front fixes the pool's threads before the export runs, so
        // the barrier probe at the end covers the thread that ran it.
        taskExecutor.getThreadPoolExecutor().prestartAllCoreThreads();
        // a STOMP session of the same user, subscribed to its own export-ready pushes
        Message<byte[]> connect = frame(StompCommand.CONNECT, null);
        // The CONNECT goes through the inbound channel and the SessionConnectedEvent is published
        // by hand, so the platform sees an open session for admin that a user destination can
        // resolve to.
        clientInboundChannel.send(connect);
        publisher.publishEvent(new SessionConnectedEvent(this, connect, admin));
        clientInboundChannel.send(frame(StompCommand.SUBSCRIBE, "/user/topic/offlineExport"));
        BlockingQueue<Message<?>> pushed = new LinkedBlockingQueue<>();
        // Keeps only MESSAGE frames for this session; other outbound traffic, such as the connect
        // acknowledgement, is dropped.
        MessageHandler collector = m -> {
            if (WS_SESSION.equals(SimpMessageHeaderAccessor.getSessionId(m.getHeaders()))
                && SimpMessageType.MESSAGE == SimpMessageHeaderAccessor.getMessageType(m.getHeaders())) {
                pushed.add(m);
            }
        };
        // Subscribed before the export request, so a push sent while the request is still running
        // is not missed.
        clientOutboundChannel.subscribe(collector);
        Message<?> push;
        try {
            mockMvc.perform(query("/adas/aebs/export").session(webappSession()))
                .andExpect(status().isOk());
            // Waits up to 10 seconds for the push; push stays null on timeout, and the assertion
            // below reports that.
            push = pushed.poll(10, TimeUnit.SECONDS);
        } finally {
            // Runs even if the request fails, so the collector and the open session do not leak
            // into later tests.
            clientOutboundChannel.unsubscribe(collector);
            Message<byte[]> disconnect = frame(StompCommand.DISCONNECT, null);
            clientInboundChannel.send(disconnect);
            publisher.publishEvent(new SessionDisconnectEvent(this, disconnect, WS_SESSION, CloseStatus.NORMAL, admin));
        }
        // Read after the push, so the row is normally already present; the push payload's id must
        // equal the row's digest_id.
        Map<String, Object> record = exportRecord();
        assertNotNull(push, "no export-ready push");
        assertEquals(record.get("digest_id"),
            JSONObject.parseObject(new String((byte[]) push.getPayload(), StandardCharsets.UTF_8)).getString("id"));
        assertEquals(2, record.get("status"));
        assertEquals("admin", record.get("username"));
        assertTrue(record.get("query_condition").toString().contains("aebs-v1"));
        byte[] file = fastDFSClient.downloadFile(record.get("real_path").toString());
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            // A last row index of 2 means three rows, which fits one header row above the two
            // matching positions.
            assertEquals(2, workbook.getSheetAt(0).getLastRowNum());
        }
        // every core thread of the pool, the export's included, runs later tasks signed out
        int threads = taskExecutor.getCorePoolSize();
        // The barrier opens only when threads tasks are waiting at once, so each task holds a
        // different core thread. If one cannot start, await times out after 10 seconds and get
        // then throws.
        CyclicBarrier allThreads = new CyclicBarrier(threads);
        List<Future<Authentication>> seen = new ArrayList<>();
        for (int i = 0; i < threads; i++) {
            seen.add(taskExecutor.submit(() -> {
                allThreads.await(10, TimeUnit.SECONDS);
                return SecurityContextHolder.getContext().getAuthentication();
            }));
        }
        for (Future<Authentication> authentication : seen) {
            // A null authentication on every thread shows the export left no security context
            // behind on its worker.
            assertNull(authentication.get(15, TimeUnit.SECONDS));
        }
    }

    @Test
    void exportWhoseHistoryCannotBeReadIsRecordedAsFailed() throws Exception {
        // gpsAttachInfo becomes the object "{}" instead of an array, so the history row cannot be
        // read as attach info.
        JSONObject broken = position("2024-01-01T08:00:00", 3, 1).fluentPut("gpsAttachInfo", "{}");
        paas.load(PATH, "list", Collections.singletonList(broken));
        mockMvc.perform(query("/adas/aebs/export").session(webappSession())).andExpect(status().isOk());
        Map<String, Object> record = exportRecord();
        assertNotNull(record, "no export record");
        // Status 3 is the failed state, where the successful export above records 2.
        assertEquals(3, record.get("status"));
    }
}
