/*
 * Prunes an enterprise list down to the chosen enterprises plus the ancestors that link them
 * within the list, keeping the original order, so a tree built from the result still has every
 * branch attached to its parents.
 */
package com.zw.platform.basic.util;

import com.zw.platform.domain.core.OrganizationLdap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 企业列表工具
 */
public final class OrganizationUtil {

    private OrganizationUtil() {
    }

    /**
     * 保留选中的企业及其在列表中的上级企业(构成完整的树枝), 顺序不变
     */
    public static List<OrganizationLdap> filterOrgListByUuid(List<OrganizationLdap> orgList, Collection<String> uuids) {
        // Indexed by full DN because each entry's pid is its parent's full DN.
        Map<String, OrganizationLdap> byDn = orgList.stream()
            .collect(Collectors.toMap(OrganizationLdap::getEntryDN, Function.identity(), (a, b) -> a));
        Set<String> keep = new LinkedHashSet<>();
        for (OrganizationLdap org : orgList) {
            if (!uuids.contains(org.getUuid())) {
                continue;
            }
            OrganizationLdap current = org;
            // Climbs through pid until the parent is absent from the list or is already kept, so
            // shared chains are walked once: choosing C under B under A keeps A, B and C, and a
            // later chosen child of B stops as soon as it reaches B.
            while (current != null && keep.add(current.getUuid())) {
                current = byDn.get(current.getPid());
            }
        }
        // Filtering orgList rather than returning keep preserves the input order.
        return new ArrayList<>(orgList.stream().filter(o -> keep.contains(o.getUuid())).collect(Collectors.toList()));
    }
}
