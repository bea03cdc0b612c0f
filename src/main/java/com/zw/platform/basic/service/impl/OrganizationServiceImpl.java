/*
 * Reads enterprises from the directory through Spring LDAP. Every lookup searches
 * organizationalUnit entries under ou=organization, or under a given enterprise, and ORG_MAPPER
 * maps each entry into an OrganizationLdap. The lookups by uuid, name or DN fetch the whole tree
 * with getAllOrganization and filter it in memory, so each call is a full directory search and
 * nothing is cached. The search controls and the filter escaping are shared with UserServiceImpl,
 * whose searchUser runs the user search for fuzzyUsersByOrgDn.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.domain.core.OrganizationLdap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapName;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ldap.core.ContextMapper;
import org.springframework.ldap.core.DirContextAdapter;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.support.LdapNameBuilder;
import org.springframework.stereotype.Service;

/**
 * 企业: ou=organization 下的 organizationalUnit, 名称为 description, uuid 为 entryUUID
 */
@Service
public class OrganizationServiceImpl implements OrganizationService {

    /**
     * Search base relative to the LdapTemplate's base; package-visible because UserServiceImpl
     * searches users under it too.
     */
    static final String ORG_BASE = "ou=organization";

    /**
     * An asterisk returns all user attributes, but entryUUID is an operational attribute, so it
     * has to be named explicitly to come back.
     */
    private static final String[] ATTRIBUTES = {"*", "entryUUID"};

    @Autowired
    private LdapTemplate ldapTemplate;

    /**
     * The returning-object flag makes results arrive as DirContextAdapter, which both ORG_MAPPER
     * and USER_MAPPER cast to.
     */
    static SearchControls controls(int scope) {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(scope);
        controls.setReturningAttributes(ATTRIBUTES);
        controls.setReturningObjFlag(true);
        return controls;
    }

    /**
     * id is the DN relative to the template base and entryDN is the full name; the display name
     * falls back to ou when description is blank.
     */
    private static final ContextMapper<OrganizationLdap> ORG_MAPPER = ctx -> {
        DirContextAdapter adapter = (DirContextAdapter) ctx;
        OrganizationLdap org = new OrganizationLdap();
        org.setId(adapter.getDn());
        org.setUuid(adapter.getStringAttribute("entryUUID"));
        org.setOu(adapter.getStringAttribute("ou"));
        org.setName(StringUtils.defaultIfBlank(adapter.getStringAttribute("description"), org.getOu()));
        org.setEntryDN(adapter.getNameInNamespace());
        LdapName full = LdapNameBuilder.newInstance(adapter.getNameInNamespace()).build();
        // pid is the full DN with its leftmost RDN removed, which is the parent's full DN:
        // ou=a,ou=organization,dc=x gives ou=organization,dc=x. A single-RDN name gives an empty
        // pid.
        org.setPid(full.size() > 1 ? full.getPrefix(full.size() - 1).toString() : "");
        return org;
    };

    private List<OrganizationLdap> searchOrg(String base, int scope, String filter) {
        // Copied into a new ArrayList so callers get a list they can modify.
        return new ArrayList<>(ldapTemplate.search(base, filter, controls(scope), ORG_MAPPER));
    }

    @Override
    public List<OrganizationLdap> getAllOrganization() {
        // A subtree search includes the base entry itself, so ou=organization appears in the
        // result if it is an organizationalUnit.
        return searchOrg(ORG_BASE, SearchControls.SUBTREE_SCOPE, "(objectClass=organizationalUnit)");
    }

    @Override
    public OrganizationLdap getOrganizationByUuid(String uuid) {
        // Linear scan over a fresh full search; null when no uuid matches.
        return getAllOrganization().stream().filter(o -> Objects.equals(o.getUuid(), uuid)).findFirst().orElse(null);
    }

    @Override
    public String getOrgNameByUuid(String uuid) {
        OrganizationLdap org = getOrganizationByUuid(uuid);
        return org == null ? "" : org.getName();
    }

    @Override
    public OrganizationLdap getOrgInfoByName(String name) {
        // Compares against the display name, which is the description or else the ou.
        return getAllOrganization().stream().filter(o -> Objects.equals(o.getName(), name)).findFirst().orElse(null);
    }

