/*
 * Checks the Redis lists that record which organizations may see each talkback fence type and each
 * fence. data() inserts the type and fence rows before each test, and clean() removes those rows
 * and every cache key with the tb prefix afterwards, so no test sees another's entries. The lists
 * are filled in bulk by initCache, changed by organization add and delete events, or edited one
 * key at a time by the two handlers. Each test reads the lists back through type() and fence().
 */
package com.zw.talkback;

import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.event.OrganizationAddEvent;
import com.zw.platform.basic.event.OrganizationDelEvent;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.talkback.common.FenceTypeCacheService;
import com.zw.talkback.common.TalkBackFenceInfoCacheHandler;
import com.zw.talkback.common.TalkBackFenceTypeCacheHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapNameBuilder;

import javax.naming.Name;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * 对讲围栏种类/围栏的可见企业缓存：启动初始化、企业增删事件、增量处理
 */
class FenceVisibilityCacheTest extends BaseTest {
    /**
     * Organization ids used as group_id. The assertions treat CHILD as a subordinate of TOP: a TOP
     * type visible to subordinates also lists CHILD. TaskAndPlaybackTest imports both constants
     * statically.
     */
    static final String TOP = "6b1c4bd4-6d8d-4b38-9a5a-4f0c1b2a0001";

    static final String CHILD = "6b1c4bd4-6d8d-4b38-9a5a-4f0c1b2a0002";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private FenceTypeCacheService fenceTypeCacheService;

    @Autowired
    private TalkBackFenceTypeCacheHandler typeHandler;

    @Autowired
    private TalkBackFenceInfoCacheHandler fenceHandler;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Autowired
    private LdapTemplate ldapTemplate;

    @Autowired
    private OrganizationService organizationService;

    @BeforeEach
    void data() {
        // 种类：本企业可见 / 子企业的上级可见 / 上级企业的下级可见 / 子企业的上下级可见
        jdbcTemplate.update("INSERT INTO zw_m_fence_type (id, group_id, visible_range) VALUES "
            + "('tb-own', ?, NULL), ('tb-par', ?, 1), ('tb-chi', ?, 2), ('tb-both', ?, 3)", TOP, CHILD, TOP, CHILD);
        // The shape column holds the fence key that the cache is read by (tbf-own, tbf-chi), while
        // id is only the row id. tbf-own belongs to CHILD with no range, and tbf-chi belongs to
        // TOP with range 2.
        jdbcTemplate.update("INSERT INTO zw_m_fence_info (id, shape, type, group_id, fence_type_id, visible_range) "
            + "VALUES ('tb-1', 'tbf-own', 'zw_m_circle', ?, 'tb-par', NULL), "
            + "('tb-2', 'tbf-chi', 'zw_m_polygon', ?, 'tb-chi', 2)", CHILD, TOP);
    }

    @AfterEach
    void clean() {
        jdbcTemplate.update("DELETE FROM zw_m_fence_type WHERE id LIKE 'tb-%'");
        jdbcTemplate.update("DELETE FROM zw_m_fence_info WHERE id LIKE 'tb-%'");
        // The pattern tb* matches both the tb- type keys and the tbf- fence keys, including extra
        // keys the tests create such as tb-stale, tb-h and tbf-x.
        RedisHelper.deleteScanKeys(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("tb*"));
        RedisHelper.deleteScanKeys(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of("tb*"));
    }

    static List<String> type(String id) {
        return RedisHelper.getList(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(id));
    }

    static List<String> fence(String id) {
        return RedisHelper.getList(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(id));
    }

    @Test
    void initCacheFillsByRange() {
        // A key with no matching row is seeded first, so the empty check below shows that
        // initCache drops stale keys rather than only adding to them.
        RedisHelper.addToListTop(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("tb-stale"), TOP);
        fenceTypeCacheService.initCache();
        assertThat(type("tb-stale")).isEmpty();
        // These assertions trace each range: tb-own (TOP, no range) gives [TOP]; tb-par (CHILD, 1)
        // gives [TOP] without CHILD itself; tb-chi (TOP, 2) gives [TOP, CHILD]; tb-both (CHILD, 3)
        // gives [TOP, CHILD].
        assertThat(type("tb-own")).containsExactly(TOP);
        assertThat(type("tb-par")).containsExactly(TOP);
        assertThat(type("tb-chi")).containsExactlyInAnyOrder(TOP, CHILD);
        assertThat(type("tb-both")).containsExactlyInAnyOrder(TOP, CHILD);
        // The fence's own range decides its list: tbf-own has no range, so only its owner CHILD
        // sees it. tbf-chi is on TOP with range 2, so TOP and CHILD both see it.
        assertThat(fence("tbf-own")).containsExactly(CHILD);
        assertThat(fence("tbf-chi")).containsExactlyInAnyOrder(TOP, CHILD);
    }

