/*
 * Builds the current user's organization tree and forklift monitor list. listUserOrg takes the
 * user's organizations from UserService, drops nodes whose ou is "organization", optionally
 * narrows them by a name search, and turns each into an "org" tree node whose parent is resolved
 * through entry DNs. listUserMonitor takes the user's monitor ids, passes them with the forklift
 * type names to the vehicle-type filter, and returns id and name pairs in the order of the sort
 * list kept in Redis.
 */
package com.zw.forklift.service.impl;

import com.zw.forklift.dto.ForkliftMonitorDTO;
import com.zw.forklift.service.ForkliftUserService;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.MonitorService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.basic.util.OrganizationUtil;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.dto.tree.TreeNodeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ForkliftUserServiceImpl implements ForkliftUserService {

    @Autowired
    private UserService userService;

    @Autowired
    private MonitorService monitorService;

    /**
     * The three vehicle type names passed to MonitorService.filterByVehicleTypeName in
     * listUserMonitor.
     */
    private static final List<String> FORKLIFT_VEHICLE_ARRAY = Arrays.asList("叉车", "叉车NT", "叉车JS");

    @Override
    public List<TreeNodeEntity> listUserOrg(String simpleQueryParam) {
        List<OrganizationLdap> userOrgList = getUserOrgList(simpleQueryParam);
        // 处理架构树
        Map<String, String> entryDnMapping =
            userOrgList.stream().collect(Collectors.toMap(OrganizationLdap::getEntryDN, OrganizationLdap::getUuid,
                (key1, key2) -> key1));
        // A node's pid holds its parent's entry DN, so the entry DN to uuid map turns it into a
        // parent id; e.g. if org X has entryDN d and uuid u1, a child with pid d gets parentId u1.
        // A parent absent from the list, such as the excluded organization node or one dropped by
        // the search, yields "", making that node a root; duplicate DNs keep the first uuid.
        return userOrgList.stream().map(orgInfo -> {
            TreeNodeEntity treeNodeInfo = new TreeNodeEntity();
            treeNodeInfo.setId(orgInfo.getUuid());
            treeNodeInfo.setTitle(orgInfo.getName());
            treeNodeInfo.setParentId(entryDnMapping.getOrDefault(orgInfo.getPid(), ""));
            treeNodeInfo.setType("org");
            return treeNodeInfo;
        }).collect(Collectors.toList());
    }

    /**
     * 获取当前用户的组织列表
     */
    private List<OrganizationLdap> getUserOrgList(String simpleQueryParam) {
        // 获取当前用户的组织，排除ou为organization的节点
        List<OrganizationLdap> userOrgList = userService.getCurrentUseOrgList().stream()
            .filter(obj -> !"organization".equals(obj.getOu())).collect(Collectors.toList());
        // A blank query keeps the whole list; otherwise the name match is a case-sensitive
        // substring test, and both the full list and the matching uuids go to
        // OrganizationUtil.filterOrgListByUuid, which decides the nodes returned.
        if (StringUtils.isNotBlank(simpleQueryParam)) {
            // 查询模糊查询后的架构树
            userOrgList = OrganizationUtil.filterOrgListByUuid(userOrgList,
                    userOrgList.stream().filter(data -> data.getName().contains(simpleQueryParam))
                            .map(OrganizationLdap::getUuid).collect(Collectors.toList()));
        }
        return userOrgList;
    }

    @Override
    public List<ForkliftMonitorDTO> listUserMonitor() {
        // 获取当前用户的所有监控对象ID
        Set<String> currentUserMonitorIds = userService.getCurrentUserMonitorIds();
        // Everything below reads this same set object for the permission check and the Redis
        // lookup.
        monitorService.filterByVehicleTypeName(FORKLIFT_VEHICLE_ARRAY, currentUserMonitorIds);

        // 查询监控对象排序列表
        List<String> sortList = RedisHelper.getList(RedisKeyEnum.CONFIG_SORT_LIST.of());
        // 查询监控对象信息
        Map<String, String> monitorInfoMap =
            RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(currentUserMonitorIds), "id", "name");

        List<ForkliftMonitorDTO> vehicleInfoList = new ArrayList<>();
        // Output order comes from the Redis sort list, so an id missing from it never appears;
        // e.g. sort list [m3, m1, m2], user set {m1, m2} and names m1 "" and m2 "F2" give only m2,
        // since m3 fails the permission check and m1 has a blank name.
        for (String sortMonitorId : sortList) {
            // 过滤掉没有权限的/已删除的/不存在的
            if (currentUserMonitorIds.contains(sortMonitorId) && monitorInfoMap.containsKey(sortMonitorId)) {
                String monitorName = monitorInfoMap.get(sortMonitorId);
                // 判断获取的监控对象信息是否正确，可能监控对象信息已被清理了，这里仅判断监控对象名称
                if (StringUtils.isBlank(monitorName)) {
                    continue;
                }
                ForkliftMonitorDTO vehicleInfoDTO = new ForkliftMonitorDTO();
                vehicleInfoDTO.setId(sortMonitorId);
                vehicleInfoDTO.setName(monitorName);
                vehicleInfoList.add(vehicleInfoDTO);
            }
        }
        return vehicleInfoList;
    }
}
