/*
 * Seeds test fixtures: each vehicle becomes a Redis hash under its MONITOR_INFO key, and one group
 * with the fixed id GROUP is written to the assignment tables, linking the current user to the
 * given vehicles. revoke deletes that group's rows from all three tables.
 */
package com.zw.xz;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * 西藏测试数据: 缓存中的车辆及当前用户分组中的车辆权限
 */
final class XzTestData {
    static final String GROUP = "xz-test-group";

    private XzTestData() {
    }

    static void vehicle(String id, String name, String orgName) {
        Map<String, String> vehicle = new HashMap<>();
        vehicle.put("id", id);
        vehicle.put("name", name);
        vehicle.put("monitorType", "0");
        vehicle.put("orgName", orgName);
        vehicle.put("vehicleTypeName", "货车");
        vehicle.put("chassisNumber", "VIN-" + id);
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(id), vehicle);
    }

    /**
     * 当前用户所在企业建一个分组, 分组含这些车辆, 用户可见该分组
     */
    static void grant(JdbcTemplate jdbc, UserService userService, String... vehicleIds) {
        // Clearing first stops the fixed GROUP id from clashing with rows left by an earlier
        // grant, so each call leaves only the latest vehicle list.
        revoke(jdbc);
        // Only the first of the current user's org ids is used; an empty org list makes get(0)
        // throw.
        jdbc.update("INSERT INTO zw_m_assignment (id, name, org_id, create_data_time) VALUES (?, ?, ?, NOW())", GROUP,
            "西藏测试分组", userService.getCurrentUserOrgIds().get(0));
        jdbc.update("INSERT INTO zw_m_assignment_user (assignment_id, user_id) VALUES (?, ?)", GROUP,
            userService.getCurrentUserUuid());
        for (String vehicleId : vehicleIds) {
            jdbc.update("INSERT INTO zw_m_assignment_monitor (assignment_id, monitor_id) VALUES (?, ?)", GROUP,
                vehicleId);
        }
    }

    static void revoke(JdbcTemplate jdbc) {
        jdbc.update("DELETE FROM zw_m_assignment WHERE id = ?", GROUP);
        jdbc.update("DELETE FROM zw_m_assignment_user WHERE assignment_id = ?", GROUP);
        jdbc.update("DELETE FROM zw_m_assignment_monitor WHERE assignment_id = ?", GROUP);
    }
}
