/*
 * Keeps, per fence type, a Redis list of the organization uuids that may see the type, built from
 * one organization and a visible range covering itself, its parents, its children or both.
 * TalkBackFenceInfoCacheHandler checks this list before writing any fence entry, so the writes
 * here gate that cache. The add call has no existing-entry guard, so repeated adds append to the
 * list. The update call clears the key first and then re-adds.
 */
package com.zw.talkback.common;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.Collection;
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
public class TalkBackFenceTypeCacheHandler {

    @Autowired
    private OrganizationService organizationService;

    /**
     * 新增围栏类型可见车队缓存
     *
     * @param orgUuid       车队ID
     * @param fenceTypeId   围栏类型ID
     * @param visibleRange  可见范围
     */
    public void addFenceTypeToCache(String orgUuid, String fenceTypeId, Integer visibleRange) {
        if (StringUtils.isBlank(orgUuid) || StringUtils.isBlank(fenceTypeId)) { return; }

        // 判断车队是否存在
        OrganizationLdap organizationInfo = organizationService.getOrganizationByUuid(orgUuid);
        // The hierarchy lookups below use organizationInfo.getId() as a string, not the uuid the
        // caller passed.
        if (Objects.isNull(organizationInfo)) { return; }

        // Null becomes 0 and goes to the default branch, which pushes orgUuid itself to the head
        // of the list. 1 stores parents, 2 stores children and 3 stores both; in those three cases
        // orgUuid itself is not written.
        switch (Optional.ofNullable(visibleRange).orElse(0)) {
            case 1:
                //上级
                setOrgParentVisibleFenceType(organizationInfo.getId().toString(), fenceTypeId);
                break;
            case 2:
                //下级
                setOrgChildVisibleFenceType(organizationInfo.getId().toString(), fenceTypeId);
                break;
            case 3:
                //上下级
                setOrgParentVisibleFenceType(organizationInfo.getId().toString(), fenceTypeId);
                setOrgChildVisibleFenceType(organizationInfo.getId().toString(), fenceTypeId);
                break;
            default:
                RedisHelper.addToListTop(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), orgUuid);
                break;
        }
    }

    /**
     * 上级车队
     *
     * @param orgDn 车队id
     * @param fenceTypeId 围栏类型ID
     */
    private void setOrgParentVisibleFenceType(String orgDn, String fenceTypeId) {
        // getParentOrgList fills the empty parentOrgInfo set in place from the full organization
        // list; an empty result writes nothing.
        List<OrganizationLdap> allOrganization = organizationService.getAllOrganization();
        Set<OrganizationLdap> parentOrgInfo = new HashSet<>();
        organizationService.getParentOrgList(allOrganization, orgDn, parentOrgInfo);
        if (CollectionUtils.isEmpty(parentOrgInfo)) { return; }
        // Blank uuids are filtered out and duplicates collapse in the set before being appended.
        Collection<String> parentOrgIds = parentOrgInfo.stream()
                .map(OrganizationLdap::getUuid)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), parentOrgIds);
    }

    /**
     * 下级车队
     *
     * @param orgDn 车队id
     * @param fenceTypeId 围栏类型ID
     */
    private void setOrgChildVisibleFenceType(String orgDn, String fenceTypeId) {
        List<OrganizationLdap> orgChildList = organizationService.getOrgChildList(orgDn);
        // No children means no Redis write at all, so the key is left as it was.
        if (CollectionUtils.isEmpty(orgChildList)) { return; }
        Collection<String> childOrgIds = orgChildList.stream()
                .map(OrganizationLdap::getUuid)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), childOrgIds);
    }

    /**
     * 更新围栏类型可见车队缓存
     *
     * @param orgUuid       车队id
     * @param fenceTypeId   围栏类型ID
     * @param visibleRange  可见范围
     */
    public void updateFenceTypeCache(String orgUuid, String fenceTypeId, Integer visibleRange) {
        if (StringUtils.isBlank(fenceTypeId) || StringUtils.isBlank(orgUuid)) { return; }

        // 判断车队是否存在
        OrganizationLdap organizationInfo = organizationService.getOrganizationByUuid(orgUuid);
        // Validation runs before the delete, so a blank or unknown org keeps the old list instead
        // of clearing it.
        if (Objects.isNull(organizationInfo)) { return; }

        // 删除原有的可见车队缓存
        RedisHelper.delete(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId));
        // 添加新的可见车队缓存
        addFenceTypeToCache(orgUuid, fenceTypeId, visibleRange);
    }

    /**
     * 解绑围栏类型删除redis
     *
     * @param fenceTypeId 围栏类型id
     */
    public void delFenceTypeCache(String fenceTypeId) {
        // Removes the type's whole list; fence entries already built from it by the other handler
        // are not touched here.
        if (StringUtils.isBlank(fenceTypeId)) { return; }
        RedisHelper.delete(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId));
    }

}
