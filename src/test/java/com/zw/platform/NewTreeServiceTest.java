/*
 * Tests how NewTreeService builds the organisation → group → monitor tree at each level and how it
 * filters it. Before each test, two groups go into the database, one under each test organisation,
 * with four monitors between them. Each monitor gets an info hash in Redis, three of them are
 * placed in the display-order list, and one gets a current location. tree() turns each node into a
 * "type:title<parentId" string. It keeps only organisation nodes and nodes of this run, so data
 * shared with other runs does not disturb the checks. After each test the rows and Redis entries
 * are removed again.
 */
package com.zw.platform;

import com.zw.BaseTest;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.dto.req.OrgTreeReq;
import com.zw.platform.dto.tree.TreeNodeEntity;
import com.zw.platform.service.tree.NewTreeService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class NewTreeServiceTest extends BaseTest {
    /**
     * These organisations are expected to show up as 中位科技 (TOP) and its child 中位科技分公司 (CHILD).
     */
    static final String TOP = PlatformNoticeControllerTest.TOP;
    static final String CHILD = PlatformNoticeControllerTest.CHILD;
    /**
     * Both groups are linked to this user id in zw_m_assignment_user.
     */
    static final String ADMIN_UUID = "6b1c4bd4-6d8d-4b38-9a5a-4f0c1b2a0101";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private NewTreeService newTreeService;

    /**
     * A random 8-character suffix on every group and monitor id keeps parallel or leftover runs
     * apart; tree() filters on it.
     */
    private final String token = UUID.randomUUID().toString().substring(0, 8);
    private final String group = "g1-" + token;
    private final String childGroup = "g2-" + token;
    /**
     * Index 0 and 1 are vehicles, 2 is a person, and 3 is a vehicle that is never put in the
     * display-order list.
     */
    private final List<String> monitors = Arrays.asList("car1-" + token, "car2-" + token, "man-" + token,
        "unsorted-" + token);

    private void monitor(String id, String name, String type, String deviceType) {
        Map<String, String> info = new HashMap<>();
        info.put("id", id);
        info.put("name", name);
        info.put("monitorType", type);
        info.put("deviceType", deviceType);
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(id), info);
    }

    @BeforeEach
    void data() {
        jdbcTemplate.update("INSERT INTO zw_m_assignment (id, name, org_id) VALUES (?, ?, ?), (?, ?, ?)",
            group, "车队" + token, TOP, childGroup, "分组" + token, CHILD);
        // Both groups are linked to ADMIN_UUID, the only user assignment the tree can find for
        // them.
        jdbcTemplate.update("INSERT INTO zw_m_assignment_user VALUES (?, ?), (?, ?)", group, ADMIN_UUID,
            childGroup, ADMIN_UUID);
        // car1, car2 and unsorted go into group under TOP, and man goes into childGroup under
        // CHILD.
        jdbcTemplate.update("INSERT INTO zw_m_assignment_monitor VALUES (?, ?), (?, ?), (?, ?), (?, ?)",
            group, monitors.get(0), group, monitors.get(1), childGroup, monitors.get(2), group, monitors.get(3));
        monitor(monitors.get(0), "京A0001", "0", "1");
        // Only car2 has device type 11; the other three use 1.
        monitor(monitors.get(1), "京A0002", "0", "11");
        monitor(monitors.get(2), "张三", "1", "1");
        monitor(monitors.get(3), "京A0003", "0", "1");
        // 显示顺序: car2, man, car1 (unsorted 不在排序列表中)
        RedisHelper.addToList(RedisKeyEnum.CONFIG_SORT_LIST.of(),
            Arrays.asList(monitors.get(1), monitors.get(2), monitors.get(0)));
        RedisHelper.setString(HistoryRedisKeyEnum.MONITOR_LOCATION.of(monitors.get(1)), "{\"data\":{\"msgBody\":"
            + "{\"gpsTime\":\"" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + "\"}}}");
    }

    @AfterEach
    void clean() {
        jdbcTemplate.update("DELETE FROM zw_m_assignment WHERE id IN (?, ?)", group, childGroup);
        jdbcTemplate.update("DELETE FROM zw_m_assignment_user WHERE assignment_id IN (?, ?)", group, childGroup);
        jdbcTemplate.update("DELETE FROM zw_m_assignment_monitor WHERE assignment_id IN (?, ?)", group, childGroup);
        // Each monitor is also removed from the shared sort list, since that list is not keyed by
        // run.
        monitors.forEach(id -> {
            RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(id));
            RedisHelper.delListElementByScan(RedisKeyEnum.CONFIG_SORT_LIST.of(), id);
        });
        RedisHelper.delete(HistoryRedisKeyEnum.MONITOR_LOCATION.of(monitors.get(1)));
    }

    /**
     * Nulls leave a criterion unset. Node ids other than organisations must end with token to be
     * kept. For example, car1 becomes "vehicle:京A0001<g1-" plus token.
     */
    private List<String> tree(Integer level, Integer searchModel, String searchValue, String monitorType,
        Integer status) {
        OrgTreeReq req = new OrgTreeReq();
        req.setLevel(level);
        req.setSearchModel(searchModel);
        req.setSearchValue(searchValue);
        req.setMonitorType(monitorType);
        req.setStatus(status);
        return newTreeService.getNewStructureTree(req).stream()
            .filter(n -> "group".equals(n.getType()) || n.getId().endsWith(token))
            .map(n -> n.getType() + ":" + n.getTitle() + "<" + n.getParentId()).collect(Collectors.toList());
    }

    @Test
    void levelsBuildOrganisationsGroupsAndSortedMonitors() {
        // Level 0 gives organisations only. The top one has an empty parentId, which is why its
        // string ends in a bare "<".
        assertEquals(Arrays.asList("group:中位科技<", "group:中位科技分公司<" + TOP), tree(0, null, null, null, null));
        List<String> level1 = tree(1, null, null, null, null);
        assertEquals(4, level1.size());
        // The two group nodes come after the two organisations, but their order between themselves
        // is not fixed, so they are sorted before comparing.
        assertEquals(level1.subList(2, 4).stream().sorted().collect(Collectors.toList()),
            Arrays.asList("assignment:分组" + token + "<" + CHILD, "assignment:车队" + token + "<" + TOP));
        List<String> level2 = tree(2, null, null, null, null);
        // car2 comes before car1 because the sort list holds car2, man, car1. 京A0003 is in the
        // group but missing from the list, and it does not appear at all.
        assertEquals(Arrays.asList("vehicle:京A0002<" + group, "vehicle:京A0001<" + group),
            level2.stream().filter(n -> n.endsWith("<" + group)).collect(Collectors.toList()));
        // monitorType "1" makes 张三 a people node instead of a vehicle.
        assertEquals(Arrays.asList("people:张三<" + childGroup),
            level2.stream().filter(n -> n.endsWith("<" + childGroup)).collect(Collectors.toList()));
    }

    @Test
    void filtersByOrganisationNameGroupNameMonitorNameTypeAndStatus() {
        // 企业名称搜索保留上级企业
        assertEquals(Arrays.asList("group:中位科技<", "group:中位科技分公司<" + TOP),
            tree(0, 0, "分公司", null, null));
        assertEquals(Arrays.asList("assignment:分组" + token + "<" + CHILD),
            tree(1, 1, "分组" + token, null, null).stream().filter(n -> n.startsWith("assignment"))
                .collect(Collectors.toList()));
        // searchModel 2 matches monitor names. "A0001" is found in 京A0001 only, not in 京A0002 or
        // 京A0003.
        assertEquals(Arrays.asList("vehicle:京A0001<" + group), monitorsOf(tree(2, 2, "A0001", null, null)));
        // Filtering on monitor type "1" keeps only the person.
        assertEquals(Arrays.asList("people:张三<" + childGroup), monitorsOf(tree(2, null, null, "1", null)));
        assertEquals(Arrays.asList("vehicle:京A0002<" + group), monitorsOf(tree(2, null, null, null, 1)));
    }

    /**
     * Keeps monitor nodes and drops organisation and group nodes.
     */
    private static List<String> monitorsOf(List<String> nodes) {
        return nodes.stream().filter(n -> n.startsWith("vehicle") || n.startsWith("people"))
            .collect(Collectors.toList());
    }
}
