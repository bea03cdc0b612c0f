package com.zw.platform.service.tree;

import java.util.Map;

/**
 * Tree and count queries scoped by organization uuid. The tree methods return the tree as a string
 * rather than as node objects.
 */
public interface TreeService {

	/**
	 * 分组树
	 * 
	 * @param orgId
	 *            企业uuid
	 */
	String getOrgTree(String orgId);

	/**
	 * 获取分组树的正常运营中和维修中的监控对象数量
	 *
	 * @param orgId 企业uuid
	 * @return {@link Map} 数量
	 */
	Map<String, Integer> getOperatingAndRepairNum(String orgId);

    /**
     * 获取在线&离线监控对象数量
     *
     * @param containsChild 是否包含子组织
     * @param orgId         uuid
     * @return {@link Map} 数量
     * @throws Exception 异常
     */
    Map<String, Object> getRunAndStopMonitorNum(Boolean containsChild, String orgId) throws Exception;

    /**
     * 企业-业务分配
     *
     * @param oilBoxSource 油箱数据来源
     * @param orgId        uuid
     * @return {@link String}
     */
    String getOrgAssignmentTree(Integer oilBoxSource, String orgId);
}
