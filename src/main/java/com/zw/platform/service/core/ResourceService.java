/*
 * Declares resource operations: listing all, finding by id or by role ids as id strings or full
 * objects, adding, updating, deleting, initialization calls, and a string-keyed map of new
 * resources.
 */
package com.zw.platform.service.core;

import com.zw.platform.domain.core.Resource;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：资源查询
 */
public interface ResourceService {

    List<Resource> findAll();


    List<String> findResourceByRoleIds(List<String> roleIdList);

    List<Resource> findResourceListByRoleIds(List<String> roleIdList);

    Resource findResourceById(String id);

    boolean deleteinitAdminRole();

    Integer delete(String id);

    Integer addResource(Resource resource);

    Integer updateResource(Resource resource);

    void initExpireRemind();

    Map<String, Resource> getNewResource();
}
