/*
 * Checks that the fence TTS config service keeps its database rows and a per-config Redis hash in
 * step across add, query, update and delete. Before each test, leftovers are cleared and two
 * message templates are inserted. After each test, both configs' TTS data and every 't-' template
 * are removed. The single test adds two configs and reads back the hash and the grouped contents.
 * It then replaces one config's settings, deletes that config and checks that the other survives.
 * Hash field "0" holds the into-fence template id and field "1" the over-speed one.
 */
package com.zw.platform.functionconfig;

import com.google.common.collect.Sets;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.functionconfig.FenceTTSContentDO;
import com.zw.platform.domain.functionconfig.form.FenceConfigForm;
import com.zw.platform.service.functionconfig.FenceTTSConfigService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FenceTTSConfigServiceTest extends BaseTest {
    @Autowired
    private FenceTTSConfigService fenceTTSConfigService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeEach
    void templates() {
        // clean() runs first so rows left by an aborted earlier run do not collide with the
        // template ids inserted next.
        clean();
        jdbcTemplate.update("INSERT INTO zw_m_message_template (id, content) VALUES ('t-in', '已进入围栏'), ('t-speed', '请减速')");
    }

    @AfterEach
    void clean() {
        // Deletes through the service rather than SQL, so the Redis hash of each config goes
        // together with its rows.
        fenceTTSConfigService.deleteTTSByFenceConfigId(Sets.newHashSet("t-cfg1", "t-cfg2"));
        jdbcTemplate.update("DELETE FROM zw_m_message_template WHERE id LIKE 't-%'");
    }

    @Test
    void addUpdateDeleteKeepTheRedisHashInStep() {
        // cfg2 has no into-fence template, and its expected hash holds only field "1", so a null
        // setting must produce no hash field.
        fenceTTSConfigService.addFenceTTSInfo(Arrays.asList(form("t-cfg1", "t-in", "t-speed"), form("t-cfg2", null, "t-speed")));
        Map<String, String> cfg1 = RedisHelper.hgetAll(RedisKeyEnum.FENCE_CONFIG_TTS_MESSAGE.of("t-cfg1"));
        assertEquals("t-in", cfg1.get("0"));
        assertEquals("t-speed", cfg1.get("1"));
        assertEquals(Collections.singletonMap("1", "t-speed"),
            RedisHelper.hgetAll(RedisKeyEnum.FENCE_CONFIG_TTS_MESSAGE.of("t-cfg2")));

        // Contents are resolved from the template table, so the id 't-in' comes back as that
        // template's text.
        Map<String, List<FenceTTSContentDO>> grouped =
            fenceTTSConfigService.getTTSInfoByFenceConfigId(Sets.newHashSet("t-cfg1", "t-cfg2"));
        assertEquals(2, grouped.get("t-cfg1").size());
        assertEquals("已进入围栏", grouped.get("t-cfg1").get(0).getContent());
        assertEquals("请减速", grouped.get("t-cfg2").get(0).getContent());

        // Update replaces the whole setting: afterwards cfg1 holds only field "0" with 't-speed',
        // and the old field "1" is gone; the single row's type 0 matches that hash field.
        fenceTTSConfigService.updateFenceTTSInfo(form("t-cfg1", "t-speed", null));
        assertEquals(Collections.singletonMap("0", "t-speed"),
            RedisHelper.hgetAll(RedisKeyEnum.FENCE_CONFIG_TTS_MESSAGE.of("t-cfg1")));
        List<FenceTTSContentDO> cfg1Rows = fenceTTSConfigService.getTTSInfo("t-cfg1");
        assertEquals(1, cfg1Rows.size());
        assertEquals(0, cfg1Rows.get(0).getType());

        // Only cfg1 is deleted; cfg2 still having its one row shows that the delete is scoped by
        // id.
        fenceTTSConfigService.deleteTTSByFenceConfigId(Sets.newHashSet("t-cfg1"));
        assertTrue(fenceTTSConfigService.getTTSInfo("t-cfg1").isEmpty());
        assertFalse(RedisHelper.isContainsKey(RedisKeyEnum.FENCE_CONFIG_TTS_MESSAGE.of("t-cfg1")));
        assertEquals(1, fenceTTSConfigService.getTTSInfo("t-cfg2").size());
    }

    /**
     * Sets only the id and the two template ids; passing null leaves that TTS setting empty.
     */
    private static FenceConfigForm form(String id, String into, String overSpeed) {
        FenceConfigForm form = new FenceConfigForm();
        form.setId(id);
        form.setSendTTSWhenIntoFence(into);
        form.setSendTTSWhenOverSpeed(overSpeed);
        return form;
    }
}
