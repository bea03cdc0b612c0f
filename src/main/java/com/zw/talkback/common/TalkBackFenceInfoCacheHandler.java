/*
 * Keeps, per fence, a Redis list of the organization uuids allowed to see that fence, built from
 * one organization and a visible range. The add call first requires the organization to be in the
 * visible set of the fence's type, which TalkBackFenceTypeCacheHandler maintains. It then stores
 * the organization's parents, children or both, or else the organization itself. The update call
 * deletes the fence entry and re-runs the add, and the delete call drops the entry.
 */
package com.zw.talkback.common;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 对讲围栏缓存处理
 */
@Component
public class TalkBackFenceInfoCacheHandler {

    @Autowired
    private OrganizationService organizationService;

    /**
     * 新增围栏可见范围车队到缓存-单个车队
     *
     * @param orgUuid       车队id
     * @param fenceTypeId   围栏类型id
     * @param fenceId       围栏id
     * @param visibleRange  可见范围
     */
    public void addFenceVisibleOrgToCache(String orgUuid, String fenceTypeId, String fenceId, Integer visibleRange) {
        // Blank ids end the call silently; nothing is written and no error is raised.
        if (StringUtils.isBlank(orgUuid) || StringUtils.isBlank(fenceTypeId) || StringUtils.isBlank(fenceId)) { return; }
        //判断车队是否为围栏类型可见车队
        if (!RedisHelper.isContainsElement(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), orgUuid)) { return; }

        // 判断车队是否存在
        OrganizationLdap organizationInfo = organizationService.getOrganizationByUuid(orgUuid);
        // An unknown uuid also ends silently. From here on, organizationInfo.getId() as a string,
        // not the uuid, is the key for the hierarchy lookups.
        if (Objects.isNull(organizationInfo)) { return; }

        // 防止重复添加顶层车队
        if (RedisHelper.isContainsKey(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceId))) { return; }

        //根据可见范围设置车队缓存
        switch (Optional.ofNullable(visibleRange).orElse(0)) {
            // A null range becomes 0 through orElse and takes the default branch. Ranges 1 to 3
            // write only the relatives found in the hierarchy, and orgUuid itself is not stored;
            // for example, range 3 for an org with parent P and child C stores P and C.
            case 1:
                //上级
                setOrgParentVisibleFence(organizationInfo.getId().toString(), fenceId);
                break;
            case 2:
                //下级
                setOrgChildVisibleFence(organizationInfo.getId().toString(), fenceId);
                break;
            case 3:
                //上下级
                setOrgParentVisibleFence(organizationInfo.getId().toString(), fenceId);
                setOrgChildVisibleFence(organizationInfo.getId().toString(), fenceId);
                break;
            // Any other value, including 0 from a null range, pushes orgUuid alone to the head of
            // the fence list.
            default:
                RedisHelper.addToListTop(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceId), orgUuid);
                break;
        }
    }

    /**
     * 获取围栏车队上级id
     *
     * @param orgDn 车队id
     * @return 上级车队uuid集合
     */
    private Set<String> listOrgParentOrgIds(String orgDn) {
        // The full organization list is passed so getParentOrgList can search it. That call fills
        // parentOrgInfo in place, which is why an empty set is created first and read afterwards.
        List<OrganizationLdap> allOrganization = organizationService.getAllOrganization();
        Set<OrganizationLdap> parentOrgInfo = new HashSet<>();
        organizationService.getParentOrgList(allOrganization, orgDn, parentOrgInfo);
        if (CollectionUtils.isEmpty(parentOrgInfo)) { return new HashSet<>(); }
        // Blank uuids are dropped, and the Set removes duplicates before the ids reach Redis.
        return parentOrgInfo.stream()
                .map(OrganizationLdap::getUuid)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
    }

    /**
     * 获取围栏车队下级id
     *
     * @param orgDn 车队id
     * @return 下级车队uuid集合
     */
    private Set<String> listOrgChildIds(String orgDn) {
        List<OrganizationLdap> orgChildList = organizationService.getOrgChildList(orgDn);
        // A null or empty child list yields an empty set, which the caller treats as nothing to
        // write.
        if (CollectionUtils.isEmpty(orgChildList)) { return new HashSet<>(); }
        return orgChildList.stream()
                .map(OrganizationLdap::getUuid)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
    }

    /**
     * 设置围栏上级车队
     *
     * @param orgDn
     * @param fenceTypeId
     */
    private void setOrgParentVisibleFence(String orgDn, String fenceTypeId) {
        Set<String> parentOrgIds = listOrgParentOrgIds(orgDn);
        if (CollectionUtils.isEmpty(parentOrgIds)) { return; }
        // The second argument is the fence id passed by addFenceVisibleOrgToCache, so the uuids
        // are appended to that fence's list.
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceTypeId), parentOrgIds);
    }

    /**
     * 设置围栏车队下级车队
     *
     * @param orgDn
     * @param fenceTypeId
     */
    private void setOrgChildVisibleFence(String orgDn, String fenceTypeId) {
        Set<String> childOrgIds = listOrgChildIds(orgDn);
        if (CollectionUtils.isEmpty(childOrgIds)) { return; }
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceTypeId), childOrgIds);
    }

    /**
     * 更新围栏的可见范围
     *
     * @param orgUuid
     * @param fenceTypeId
     * @param fenceId
     * @param visibleRange
     */
    public void updateFenceVisibleOrgToCache(String orgUuid, String fenceTypeId, String fenceId, Integer visibleRange) {
        // The delete below is required because addFenceVisibleOrgToCache returns early whenever
        // the fence entry already exists; without it, an update would keep the old list.
        if (StringUtils.isBlank(orgUuid) || StringUtils.isBlank(fenceTypeId) || StringUtils.isBlank(fenceId)) { return; }

        // 判断车队是否存在
        OrganizationLdap organizationInfo = organizationService.getOrganizationByUuid(orgUuid);
        // Both checks are repeated inside the add call. Running them here first means an unknown
        // org or a non-visible type leaves the existing fence entry untouched instead of deleting
        // it.
        if (Objects.isNull(organizationInfo)) { return; }
        //判断车队是否为围栏类型可见车队
        if (!RedisHelper.isContainsElement(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), orgUuid)) { return; }

        // 删除原有的可见车队缓存
        RedisHelper.delete(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceId));
        // 添加新的可见车队缓存
        addFenceVisibleOrgToCache(orgUuid, fenceTypeId, fenceId, visibleRange);
    }

    /**
     * 解绑围栏删除redis
     *
     * @param fenceId 围栏id
     */
    public void delFenceVisibleOrgCache(String fenceId) {
        // A blank id is ignored; otherwise the whole list for the fence is removed, whatever
        // organizations it holds.
        if (StringUtils.isBlank(fenceId)) { return; }
        RedisHelper.delete(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceId));
    }
}
