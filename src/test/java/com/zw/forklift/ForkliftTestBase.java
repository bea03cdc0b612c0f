/*
 * Test base that puts one forklift monitor online and cleans up after each test. forkliftOnline
 * writes the monitor's info hash and a location stamped with the current time into Redis.
 * addDriver, bind and grantMonitor insert driver, driver–monitor and group rows through
 * JdbcTemplate. Each of these inserts reads the current user's organisation or user id from
 * UserService. cleanForklift runs after every test. It empties the forklift tables, drops the
 * fk-g1 group rows and deletes the Redis entries of MONITOR.
 */
package com.zw.forklift;

import com.zw.BaseTest;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import org.junit.jupiter.api.AfterEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

/**
 * 叉车测试: 一台在线叉车(监控对象缓存、位置), 测试后清理驾驶员表与缓存
 */
abstract class ForkliftTestBase extends BaseTest {
    /**
     * cleanForklift removes Redis entries only for MONITOR, so caches written by forkliftOnline
     * for any other id stay behind.
     */
    static final String MONITOR = "fk-m1";
    static final String SIM = "13800000001";
    static final String IDENTITY = "11010519491231002X";

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected UserService userService;

    /**
     * The organisation is looked up again on every call, so rows and caches always carry whichever
     * user is signed in at that moment.
     */
    protected String orgId() {
        return userService.getCurrentUserOrg().getUuid();
    }

    protected void forkliftOnline(String monitorId, String sim) {
        Map<String, String> info = new HashMap<>();
        info.put("id", monitorId);
        info.put("name", "叉车-" + monitorId);
        info.put("vehicleTypeName", "叉车");
        info.put("simCardNumber", sim);
        info.put("deviceId", "dev-" + monitorId);
        info.put("deviceNumber", "D" + sim);
        info.put("deviceType", "1");
        info.put("deviceOrgId", orgId());
        info.put("orgName", "中位科技");
        info.put("groupId", "fk-g1");
        info.put("monitorType", "0");
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(monitorId), info);
        // The gpsTime is the current moment as twelve digits in yyMMddHHmmss form, which gives the
        // monitor a fresh location.
        String gpsTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
        RedisHelper.setString(HistoryRedisKeyEnum.MONITOR_LOCATION.of(monitorId),
            "{\"data\":{\"msgBody\":{\"gpsTime\":\"" + gpsTime + "\"}}}");
    }

    /**
     * The id is read back by identity card, so each identity may be inserted only once per test; a
     * second row makes queryForObject fail on two results.
     */
    protected Long addDriver(String name, String identity) {
        jdbc.update("INSERT INTO zw_m_forklift_driver (name, identity_card, org_id) VALUES (?, ?, ?)", name, identity,
            orgId());
        return jdbc.queryForObject("SELECT id FROM zw_m_forklift_driver WHERE identity_card = ?", Long.class, identity);
    }

    /**
     * The returned id is the largest in the table, so it is only the new row's id when nothing
     * else inserts between the two statements.
     */
    protected Long bind(Long driverId, String monitorId, int source) {
        jdbc.update("INSERT INTO zw_m_forklift_driver_monitor (driver_id, monitor_id, source) VALUES (?, ?, ?)",
            driverId, monitorId, source);
        return jdbc.queryForObject("SELECT MAX(id) FROM zw_m_forklift_driver_monitor", Long.class);
    }

    /**
     * 当前用户经分组 fk-g1 获得监控对象权限
     */
    protected void grantMonitor(String monitorId) {
        // REPLACE lets a test grant several monitors without duplicate-key errors. The positional
        // VALUES depend on the tables' column order.
        jdbc.update("REPLACE INTO zw_m_assignment VALUES ('fk-g1', '叉车分组', ?, NOW())", orgId());
        jdbc.update("REPLACE INTO zw_m_assignment_user VALUES ('fk-g1', ?)", userService.getCurrentUserUuid());
        jdbc.update("REPLACE INTO zw_m_assignment_monitor VALUES ('fk-g1', ?)", monitorId);
    }

    /**
     * Driver, driver-input, driver-monitor and fingerprint tables are emptied completely, not just
     * the rows this test wrote.
     */
    @AfterEach
    void cleanForklift() {
        for (String table : new String[] {"zw_m_forklift_driver", "zw_m_forklift_driver_input",
            "zw_m_forklift_driver_monitor", "zw_m_forklift_fingerprint"}) {
            jdbc.update("DELETE FROM " + table);
        }
        jdbc.update("DELETE FROM zw_m_assignment WHERE id = 'fk-g1'");
        jdbc.update("DELETE FROM zw_m_assignment_user WHERE assignment_id = 'fk-g1'");
        jdbc.update("DELETE FROM zw_m_assignment_monitor WHERE assignment_id = 'fk-g1'");
        // Takes MONITOR out of the shared display-order list, in case code under test added it.
        RedisHelper.delListElementByScan(RedisKeyEnum.CONFIG_SORT_LIST.of(), MONITOR);
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(MONITOR));
        RedisHelper.delete(HistoryRedisKeyEnum.MONITOR_LOCATION.of(MONITOR));
    }
}
