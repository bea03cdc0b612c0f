/*
 * Drives the ADAS push paths end to end against stubs: a protocol server the platform connects to
 * as a client, and a shared Elasticsearch stub. One test writes a short-lived key to Redis
 * database 11 and polls captured stdout for the expiry log line. The other seeds a monitor hash
 * and a risk event, pushes an upload-result message and polls the media index until a document
 * appears. clear() removes the monitor hash after each test, and drops both indexes only when a
 * test has taken the Elasticsearch stub.
 */
package com.zw.adas;

import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.adas.utils.elasticsearch.AdasElasticSearchUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import stubs.ElasticsearchStub;
import stubs.ProtocolServerStub;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@ExtendWith(OutputCaptureExtension.class)
class AdasPushTest extends BaseTest {
    /**
     * Shared by every test and started once per class; the port comes from the
     * protocol.server.port system property, default 7710.
     */
    private static ProtocolServerStub accessServer;

    /**
     * Set only by the upload test, so clear() leaves Elasticsearch alone after the expiry test.
     */
    private ElasticsearchStub es;

    @BeforeAll
    static void startAccessServer() throws Exception {
        accessServer = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
    }

    @AfterAll
    static void stopAccessServer() throws Exception {
        accessServer.stop();
    }

    @AfterEach
    void clear() {
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of("adas-v9212"));
        if (es != null) {
            es.drop(AdasElasticSearchUtil.RISK_EVENT_INDEX);
            es.drop(AdasElasticSearchUtil.ADAS_MEDIA);
        }
    }

    @Test
    void expiredKeyOfDatabase11ReachesHandler(CapturedOutput output) throws Exception {
        // Database 11 with an expiry of 1, so the key lapses almost at once and the expiry handler
        // should log it.
        RedisHelper.setStringEx(new RedisKey("adas_expire_test", 11), "1", 1);
        // Up to 50 waits of 100 ms, about 5 seconds, ending early once the line is logged.
        for (int i = 0; i < 50 && !output.getOut().contains("redis key expired: adas_expire_test"); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.getOut().contains("redis key expired: adas_expire_test"));
    }

    @Test
    void uploadedAttachmentIsLinkedToItsRiskEvent() throws Exception {
        es = ElasticsearchStub.shared();
        Map<String, String> bind = new HashMap<>();
        bind.put("id", "adas-v9212");
        bind.put("name", "沪A09212");
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of("adas-v9212"), bind);
        Map<String, Object> event = new HashMap<>();
        event.put("id", "risk-1");
        event.put("brand", "沪A09212");
        event.put("attach_id", "ALARM0001");
        es.put(AdasElasticSearchUtil.RISK_EVENT_INDEX, "risk-1", event);
        // Waits up to 15000 ms for the platform to connect under its client id; a message sent
        // before that has no receiver.
        assertNotNull(accessServer.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000), "platform did not connect");
        // msgID 37394 appears in both desc and msgHead, and the file name carries ALARM0001, the
        // same value as the seeded event's attach_id; the monitor hash maps adas-v9212 to the
        // brand stored on risk-1.
        accessServer.send(JSONObject.parseObject("{desc:{messageType:1,msgID:37394,monitorId:'adas-v9212'},"
            + "data:{msgHead:{msgID:37394},msgBody:{fileName:'00_65_6502_0_ALARM0001.jpg',fileType:0,uploadResult:0}}}"));
        List<JSONObject> media = Collections.emptyList();
        // Polls about 5 seconds for the media document, which is written asynchronously after the
        // push.
        for (int i = 0; i < 50 && media.isEmpty(); i++) {
            Thread.sleep(100);
            media = es.documents(AdasElasticSearchUtil.ADAS_MEDIA);
        }
        assertEquals(1, media.size());
        assertEquals("risk-1", media.get(0).getString("risk_event_id"));
        assertEquals("00_65_6502_0_ALARM0001.jpg", media.get(0).getString("media_name"));
    }
}
