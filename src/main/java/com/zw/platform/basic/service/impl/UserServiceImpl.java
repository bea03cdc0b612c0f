/*
 * Resolves the logged-in user from the directory by login name and derives from that user their
 * enterprise and its subtree, and, through the group tables and the monitor cache, the monitor and
 * vehicle ids they may see. Data flows from the current user to their orgDn, from there to the
 * enterprise via OrganizationService.getOrgByEntryDn, then to the subtree uuids, to the groups
 * from GroupDao, and finally to the monitor ids from GroupMonitorService. Users are inetOrgPerson
 * entries under ou=organization, mapped by USER_MAPPER. The current-user methods look the user up
 * again on every call; nothing is cached.
 */
package com.zw.platform.basic.service.impl;

import com.zw.common.SystemHelper;
import com.zw.platform.basic.constant.MonitorTypeEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.GroupDTO;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.service.GroupMonitorService;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapName;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapNameBuilder;
import org.springframework.stereotype.Service;

/**
 * 用户: 所属企业条目下的 inetOrgPerson, 登录名 uid, 真实姓名 sn, uuid 为 entryUUID
 */
@Service
public class UserServiceImpl implements UserService {

    /**
     * member holds the full DN as an LdapName and id the DN relative to the template base.
     */
    private static final ContextMapper<UserDTO> USER_MAPPER = ctx -> {
        DirContextAdapter adapter = (DirContextAdapter) ctx;
        UserDTO user = new UserDTO();
        user.setId(adapter.getDn());
        user.setMember(LdapNameBuilder.newInstance(adapter.getNameInNamespace()).build());
        user.setUuid(adapter.getStringAttribute("entryUUID"));
        user.setUsername(adapter.getStringAttribute("uid"));
        user.setFullName(adapter.getStringAttribute("sn"));
        LdapName full = LdapNameBuilder.newInstance(adapter.getNameInNamespace()).build();
        // orgDn drops the user's own RDN, leaving the full DN of the entry the user sits under:
        // uid=u1,ou=a,ou=organization,dc=x gives ou=a,ou=organization,dc=x. This is the same form
        // as OrganizationLdap.entryDN, which is what getCurrentUserOrg looks it up by.
        user.setOrgDn(full.getPrefix(full.size() - 1).toString());
        return user;
    };

    @Autowired
    private LdapTemplate ldapTemplate;

    @Autowired
    private OrganizationService organizationService;

    @Autowired
    private GroupDao groupDao;

    @Autowired
    private GroupMonitorService groupMonitorService;

    /**
     * Package-visible so OrganizationServiceImpl can run user searches with this mapper and the
     * shared controls; it returns a new modifiable list.
     */
    static List<UserDTO> searchUser(LdapTemplate ldapTemplate, String base, int scope, String filter) {
        return new ArrayList<>(
            ldapTemplate.search(base, filter, OrganizationServiceImpl.controls(scope), USER_MAPPER));
    }

    /**
     * Escapes the characters that are special in an LDAP search filter (star, both parentheses,
     * backslash and NUL) as a backslash and two hex digits, so user text matches literally: a*b
     * becomes a\2ab. Every other character passes through unchanged, and value must be non-null.
     */
    static String escape(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '*' || c == '(' || c == ')' || c == '\\' || c == 0) {
                sb.append(String.format("\\%02x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Wraps filter in an AND with objectClass=inetOrgPerson; an empty filter leaves just the class
     * test, which matches every person entry under ou=organization.
     */
    private List<UserDTO> allUsers(String filter) {
        return searchUser(ldapTemplate, OrganizationServiceImpl.ORG_BASE, SearchControls.SUBTREE_SCOPE,
            "(&(objectClass=inetOrgPerson)" + filter + ")");
    }

    private UserDTO getCurrentUser() {
        // The login name is escaped and matched exactly on uid; if several entries share it, the
        // first in search order is taken, and no match gives null.
        List<UserDTO> users = allUsers("(uid=" + escape(SystemHelper.getCurrentUsername()) + ")");
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public OrganizationLdap getCurrentUserOrg() {
        UserDTO user = getCurrentUser();
        // Null when the user is not found or when no enterprise has a full DN equal to the user's
        // orgDn.
        return user == null ? null
            : organizationService.getOrgByEntryDn(java.util.Collections.singleton(user.getOrgDn())).get(user.getOrgDn());
    }

    @Override
    public List<String> getCurrentUserOrgIds() {
        // Uuids of the user's enterprise and all its descendants, in search order; empty when the
        // user has no enterprise.
        return getCurrentUseOrgList().stream().map(OrganizationLdap::getUuid).collect(Collectors.toList());
    }

    @Override
    public List<OrganizationLdap> getCurrentUseOrgList() {
        OrganizationLdap org = getCurrentUserOrg();
        // Subtree search from the enterprise's relative id, so the enterprise itself is included.
        return org == null ? new ArrayList<>() : organizationService.getOrgChildList(org.getId().toString());
    }

    @Override
    public String getCurrentUserUuid() {
        UserDTO user = getCurrentUser();
        return user == null ? null : user.getUuid();
    }

    @Override
    public Set<String> getCurrentUserMonitorIds() {
        List<String> orgIds = getCurrentUserOrgIds();
        // Each empty stage returns a new empty HashSet early, skipping the later queries.
        if (orgIds.isEmpty()) {
            return new HashSet<>();
        }
        // getCurrentUserUuid runs a second directory lookup of the user, after the one made inside
        // getCurrentUserOrgIds.
        List<GroupDTO> groups = groupDao.getUserGroupList(orgIds, getCurrentUserUuid(), null);
        if (groups.isEmpty()) {
            return new HashSet<>();
        }
        // Flattening all groups' sets into one set lists a monitor that belongs to several groups
        // only once.
        return groupMonitorService.getGroupMonitorIdSet(groups.stream().map(GroupDTO::getId)
            .collect(Collectors.toList())).values().stream().flatMap(Set::stream).collect(Collectors.toSet());
    }

    @Override
    public Set<String> getCurrentVehicleIds() {
        Set<String> monitorIds = getCurrentUserMonitorIds();
        if (monitorIds.isEmpty()) {
            // An empty set returns before the cache call.
            return monitorIds;
        }
        Map<String, String> types =
            RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "monitorType");
        // Filters in place on the monitorType field read in one batch; only ids whose type equals
        // MonitorTypeEnum.VEHICLE's type remain, and monitors lacking the field are dropped.
        monitorIds.removeIf(id -> !MonitorTypeEnum.VEHICLE.getType().equals(types.get(id)));
        return monitorIds;
    }

    @Override
    public List<UserDTO> fuzzSearchUserByRealName(String realName) {
        // Substring match on sn; a null realName is treated as an empty string.
        return allUsers("(sn=*" + escape(realName == null ? "" : realName) + "*)");
    }

    @Override
    public List<UserDTO> getUserListByUuids(Collection<String> uuids) {
        // Lists every person under ou=organization and filters by uuid in memory, so the cost is a
        // full user search however few uuids are asked for; the order follows the search, not
        // uuids.
        return allUsers("").stream().filter(u -> uuids.contains(u.getUuid())).collect(Collectors.toList());
    }

    @Override
    public Map<String, UserDTO> getUserMapByUuids(Collection<String> uuids) {
        // If two entries share a uuid, the first is kept.
        return getUserListByUuids(uuids).stream()
            .collect(Collectors.toMap(UserDTO::getUuid, Function.identity(), (a, b) -> a));
    }
}
