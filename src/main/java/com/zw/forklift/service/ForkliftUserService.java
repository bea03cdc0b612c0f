package com.zw.forklift.service;

import com.zw.forklift.dto.ForkliftMonitorDTO;
import com.zw.platform.dto.tree.TreeNodeEntity;

import java.util.List;

/**
 * Organization and monitor lookups scoped to the current user.
 */
public interface ForkliftUserService {

    /**
     * 模糊查询用户所属组织树节点
     *
     * @param keyword 模糊匹配字段
     * @return 查询到的用户组织树
     */
    List<TreeNodeEntity> listUserOrg(String keyword);

    /**
     * 查询用户的所有监控对象
     *
     * @return 查询到的用户监控对象
     */
    List<ForkliftMonitorDTO> listUserMonitor();
}
