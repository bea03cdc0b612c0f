/*
 * Checks that forklift config events are pushed to two stub forklift platforms, each picked by the
 * monitor's vehicle type name. The test starts both stubs, puts the forklift online and writes its
 * vehicle and device hashes. An add event must produce one push to the first stub. The tokens then
 * expire, and an update event must log in again and push to the second stub only.
 */
package com.zw.forklift;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.event.ConfigAddEvent;
import com.zw.platform.basic.event.ConfigUpdateEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import stubs.ForkliftThirdStub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * 叉车技改信息同步到两个外部叉车平台(ForkliftThirdStub)
 */
class ForkliftThirdSyncTest extends ForkliftTestBase {
    /**
     * The assertions right after publishEvent expect the push to be done by the time the call
     * returns.
     */
    @Autowired
    private ApplicationEventPublisher publisher;

    /**
     * The device hash is written only by this test, so the base class cleanup does not cover it.
     */
    @AfterEach
    void cleanDevice() {
        RedisHelper.delete(RedisKeyEnum.DEVICE_INFO.of("dev-" + MONITOR));
    }

    /**
     * Bind date and update date get the same value; transforTime is expected to be its date part.
     */
    private BindDTO bind(String bindDate) {
        BindDTO bind = new BindDTO();
        bind.setId(MONITOR);
        bind.setName("叉车-" + MONITOR);
        bind.setDeviceId("dev-" + MONITOR);
        bind.setDeviceNumber("D" + SIM);
        bind.setBindDate(bindDate);
        bind.setUpdateBindDate(bindDate);
        return bind;
    }

    @Test
    void configEventsPushForkliftToItsPlatform() throws Exception {
        // Both stubs take the same credentials. Their ports come from system properties, with 8093
        // and 8094 as defaults.
        ForkliftThirdStub js = new ForkliftThirdStub(Integer.getInteger("forklift.js.stub.port", 8093), "forklift",
            "forklift123").start();
        ForkliftThirdStub nt = new ForkliftThirdStub(Integer.getInteger("forklift.nt.stub.port", 8094), "forklift",
            "forklift123").start();
        try {
            forkliftOnline(MONITOR, SIM);
            Map<String, String> vehicle = new HashMap<>();
            vehicle.put("vehicleTypeName", "叉车JS");
            vehicle.put("brandModel", "合力CPD30");
            // This overlays the vehicle type set by forkliftOnline. A type name ending in JS is
            // what routes the first push to the js stub.
            RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(MONITOR), vehicle);
            Map<String, String> device = new HashMap<>();
            device.put("installCompany", "中位科技");
            device.put("contacts", "王工");
            device.put("remark", "2");
            RedisHelper.addToHash(RedisKeyEnum.DEVICE_INFO.of("dev-" + MONITOR), device);

            publisher.publishEvent(new ConfigAddEvent(this, bind("2026-12-01 08:00:00")));
            // For a new binding the device number goes out as newRegNo, and regNo must be absent.
            assertThat(js.getPushed()).hasSize(1);
            JSONObject forklift = js.getPushed().get(0).getJSONArray("forkLiftList").getJSONObject(0);
            assertThat(forklift.getString("cardNo")).isEqualTo("叉车-" + MONITOR);
            assertThat(forklift.getString("newRegNo")).isEqualTo("D" + SIM);
            assertThat(forklift.containsKey("regNo")).isFalse();
            assertThat(forklift.getString("transforTime")).isEqualTo("2026-12-01");
            assertThat(forklift.getInteger("edition")).isEqualTo(2);

            // 令牌失效后重新登录再推送; 南通平台的叉车推送到南通平台
            js.expireTokens();
            nt.expireTokens();
            RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(MONITOR), Collections.singletonMap(
                "vehicleTypeName", "叉车NT"));
            // Only the device id differs between the old and new binding. The push then carries
            // regNo and no newRegNo.
            BindDTO old = bind("2026-12-01 08:00:00");
            old.setDeviceId("dev-old");
            publisher.publishEvent(new ConfigUpdateEvent(this, bind("2026-12-05 09:00:00"), old));
            assertThat(nt.getPushed()).hasSize(1);
            JSONObject ntForklift = nt.getPushed().get(0).getJSONArray("forkLiftList").getJSONObject(0);
            assertThat(ntForklift.getString("regNo")).isEqualTo("D" + SIM);
            assertThat(ntForklift.containsKey("newRegNo")).isFalse();
            assertThat(ntForklift.getString("transforTime")).isEqualTo("2026-12-05");
            // js must still hold exactly one push, which shows the NT forklift was not also sent
            // to the JS platform.
            assertThat(js.getPushed()).hasSize(1);
        } finally {
            // Stopping in finally frees both ports even when an assertion fails.
            js.stop();
            nt.stop();
        }
    }
}
