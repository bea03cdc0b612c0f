/*
 * Builds a flat list of tree nodes for the current user, where each node points to its parent
 * through parentId: organization nodes first, then, depending on the requested level, group nodes
 * of type assignment and the monitor objects inside them. The request is normalized in place
 * before use, so later steps rely on level and searchModel being non-null, and on searchModel not
 * exceeding level when a search value is given. Organizations come from the user service, groups
 * from GroupDao and group membership from GroupMonitorService. Monitor details, sort order and
 * maintenance data come from Redis, and MonitorService narrows the monitor id set by each
 * requested filter.
 */
package com.zw.platform.service.tree.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.MonitorUtils;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.basic.dto.MonitorBaseDTO;
import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.service.GroupMonitorService;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.basic.util.OrganizationUtil;
import com.zw.platform.domain.basicinfo.MonitorAccStatus;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.enmu.Jtt809Protocol;
import com.zw.platform.domain.enmu.ProtocolEnum;
import com.zw.platform.dto.req.OrgTreeReq;
import com.zw.platform.dto.tree.TreeNodeEntity;
import com.zw.platform.service.tree.NewTreeService;
import com.zw.platform.util.common.MapUtil;
import com.zw.xz.constant.XiZangRedisKeyEnum;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NewTreeServiceImpl implements NewTreeService {


    @Autowired
    private UserService userService;

    @Autowired
    private GroupDao groupDao;

    @Autowired
    private GroupMonitorService groupMonitorService;

    @Autowired
    private MonitorService monitorService;

    /**
     * Hash fields read from each monitor's Redis info entry; only id, name and monitorType are
     * used when building nodes here.
     */
    private static final List<String> MONITOR_TREE_NODE_FIELD = Lists.newArrayList("id", "name", "monitorType", "alias", "isVideo", "deviceNumber", "deviceType",
            "plateColor", "simCardNumber", "professionalNames");

    /**
     * Node type value written on organization nodes, while group nodes get the assignment value
     * below.
     */
    private static final String TREE_NODE_TYPE_ORG = "group";

    private static final String TREE_NODE_TYPE_ASSIGNMENT = "assignment";

    /**
     * Level 0 returns only organization nodes, level 1 adds groups, and level 2 adds groups and
     * their monitors. The search value filters groups only when searchModel is 1; otherwise an
     * empty string is passed. Example: level 2 with searchModel 2 lists every permitted group and
     * passes the keyword on to the monitor filters.
     */
    @Override
    public List<TreeNodeEntity> getNewStructureTree(OrgTreeReq req) {
        // 0.请求参数校验
        checkSetReq(req);
        // 1.根据权限和综合search条件查询企业树
        List<OrganizationLdap> orgList = getOrgList(req);
        // No visible organization means no groups or monitors either, so the tree is empty.
        if (CollectionUtils.isEmpty(orgList)) {
            return new ArrayList<>();
        }
        // 2.添加企业节点
        List<TreeNodeEntity> treeNodes = new ArrayList<>(addOrgNode(orgList));
        // 3.2级树是否需要添加监控对象
        if (req.getLevel() == 1) {//分组
            // 1.1根据权限和search条件查询所有分组
            Map<String, List<TreeNodeEntity>> groupNodeMap = getGroupNode(orgList.stream().map(OrganizationLdap::getUuid).collect(Collectors.toList()),
                    req.getSearchModel() == 1 ? req.getSearchValue() : "");
            treeNodes.addAll(groupNodeMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList()));
        } else if (req.getLevel() == 2) {//监控对象
            // 1.1根据权限和search条件查询所有分组
            Map<String, List<TreeNodeEntity>> groupNodeMap = getGroupNode(orgList.stream().map(OrganizationLdap::getUuid).collect(Collectors.toList()),
                    req.getSearchModel() == 1 ? req.getSearchValue() : "");
            // 1.2 查询分组下的所有监控对象
            List<TreeNodeEntity> monitorNodes = getMonitorNode(groupNodeMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList()), req);
            // Every group found is added even when none of its monitors survived the filters, so
            // empty groups still appear.
            treeNodes.addAll(groupNodeMap.values().stream().flatMap(Collection::stream).collect(Collectors.toList()));
            treeNodes.addAll(monitorNodes);
        }
        return treeNodes;
    }

    /**
     * Drops entries whose ou is organization. With searchModel 0 and a value, the uuids of
     * organizations whose names contain the value (case-sensitive) are handed to
     * OrganizationUtil.filterOrgListByUuid to build the result. Unboxing searchModel relies on
     * checkSetReq having run first.
     */
    private List<OrganizationLdap> getOrgList(OrgTreeReq req) {
        List<OrganizationLdap> orgList = userService.getCurrentUseOrgList().stream().filter(obj -> !"organization".equals(obj.getOu())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(orgList)) {
            return new ArrayList<>();
        }
        if (req.getSearchModel() == 0 && StringUtils.isNotBlank(req.getSearchValue())) {
            orgList = OrganizationUtil.filterOrgListByUuid(orgList, orgList.stream().filter(data -> data.getName().contains(req.getSearchValue())).map(OrganizationLdap::getUuid).collect(Collectors.toList()));
        }
        return orgList;
    }

    private void checkSetReq(OrgTreeReq req) {
        Integer treeLevel = req.getLevel();
        // A missing level, or one outside 0 to 2, falls back to 2, the deepest tree.
        if (Objects.isNull(treeLevel) || treeLevel > 2 || treeLevel < 0) {
            req.setLevel(2);
        }
        // A missing searchModel follows the level.
        if (req.getSearchModel() == null) {
            req.setSearchModel(req.getLevel());
        } else if (StringUtils.isNotBlank(req.getSearchValue()) && Objects.isNull(req.getSearchModel())) {
            req.setSearchModel(req.getLevel());
        } else if (StringUtils.isNotBlank(req.getSearchValue()) && Objects.nonNull(req.getSearchModel()) && req.getSearchModel() > req.getLevel()) {
            req.setSearchModel(req.getLevel());
        }
        // Keeps only the requested 808 protocols that match a ProtocolEnum device type. If none
        // match, the set becomes empty and getMonitorIdByReq then skips the device-type filter.
        if (CollectionUtils.isNotEmpty(req.getT808Protocols())) {
            Set<String> all808Protocols = Arrays.stream(ProtocolEnum.values()).map(ProtocolEnum::getDeviceType).collect(Collectors.toSet());
            all808Protocols.retainAll(req.getT808Protocols());
            req.setT808Protocols(all808Protocols);
        }
        //处理809协议
        if (CollectionUtils.isNotEmpty(req.getT809Protocols())) {
            // Same intersection for the requested 809 protocol ids against the Jtt809Protocol ids.
            Set<String> all809Protocols = Arrays.stream(Jtt809Protocol.values()).map(Jtt809Protocol::getId).collect(Collectors.toSet());
            all809Protocols.retainAll(req.getT809Protocols());
            req.setT809Protocols(all809Protocols);
        }
    }

    /**
     * Collects the member ids of every group, narrows them with the request filters and loads
     * their Redis info. It then emits one node per group member that passed, ordered by the global
     * sort list. A monitor in several groups yields one node under each of them.
     */
    private List<TreeNodeEntity> getMonitorNode(List<TreeNodeEntity> groupNodes, OrgTreeReq req) {
        // 获取分组下的所有监控对象
        Map<String, Set<String>> groupMonitorSetMap = groupMonitorService.getGroupMonitorIdSet(groupNodes.stream().map(TreeNodeEntity::getId).collect(Collectors.toList()));
        Map<String, BindDTO> monitorInfoMap = listMonitorBind(getMonitorIdByReq(groupMonitorSetMap, req));
        List<TreeNodeEntity> monitorNodes = new ArrayList<>();
        //排序
        List<String> sortList = RedisHelper.getList(RedisKeyEnum.CONFIG_SORT_LIST.of());
        groupNodes.forEach(groupNode -> {
            List<String> groupMonitorIds = sortMonitor(groupMonitorSetMap.get(groupNode.getId()), sortList);
            if (CollectionUtils.isEmpty(groupMonitorIds)) {
                return;
            }
            // The containsKey check keeps only ids that passed getMonitorIdByReq and were found in
            // Redis.
            monitorNodes.addAll(groupMonitorIds.stream().filter(monitorInfoMap::containsKey).map(monitorId -> {
                BindDTO bindDTO = monitorInfoMap.get(monitorId);
                TreeNodeEntity monitorNode = new TreeNodeEntity();
                monitorNode.setId(monitorId);
                monitorNode.setTitle(bindDTO.getName());
                monitorNode.setParentId(groupNode.getId());
                monitorNode.setType(MonitorTypeEnum.getByType(bindDTO.getMonitorType()).getEnName());
                return monitorNode;
            }).collect(Collectors.toList()));
        });
        return monitorNodes;
    }

    /**
     * Returns the ids of sortList that belong to the group, in sortList order, or null if either
     * input is empty. Example: set {b, a} and sortList [a, c, b] give [a, b]; an id in the set but
     * not in sortList is left out.
     */
    private List<String> sortMonitor(Set<String> monitorIdSet, List<String> sortList) {
        if (CollectionUtils.isEmpty(monitorIdSet) || CollectionUtils.isEmpty(sortList)) {
            return null;
        }
        List<String> sortListRes = new ArrayList<>();
        for (String id : sortList) {
            if (monitorIdSet.contains(id)) {
                sortListRes.add(id);
            }
        }
        return sortListRes;

    }

    /**
     * Batch-reads the selected hash fields for each monitor and maps them to BindDTO keyed by id;
     * when two entries share an id, the first wins.
     */
    private Map<String, BindDTO> listMonitorBind(Set<String> monitorIds) {
        List<RedisKey> redisKeys = RedisKeyEnum.MONITOR_INFO.ofs(monitorIds);
        List<Map<String, String>> monitorList = RedisHelper.batchGetHashMap(redisKeys, MONITOR_TREE_NODE_FIELD);
        return monitorList.stream()
                .map(data -> MapUtil.mapToObj(data, BindDTO.class))
                .collect(Collectors.toMap(MonitorBaseDTO::getId, Function.identity(), (key1, key2) -> key1));
    }

    /**
     * Starts from the union of all groups' member ids, skipping groups whose set is null, and
     * applies each requested filter in turn to that same set.
     */
    private Set<String> getMonitorIdByReq(Map<String, Set<String>> groupMonitorSetMap, OrgTreeReq req) {
        Set<String> monitorIds = groupMonitorSetMap.values().stream().filter(Objects::nonNull).flatMap(Collection::stream).collect(Collectors.toSet());
        if (StringUtils.isNotBlank(req.getMonitorType())) {
            monitorService.filterByMonitorType(req.getMonitorType(), monitorIds);
        }
        // The name keyword filter applies only when searchModel is 2, so level-0 or level-1
        // searches never narrow monitors.
        if (StringUtils.isNotBlank(req.getSearchValue()) && req.getSearchModel() == 2) {
            monitorService.filterByKeyword(req.getSearchValue(), "name", monitorIds);
        }
        if (CollectionUtils.isNotEmpty(req.getT808Protocols())) {
            monitorService.filterByDeviceType(req.getT808Protocols(), monitorIds);
        }
        if (Objects.nonNull(req.getStatus())) {
            // Online status filtering needs the ACC and status of the current ids, so they are
            // fetched first.
            Map<String, MonitorAccStatus> accAndStatusMap = monitorService.getAccAndStatus(monitorIds, false);
            monitorService.filterByOnlineStatus(accAndStatusMap, monitorIds, req.getStatus());
        }
        if (CollectionUtils.isNotEmpty(req.getSensorId())) {
            monitorService.filterBySensorId(req.getSensorId(), monitorIds);
        }
        if (StringUtils.isNotBlank(req.getVehicleTypeName())) {
            // Comma-separated names are split, for example "a,b" becomes [a, b].
            List<String> vehicleTypeNames = Arrays.asList(req.getVehicleTypeName().split(","));
            monitorService.filterByVehicleTypeName(vehicleTypeNames, monitorIds);
        }
        if (req.isMaintainFlag()) {
            filterByMaintainMile(monitorIds);
        }
        return monitorIds;
    }

    /**
     * Keeps vehicles whose maintenance is due soon, judged by next service mileage or next service
     * date, both read as JSON from the Redis maintenance hash. A missing or empty result clears
     * the whole set.
     */
    private void filterByMaintainMile(Set<String> monitorIds) {
        Map<String, String> vehicleMaintainMile = RedisHelper.getHashMap(XiZangRedisKeyEnum.MONITOR_SERVICE_MILEAGE.of(), monitorIds);
        if (Objects.isNull(vehicleMaintainMile) || vehicleMaintainMile.isEmpty()) {
            monitorIds.clear();
            return;
        }
        Map<String, Double> locationMap = MonitorUtils.getMonitorGpsMileageMap(vehicleMaintainMile.keySet());
        Set<String> resultVehicleId = new HashSet<>();
        vehicleMaintainMile.forEach((vehicleId, maintainInfo) -> {
            // A malformed entry or date only leaves that vehicle out; the remaining vehicles are
            // still evaluated.
            try {
                if (StringUtils.isBlank(maintainInfo)) {
                    return;
                }
                JSONObject vehMaintainInfo = JSON.parseObject(maintainInfo);
                Integer maintainMile = vehMaintainInfo.getInteger("nextMaintainMile");
                if (Objects.nonNull(maintainMile)) {
                    // A vehicle without GPS mileage counts as 0. It is kept when 0 to 50 remain:
                    // nextMaintainMile 1000 with mileage 970 leaves 30 and is kept, while mileage
                    // 1060 gives -60, so the date is checked next.
                    Double gpsMileage = locationMap.getOrDefault(vehicleId, 0D);
                    if (maintainMile - gpsMileage >= 0 && maintainMile - gpsMileage <= 50) {
                        resultVehicleId.add(vehicleId);
                        return;
                    }
                }
                String nextMaintainPeriod = vehMaintainInfo.getString("nextMaintainPeriod");
                if (StringUtils.isNotBlank(nextMaintainPeriod)) {
                    LocalDate nextDate = LocalDate.parse(nextMaintainPeriod, DateUtil.getFormatter("yyyy-MM-dd"));
                    LocalDate nowDate = LocalDate.now();
                    // Counts whole days from today's midnight to the due date's midnight. A
                    // vehicle is kept for 1 to 5 days, so a date due today (0) or already past is
                    // not kept by this rule.
                    long days = Duration.between(nowDate.atTime(LocalTime.MIN), nextDate.atTime(LocalTime.MIN)).toDays();
                    if (days > 0 && days <= 5) {
                        resultVehicleId.add(vehicleId);
                    }
                }
            } catch (Exception e) {
            }
        });
        // Ids without a qualifying maintenance entry are removed from the caller's set.
        monitorIds.retainAll(resultVehicleId);
    }


    /**
     * Parent links are resolved by looking up each org's pid among the listed orgs' entryDN
     * values. When the parent is not in the list, parentId is empty and the org becomes a root.
     * Duplicate entryDN values keep the first uuid.
     */
    private List<TreeNodeEntity> addOrgNode(List<OrganizationLdap> orgList) {
        Map<String, String> entryDnMapping = orgList.stream().filter(obj -> !"organization".equals(obj.getOu())).collect(Collectors.toMap(OrganizationLdap::getEntryDN, OrganizationLdap::getUuid, (key1, key2) -> key1));
        return orgList.stream().map(orgInfo -> {
            TreeNodeEntity treeNodeInfo = new TreeNodeEntity();
            treeNodeInfo.setId(orgInfo.getUuid());
            treeNodeInfo.setTitle(orgInfo.getName());
            treeNodeInfo.setParentId(entryDnMapping.getOrDefault(orgInfo.getPid(), ""));
            treeNodeInfo.setType(TREE_NODE_TYPE_ORG);
            return treeNodeInfo;
        }).collect(Collectors.toList());
    }

    /**
     * Fetches the groups the current user may see in the given orgs, optionally filtered by
     * searchValue. They are returned as nodes keyed by owning org id, with that org as parent. An
     * empty result gives an empty map, and since a HashMap is used, the order of orgs when
     * flattened is not fixed.
     */
    private Map<String, List<TreeNodeEntity>> getGroupNode(List<String> orgIds, String searchValue) {
        //根据企业id和当前用户获取分组
        List<GroupDTO> groupList = groupDao.getUserGroupList(orgIds, userService.getCurrentUserUuid(), searchValue);
        if (CollectionUtils.isEmpty(groupList)) {
            return new HashMap<>();
        }
        Map<String, List<GroupDTO>> orgGroupMap = groupList.stream().collect(Collectors.groupingBy(GroupDTO::getOrgId));
        Map<String, List<TreeNodeEntity>> orgGroupNode = new HashMap<>();
        orgGroupMap.forEach((orgId, groups) -> {
            orgGroupNode.put(orgId, groups.stream().map(group -> {
                TreeNodeEntity treeGroupNode = new TreeNodeEntity();
                treeGroupNode.setId(group.getId());
                treeGroupNode.setTitle(group.getName());
                treeGroupNode.setParentId(orgId);
                treeGroupNode.setType(TREE_NODE_TYPE_ASSIGNMENT);
                return treeGroupNode;
            }).collect(Collectors.toList()));
        });
        return orgGroupNode;
    }
}
