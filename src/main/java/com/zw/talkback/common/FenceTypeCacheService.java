/*
 * Keeps Redis lists of which organizations may see each talkback fence type and each fence, with
 * organization uuids as elements. initCache rebuilds both sets of lists from the database. It
 * turns a record's visible range into its own group, its parent organizations, its child
 * organizations, or both sides. Two Spring event listeners then keep the lists current: a new
 * organization is added to the lists of relatives' types and fences that reach it, and a deleted
 * organization is removed from every list. New-organization fence handling reads the type lists
 * back from Redis, so those must already be written.
 */
package com.zw.talkback.common;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.event.OrganizationAddEvent;
import com.zw.platform.basic.event.OrganizationDelEvent;
import com.zw.platform.basic.service.CacheService;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.regionmanagement.FenceTypeFrom;
import com.zw.platform.domain.regionmanagement.TbFenceInfoDO;
import com.zw.platform.repository.modules.FenceManagementDao;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class FenceTypeCacheService implements CacheService {

    private final Logger logger = LoggerFactory.getLogger(FenceTypeCacheService.class);

    @Autowired
    private FenceManagementDao fenceManagementDao;

    @Autowired
    private OrganizationService organizationService;

    /**
     * 初始化数据
     *
     */
    @Override
    public void initCache() {
        // Type lists are rebuilt before fence lists. Each step first deletes every key under its
        // own pattern, so a rerun replaces entries instead of duplicating them.
        this.initFenceType();
        this.initFenceInfo();
    }

    /**
     * 初始化对讲围栏种类相关数据
     *
     */
    private void initFenceType() {

        // Any exception is logged and swallowed, which can leave the type lists partly rebuilt,
        // but initFenceInfo still runs afterwards. The finally block logs the end message even
        // after an early return.
        try {

            logger.info("开始进行[对讲管理-围栏管理]企业可视围栏种类的redis初始化~");

            //删除围栏种类可视化key
            RedisHelper.deleteScanKeys(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("*"));

            //获取基础数据集合
            List<FenceTypeFrom> allFenceType = fenceManagementDao.getAllFenceTypeFrom();
            // With no fence types, the lists just deleted stay empty.
            if (CollectionUtils.isEmpty(allFenceType)) {
                return;
            }

            //获取所有企业数据 key->String(组织ID-uuid) value->企业对象
            Map<String, OrganizationLdap> organizationLdapMap = organizationService.getAllOrganization().stream().collect(Collectors.toMap(OrganizationLdap::getUuid, Function.identity(), (key1, key2) -> key1));

            // Each fence type owned by a known organization fills one list. Example: a type with
            // range 2 owned by org A, whose children are B and C, gets uuids B and C; with a null
            // range it gets A's group id only.
            allFenceType.forEach(fenceType -> {

                //如果该围栏种类组织信息未空 不进行初始化
                OrganizationLdap organizationInfo = organizationLdapMap.get(fenceType.getGroupId());
                // A type whose group id matches no organization's uuid is skipped and gets no list
                // at all.
                if (Objects.isNull(organizationInfo)) {
                    return;
                }

                // The organization's id, not its uuid, is the value passed to the parent and child
                // lookups.
                String orgNameId = organizationInfo.getId().toString();

                String fenceTypeId = fenceType.getId();

                // Null means the owning group only, 1 means parents, 2 means children, and any
                // other value (such as 3) means both. This matches the 1/3 and 2/3 filters used
                // when an organization is added.
                if (Objects.isNull(fenceType.getVisibleRange())) {
                    //同企业可视
                    RedisHelper.addToListTop(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), fenceType.getGroupId());
                } else if (fenceType.getVisibleRange() == 1) {
                    //父级可视
                    //获取企业的父级组织id
                    this.setOrgParentVisibleFenceType(orgNameId, fenceTypeId);
                } else if (fenceType.getVisibleRange() == 2) {
                    //子级可视
                    //获取企业的所有子级组织id
                    this.setOrgChildVisibleFenceType(orgNameId, fenceTypeId);
                } else {
                    //子级+父级可视
                    this.setOrgParentVisibleFenceType(orgNameId, fenceTypeId);
                    this.setOrgChildVisibleFenceType(orgNameId, fenceTypeId);
                }
            });

        } catch (Exception e) {
            logger.error("[对讲管理-围栏管理]企业可视围栏种类初始化失败", e);
        } finally {
            logger.info("结束[对讲管理-围栏管理]企业可视围栏种类的redis初始化~");
        }

    }

    /**
     * 设置对讲围栏种类的父级可视企业
     *
     * @param orgDn       组织DN
     * @param fenceTypeId 围栏id
     */
    private void setOrgParentVisibleFenceType(String orgDn, String fenceTypeId) {
        Set<String> parentOrgIds = this.listOrgParentOrgIds(orgDn);
        if (CollectionUtils.isEmpty(parentOrgIds)) {
            return;
        }
        // Nothing is written when there are no parents, so no empty list is created. Otherwise
        // every collected parent uuid goes into the type's list, in the Set's unspecified order.
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), parentOrgIds);
    }

    /**
     * 设置对讲围栏种类的子级可视企业
     *
     * @param orgDn       组织DN
     * @param fenceTypeId 围栏id
     */
    private void setOrgChildVisibleFenceType(String orgDn, String fenceTypeId) {
        Set<String> childOrgIds = this.listOrgChildIds(orgDn);
        if (CollectionUtils.isEmpty(childOrgIds)) {
            return;
        }
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(fenceTypeId), childOrgIds);
    }

    /**
     * 获取企业的父级组织的集合
     *
     * @param orgDn 组织DN
     * @return 父级组织集合
     */
    private Set<String> listOrgParentOrgIds(String orgDn) {

        // The full organization list is reloaded on every call. The service then collects the
        // parents of orgDn into parentOrgInfo. This runs once per fence type or fence that has a
        // parent-visible range.
        List<OrganizationLdap> allOrganization = organizationService.getAllOrganization();
        Set<OrganizationLdap> parentOrgInfo = new HashSet<>();
        organizationService.getParentOrgList(allOrganization, orgDn, parentOrgInfo);
        if (CollectionUtils.isEmpty(parentOrgInfo)) {
            return new HashSet<>();
        }
        // Blank uuids are dropped and duplicates merge in the Set, so the result holds only
        // distinct, non-blank uuids.
        return parentOrgInfo.stream().map(OrganizationLdap::getUuid).filter(StringUtils::isNotBlank).collect(Collectors.toSet());

    }

    /**
     * 获取企业的子级组织的id集合
     *
     * @param orgDn 组织DN
     * @return 子级组织id集合
     */
    private Set<String> listOrgChildIds(String orgDn) {

        List<OrganizationLdap> orgChildList = organizationService.getOrgChildList(orgDn);

        if (CollectionUtils.isEmpty(orgChildList)) {
            return new HashSet<>();
        }

        return orgChildList.stream().map(OrganizationLdap::getUuid).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
    }

    /**
     * 初始化对讲围栏可视相关数据
     *
     */
    private void initFenceInfo() {
        // Follows the same steps as initFenceType, but builds one list per fence instead of per
        // fence type.
        try {

            logger.info("开始进行[对讲管理-围栏管理]企业可视围栏的redis初始化~");

            //删除围栏可视化key
            RedisHelper.deleteScanKeys(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of("*"));

            //获取基础数据集合
            List<FenceTypeFrom> allFenceType = fenceManagementDao.getAllFenceTypeFrom();
            // Fences are only cached when at least one fence type exists; with an empty type
            // table, no fence list is built even if fences exist.
            if (CollectionUtils.isEmpty(allFenceType)) {
                return;
            }

            List<TbFenceInfoDO> allFenceInfo = fenceManagementDao.getAllFenceInfo();

            if (CollectionUtils.isEmpty(allFenceInfo)) {
                return;
            }

            //获取所有企业数据 key->String(组织ID-uuid) value->企业对象
            Map<String, OrganizationLdap> organizationLdapMap = organizationService.getAllOrganization().stream().collect(Collectors.toMap(OrganizationLdap::getUuid, Function.identity(), (key1, key2) -> key1));

            allFenceInfo.forEach(fenceInfo -> {

                //如果该围栏种类组织信息未空不进行初始化
                OrganizationLdap organizationInfo = organizationLdapMap.get(fenceInfo.getGroupId());
                if (Objects.isNull(organizationInfo)) {
                    return;
                }

                String orgNameId = organizationInfo.getId().toString();

                // The fence list key uses getShape as the fence identifier, the same value the
                // new-organization path uses for fence keys.
                String fenceId = fenceInfo.getShape();

                if (Objects.isNull(fenceInfo.getVisibleRange())) {
                    RedisHelper.addToListTop(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceId), fenceInfo.getGroupId());
                } else if (fenceInfo.getVisibleRange() == 1) {
                    this.setOrgParentVisibleFenceInfo(orgNameId, fenceId);
                } else if (fenceInfo.getVisibleRange() == 2) {
                    this.setOrgChildVisibleFenceInfo(orgNameId, fenceId);
                } else {
                    //子级+父级可视
                    this.setOrgParentVisibleFenceInfo(orgNameId, fenceId);
                    this.setOrgChildVisibleFenceInfo(orgNameId, fenceId);
                }
            });
        } catch (Exception e) {
            logger.error("[对讲管理-围栏管理]企业可视围栏初始化失败", e);
        } finally {
            logger.info("结束[对讲管理-围栏管理]企业可视围栏的redis初始化~");
        }
    }

    /**
     * 设置对讲围栏的父级可视企业
     *
     * @param orgDn  组织DN
     * @param fenceId 围栏ID
     */
    private void setOrgParentVisibleFenceInfo(String orgDn, String fenceId) {
        Set<String> parentOrgIds = this.listOrgParentOrgIds(orgDn);
        if (CollectionUtils.isEmpty(parentOrgIds)) {
            return;
        }
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceId), parentOrgIds);
    }

    /**
     * 设置对讲围栏的子级可视企业
     *
     * @param orgDn  组织DN
     * @param fenceId 围栏ID
     */
    private void setOrgChildVisibleFenceInfo(String orgDn, String fenceId) {
        Set<String> childOrgIds = this.listOrgChildIds(orgDn);
        if (CollectionUtils.isEmpty(childOrgIds)) {
            return;
        }
        //RedisHelper添加到List集合
        RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(fenceId), childOrgIds);
    }

    /**
     * 新增企业事件监听
     *
     * @param event 新增事件
     */
    @EventListener
    public void organizationAddListener(OrganizationAddEvent event) {

        OrganizationLdap organization = event.getOrganization();

        // Events that carry no organization are ignored.
        if (Objects.isNull(organization)) {
            return;
        }

        // Type lists are updated first because initNewOrgVisibleFenceInfo scans them back from
        // Redis to learn which types the new organization can see. result is always true here, so
        // the fence step always follows.
        boolean result = initNewOrgVisibleFenceType(organization);

        if (result) {
            initNewOrgVisibleFenceInfo(organization);
        }

    }

    /**
     * 初始化新增企业的围栏种类可视数据
     *
     * @param organization 组织对象
     * @return 是否初始化成功
     */
    private boolean initNewOrgVisibleFenceType(OrganizationLdap organization) {

        //初始化自己的父级可视的子级围栏种类
        this.initNewOrgChildVisibleFenceType(organization);

        //初始化自己的子级可视的父级可视围栏种类
        this.initNewOrgParentPaVisibleFenceType(organization);

        return true;
    }

    /**
     * 初始化新增企业的父级可视的子级围栏种类可视数据
     *
     * @param organization 组织对象
     */
    private void initNewOrgChildVisibleFenceType(OrganizationLdap organization) {

        //获取子级组织id
        Set<String> childOrgIds = this.listOrgChildIds(organization.getId().toString());

        // An organization with no children cannot be reached by a child's parent-visible type.
        if (CollectionUtils.isEmpty(childOrgIds)) {
            return;
        }

        //查询围栏种类基础数据
        List<FenceTypeFrom> fenceTypeInfo = fenceManagementDao.listFenceTypeByOrgIds(childOrgIds);

        if (CollectionUtils.isEmpty(fenceTypeInfo)) {
            return;
        }

        // Keeps child-owned types with range 1 or 3, the values that grant visibility to parents,
        // and adds the new organization's uuid to each such type's list. The groupId check
        // discards rows outside the requested ids.
        fenceTypeInfo.stream().filter(data -> childOrgIds.contains(data.getGroupId()) && Objects.nonNull(data.getVisibleRange()) && (data.getVisibleRange() == 1 || data.getVisibleRange() == 3)).forEach(formData -> {

            //RedisHelper添加到List集合
            RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(formData.getId()), Collections.singletonList(organization.getUuid()));

        });

    }

    /**
     * 初始化新增企业的子级可视的父级可视的围栏种类可视数据
     *
     * @param organization 组织对象
     */
    private void initNewOrgParentPaVisibleFenceType(OrganizationLdap organization) {

        //获取父级组织id
        Set<String> parentOrgIds = this.listOrgParentOrgIds(organization.getId().toString());

        if (CollectionUtils.isEmpty(parentOrgIds)) {
            return;
        }

        //查询围栏种类基础数据
        List<FenceTypeFrom> fenceTypeInfo = fenceManagementDao.listFenceTypeByOrgIds(parentOrgIds);

        if (CollectionUtils.isEmpty(fenceTypeInfo)) {
            return;
        }

        // Mirrors the child case: parent-owned types with range 2 or 3 grant visibility to
        // children, so the new organization joins those lists.
        fenceTypeInfo.stream().filter(data -> parentOrgIds.contains(data.getGroupId()) && Objects.nonNull(data.getVisibleRange()) && (data.getVisibleRange() == 2 || data.getVisibleRange() == 3)).forEach(formData -> {

            //RedisHelper添加到List集合
            RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of(formData.getId()), Collections.singletonList(organization.getUuid()));

        });

    }

    /**
     * 初始化新增组织的可视围栏
     *
     * @param organization 组织对象
     */
    private void initNewOrgVisibleFenceInfo(OrganizationLdap organization) {

        //获取该新增企业拥有可视围栏种类id的集合
        Set<String> newOrgVisibleFenceTypeId = getNewOrgVisibleFenceTypeId(organization.getUuid());

        // The type ids come from scanning every type list that contains the new uuid, including
        // lists written moments ago, and stripping the shared key prefix. With no visible type, no
        // fence can become visible to the organization, so both fence steps are skipped.
        if (CollectionUtils.isEmpty(newOrgVisibleFenceTypeId)) {
            return;
        }

        //初始化新增企业的父级可视的子级可视围栏种类
        this.initNewOrgChildVisibleFenceInfo(organization, newOrgVisibleFenceTypeId);

        //初始化新增企业的子级可视的父级可视围栏种类
        this.initNewOrgParentPaVisibleFence(organization, newOrgVisibleFenceTypeId);

    }

    /**
     * 获取新增企业拥有可视围栏种类的id
     *
     * @param newOrgUuid 新增企业uuid
     * @return 该新增企业可视围栏种类的id
     */
    private Set<String> getNewOrgVisibleFenceTypeId(String newOrgUuid) {
        /**
         * 1.获取包含该企业的围栏种类可视redis数据(key->围栏种类id value->可视的企业List集合)
         * 2.从key中移除前缀,获取围栏种类id
         */
        return RedisHelper.listScanElementKey(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("*"), newOrgUuid).stream().map(key -> key.replace(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("").get(), "")).collect(Collectors.toSet());
    }

    /**
     * 初始化新增企业的可视围栏的子级可视企业数据
     *
     * @param organization      组织对象
     * @param visibleFenceTypeId 用户能够可视的围栏种类的id
     */
    private void initNewOrgChildVisibleFenceInfo(OrganizationLdap organization, Set<String> visibleFenceTypeId) {

        //获取子级组织id
        Set<String> childOrgIds = this.listOrgChildIds(organization.getId().toString());

        if (CollectionUtils.isEmpty(childOrgIds)) {
            return;
        }

        //查询围栏基础数据
        List<TbFenceInfoDO> fenceTypeInfo = fenceManagementDao.listFenceInfoByOrgIds(childOrgIds);

        if (CollectionUtils.isEmpty(fenceTypeInfo)) {
            return;
        }

        // A child-owned fence is added only if its range is 1 or 3 and its type id is among the
        // types the new organization can already see.
        fenceTypeInfo.stream().filter(data -> childOrgIds.contains(data.getGroupId()) && Objects.nonNull(data.getVisibleRange()) && visibleFenceTypeId.contains(data.getFenceTypeId()) && (data.getVisibleRange() == 1 || data.getVisibleRange() == 3)).forEach(formData -> {

            //RedisHelper添加到List集合
            RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(formData.getShape()), Collections.singletonList(organization.getUuid()));

        });
    }

    /**
     * 初始化新增企业的可视围栏的父级可视企业数据
     *
     * @param organization      组织对象
     * @param visibleFenceTypeId 用户能够可视的围栏种类的id
     */
    private void initNewOrgParentPaVisibleFence(OrganizationLdap organization, Set<String> visibleFenceTypeId) {

        //获取父级组织id
        Set<String> parentOrgIds = this.listOrgParentOrgIds(organization.getId().toString());

        if (CollectionUtils.isEmpty(parentOrgIds)) {
            return;
        }

        //查询围栏基础数据
        List<TbFenceInfoDO> fenceTypeInfo = fenceManagementDao.listFenceInfoByOrgIds(parentOrgIds);

        if (CollectionUtils.isEmpty(fenceTypeInfo)) {
            return;
        }

        // A parent-owned fence needs range 2 or 3 and a type the new organization can already see.
        fenceTypeInfo.stream().filter(data -> parentOrgIds.contains(data.getGroupId()) && Objects.nonNull(data.getVisibleRange()) && visibleFenceTypeId.contains(data.getFenceTypeId()) && (data.getVisibleRange() == 2 || data.getVisibleRange() == 3)).forEach(formData -> {

            RedisHelper.addToList(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(formData.getShape()), Collections.singletonList(organization.getUuid()));

        });

    }

    /**
     * 删除企业事件监听
     *
     * @param delEvent 删除事件
     */
    @EventListener
    public void organizationDelListener(OrganizationDelEvent delEvent) {

        // A blank id is ignored. Otherwise the id is removed from every type list and then from
        // every fence list found by scanning both key patterns.
        if (StringUtils.isBlank(delEvent.getOrganizationId())) {
            return;
        }

        //从围栏种类可视信息表移除该企业
        RedisHelper.delListElementByScan(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("*"), delEvent.getOrganizationId());

        //从围栏可视信息表移除该企业
        RedisHelper.delListElementByScan(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of("*"), delEvent.getOrganizationId());
    }

}