    @Test
    void organizationAddAndDeleteEvents() {
        fenceTypeCacheService.initCache();
        // The new unit is placed under zwtop/zwchild, so in the LDAP tree it sits below both
        // existing organizations.
        Name dn = LdapNameBuilder.newInstance("ou=organization").add("ou", "zwtop").add("ou", "zwchild")
            .add("ou", "tbnew").build();
        DirContextAdapter entry = new DirContextAdapter(dn);
        entry.setAttributeValues("objectClass", new String[] {"top", "organizationalUnit"});
        entry.setAttributeValue("ou", "tbnew");
        ldapTemplate.bind(entry);
        try {
            // The uuid is assigned when the organization is read back, so the entry is found again
            // by its ou. If it is missing, the test fails with an AssertionError.
            OrganizationLdap org = organizationService.getAllOrganization().stream()
                .filter(o -> "tbnew".equals(o.getOu())).findFirst().orElseThrow(AssertionError::new);
            publisher.publishEvent(new OrganizationAddEvent(this, org));
            // 上级企业的“下级可见”“上下级可见”种类与围栏对新企业可见
            assertThat(type("tb-chi")).contains(org.getUuid());
            assertThat(type("tb-both")).contains(org.getUuid());
            // The new organization is not added to tb-own or tb-par, because neither grants
            // visibility downward.
            assertThat(type("tb-own")).doesNotContain(org.getUuid());
            assertThat(type("tb-par")).doesNotContain(org.getUuid());
            assertThat(fence("tbf-chi")).contains(org.getUuid());
            assertThat(fence("tbf-own")).doesNotContain(org.getUuid());

            // The delete event must take the uuid out of every list, leaving exactly the state
            // initCache produced.
            publisher.publishEvent(new OrganizationDelEvent(this, org.getUuid()));
            assertThat(type("tb-chi")).containsExactlyInAnyOrder(TOP, CHILD);
            assertThat(type("tb-both")).containsExactlyInAnyOrder(TOP, CHILD);
            assertThat(fence("tbf-chi")).containsExactlyInAnyOrder(TOP, CHILD);
        } finally {
            // Unbinding in finally removes the LDAP entry even when an assertion above fails.
            ldapTemplate.unbind(dn);
        }
    }

    @Test
    void handlersAddUpdateAndDelete() {
        // Range 2 from TOP gives [TOP, CHILD]. Updating the range to null then shrinks the same
        // key to the owner alone.
        typeHandler.addFenceTypeToCache(TOP, "tb-h", 2);
        assertThat(type("tb-h")).containsExactlyInAnyOrder(TOP, CHILD);
        typeHandler.updateFenceTypeCache(TOP, "tb-h", null);
        assertThat(type("tb-h")).containsExactly(TOP);

        fenceHandler.addFenceVisibleOrgToCache(TOP, "tb-h", "tbf-h", 3);
        assertThat(fence("tbf-h")).containsExactlyInAnyOrder(TOP, CHILD);
        // 已有缓存时不重复添加
        fenceHandler.addFenceVisibleOrgToCache(TOP, "tb-h", "tbf-h", null);
        assertThat(fence("tbf-h")).containsExactlyInAnyOrder(TOP, CHILD);
        // An update, unlike a repeated add, does rewrite an existing list: null range leaves only
        // TOP.
        fenceHandler.updateFenceVisibleOrgToCache(TOP, "tb-h", "tbf-h", null);
        assertThat(fence("tbf-h")).containsExactly(TOP);
        // 企业不在围栏种类可见范围内：不缓存
        fenceHandler.addFenceVisibleOrgToCache(CHILD, "tb-h", "tbf-x", null);
        assertThat(fence("tbf-x")).isEmpty();
        // 不存在的企业：不缓存
        typeHandler.addFenceTypeToCache("no-such-org", "tb-y", null);
        assertThat(type("tb-y")).isEmpty();

        // Both delete calls remove the whole key, so the reads afterwards return empty lists.
        fenceHandler.delFenceVisibleOrgCache("tbf-h");
        typeHandler.delFenceTypeCache("tb-h");
        assertThat(fence("tbf-h")).isEmpty();
        assertThat(type("tb-h")).isEmpty();
    }
}
