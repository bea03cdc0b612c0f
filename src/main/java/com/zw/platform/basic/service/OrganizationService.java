/*
 * Defines lookups of enterprises held in the directory: single entries by uuid or name, an
 * enterprise together with its whole subtree, its chain of ancestors, batches keyed by uuid or by
 * full DN, and users found under an enterprise. Results come back as OrganizationLdap entries, or
 * as UserDTO for the user search.
 */
package com.zw.platform.basic.service;

import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 目录中的企业; orgDn 为相对目录基准的DN(OrganizationLdap.getId())
 */
public interface OrganizationService {

    List<OrganizationLdap> getAllOrganization();

    OrganizationLdap getOrganizationByUuid(String uuid);

    /**
     * The shown implementation returns an empty string, not null, when no enterprise has the uuid.
     */
    String getOrgNameByUuid(String uuid);

    /**
     * Exact match on the display name; the first entry in search order wins when names repeat, and
     * no match gives null.
     */
    OrganizationLdap getOrgInfoByName(String name);

    /**
     * 企业及其下级企业
     */
    List<OrganizationLdap> getOrgListByUuid(String uuid);

    /**
     * 企业及其下级企业的uuid
     */
    List<String> getChildOrgIdByUuid(String uuid);

    /**
     * 企业及其下级企业
     */
    List<OrganizationLdap> getOrgChildList(String orgDn);

    /**
     * 把 orgDn 的各级上级企业(不含自身)放入 result
     */
    void getParentOrgList(List<OrganizationLdap> allOrganization, String orgDn, Set<OrganizationLdap> result);

    /**
     * Keyed by uuid; a uuid that matches no enterprise is simply absent from the map.
     */
    Map<String, OrganizationLdap> getOrgByUuids(Collection<String> uuids);

    /**
     * 以条目全称DN为key
     */
    Map<String, OrganizationLdap> getOrgByEntryDn(Collection<String> entryDns);

    /**
     * orgIds 中名称含 name 的企业uuid
     */
    Collection<String> getOrgIdsByOrgName(String name, Collection<String> orgIds);

    /**
     * 企业下(searchSub 时含下级企业)登录名含 keyword 的用户, keyword 为空时全部
     */
    List<UserDTO> fuzzyUsersByOrgDn(String keyword, String orgDn, boolean searchSub);
}