    @Override
    public List<OrganizationLdap> getOrgListByUuid(String uuid) {
        OrganizationLdap org = getOrganizationByUuid(uuid);
        // An unknown uuid gives a new empty list; otherwise the search starts from the
        // enterprise's relative id.
        return org == null ? new ArrayList<>() : getOrgChildList(org.getId().toString());
    }

    @Override
    public List<String> getChildOrgIdByUuid(String uuid) {
        return getOrgListByUuid(uuid).stream().map(OrganizationLdap::getUuid).collect(Collectors.toList());
    }

    @Override
    public List<OrganizationLdap> getOrgChildList(String orgDn) {
        // orgDn is relative to the template base, the form held in id, and subtree scope makes the
        // enterprise itself part of the result.
        return searchOrg(orgDn, SearchControls.SUBTREE_SCOPE, "(objectClass=organizationalUnit)");
    }

    @Override
    public void getParentOrgList(List<OrganizationLdap> allOrganization, String orgDn, Set<OrganizationLdap> result) {
        // Indexed by full DN because pid holds the parent's full DN; when two entries share a DN,
        // the first is kept.
        Map<String, OrganizationLdap> byEntryDn = allOrganization.stream()
            .collect(Collectors.toMap(OrganizationLdap::getEntryDN, o -> o, (a, b) -> a));
        // Finds the start by its relative id; if no entry matches, current is null and nothing is
        // added.
        OrganizationLdap current = allOrganization.stream().filter(o -> o.getId().toString().equals(orgDn))
            .findFirst().orElse(null);
        // Walks up through pid, adding each ancestor; the starting enterprise itself is never
        // added, and result is only added to, so ancestors of several enterprises can be gathered
        // into one set.
        while (current != null) {
            OrganizationLdap parent = byEntryDn.get(current.getPid());
            // Stops at a parent that is missing from allOrganization, or at the ou=organization
            // container, so the container is never reported as an ancestor.
            if (parent == null || "organization".equals(parent.getOu())) {
                return;
            }
            result.add(parent);
            current = parent;
        }
    }

    @Override
    public Map<String, OrganizationLdap> getOrgByUuids(Collection<String> uuids) {
        // Each call runs a full search even for one uuid; repeated uuids keep the first entry.
        return getAllOrganization().stream().filter(o -> uuids.contains(o.getUuid()))
            .collect(Collectors.toMap(OrganizationLdap::getUuid, o -> o, (a, b) -> a));
    }

    @Override
    public Map<String, OrganizationLdap> getOrgByEntryDn(Collection<String> entryDns) {
        // Keys are full DNs in the exact string form the directory returns, so a caller's DN must
        // match that form to be found.
        Map<String, OrganizationLdap> result = new HashMap<>(entryDns.size());
        getAllOrganization().stream().filter(o -> entryDns.contains(o.getEntryDN()))
            .forEach(o -> result.put(o.getEntryDN(), o));
        return result;
    }

    @Override
    public Collection<String> getOrgIdsByOrgName(String name, Collection<String> orgIds) {
        // Keeps enterprises whose uuid is in orgIds and whose name contains name; an empty name
        // keeps all of them, and the order follows the search, not orgIds.
        return getAllOrganization().stream().filter(o -> orgIds.contains(o.getUuid()) && o.getName().contains(name))
            .map(OrganizationLdap::getUuid).collect(Collectors.toList());
    }

    @Override
    public List<UserDTO> fuzzyUsersByOrgDn(String keyword, String orgDn, boolean searchSub) {
        // searchSub picks subtree scope, which takes in users of descendant enterprises; otherwise
        // one-level scope finds only users directly under orgDn.
        int scope = searchSub ? SearchControls.SUBTREE_SCOPE : SearchControls.ONELEVEL_SCOPE;
        // The keyword is escaped before it goes between the wildcards, so a star typed by the user
        // is matched literally instead of acting as a wildcard.
        String filter = StringUtils.isBlank(keyword) ? "(objectClass=inetOrgPerson)"
            : "(&(objectClass=inetOrgPerson)(uid=*" + UserServiceImpl.escape(keyword) + "*))";
        return UserServiceImpl.searchUser(ldapTemplate, orgDn, scope, filter);
    }
}
