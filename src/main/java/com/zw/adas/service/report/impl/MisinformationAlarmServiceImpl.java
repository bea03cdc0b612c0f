/*
 * Loads misinformation-alarm report rows for a month and a set of users from a remote ADAS report
 * endpoint, then fills in each row's handler organization name. getMisinformationData can narrow
 * the comma-separated user IDs by a username search term before sending them with the month.
 * assUserOrgName then looks up the handlers by dealId and takes each user's org DN from its member
 * DN. It resolves those DNs to org names through OrganizationService and writes the name and a
 * remark into each row.
 */
package com.zw.adas.service.report.impl;

import com.google.common.collect.Sets;
import com.zw.adas.service.report.MisinformationAlarmService;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.reportManagement.PaasCloudMisinformation;
import com.zw.platform.domain.reportManagement.query.MisinformationAlarmQuery;
import com.zw.platform.util.paas.PaasCloudUrlUtil;
import com.zw.platform.util.report.PaasCloudAdasUrlEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 误报警率报表实现类
 **/
@Service
public class MisinformationAlarmServiceImpl implements MisinformationAlarmService {

    @Autowired
    private UserService userService;

    @Autowired
    private OrganizationService organizationService;

    /**
     * When simpleQueryParam is set, only IDs whose user is found and whose username contains the
     * term remain. Example: IDs "a,b" where only b's username contains the term send userIds "b".
     * With no match the set is empty and an empty userIds string is sent.
     */
    @Override
    public List<PaasCloudMisinformation> getMisinformationData(MisinformationAlarmQuery misinformationAlarmQuery) {
        String simpleQueryParam = misinformationAlarmQuery.getSimpleQueryParam();
        Set<String> userIdSet = Sets.newHashSet(misinformationAlarmQuery.getUserIds().split(","));
        if (StringUtils.isNotBlank(simpleQueryParam)) {
            userIdSet = userService.getUserListByUuids(userIdSet).stream()
                    .filter(entity -> entity.getUsername().contains(simpleQueryParam))
                    .map(UserDTO::getUuid).collect(Collectors.toSet());
        }
        Map<String, String> params = generatePassQuery(misinformationAlarmQuery, userIdSet);
        String passResult = HttpClientUtil.send(PaasCloudAdasUrlEnum.MISINFORMATION_ALARM_REPORT_LIST_URL, params);
        List<PaasCloudMisinformation> misinformationList =  PaasCloudUrlUtil.
                getResultListData(passResult, PaasCloudMisinformation.class);
        assUserOrgName(misinformationList);
        return misinformationList;
    }

    private Map<String, String> generatePassQuery(MisinformationAlarmQuery query, Set<String> userIds) {
        Map<String, String> params = new HashMap<>(8);
        // The IDs come from a set, so duplicates are removed and their order in the joined string
        // is not fixed.
        params.put("userIds", String.join(",", userIds));
        params.put("month", query.getMonth());
        return params;
    }

    /**
     * Updates rows in place. The org name is set only when the lookup gives a non-blank name, so
     * other rows keep any existing value. Every row gets a remark built from its number; for
     * example, 5 gives 终端误报(5).
     */
    private void assUserOrgName(List<PaasCloudMisinformation> misinformationList) {
        if (CollectionUtils.isEmpty(misinformationList)) {
            return;
        }
        Map<String, String> userIdOrgNameMapping = getUserIdOrgNameMapping(getUserInfoByUserIds(misinformationList.stream()
                                                                                                .map(PaasCloudMisinformation::getDealId)
                                                                                                .collect(Collectors.toSet())));
        misinformationList.forEach(entity -> {
            if (StringUtils.isNotBlank(userIdOrgNameMapping.get(entity.getDealId()))) {
                entity.setDealOrgName(userIdOrgNameMapping.get(entity.getDealId()));
            }
            entity.setRemark(String.format("终端误报(%d)", entity.getNumber()));
        });
    }

    /**
     * A user's org DN is the member DN with its first component removed: "uid=u1,ou=org1,ou=root"
     * gives "ou=org1,ou=root". If the DN has no comma, indexOf returns -1 and the whole DN is
     * kept.
     */
    private List<UserDTO> getUserInfoByUserIds(Set<String> userIds) {
        List<UserDTO> userDTOList = userService.getUserListByUuids(userIds);
        if (CollectionUtils.isEmpty(userDTOList)) {
            return new ArrayList<>();
        }
        userDTOList.forEach(user -> {
            String userDn = user.getMember().toString();
            int beginIndex = userDn.indexOf(',');
            user.setOrgDn(userDn.substring(beginIndex + 1));
        });
        return userDTOList;
    }

    /**
     * Builds a uuid-to-org-name map. Names are fetched in one call for all distinct org DNs and
     * keyed by entry DN, and users whose DN has no match get "". The peek also writes orgName onto
     * each UserDTO.
     */
    private Map<String, String> getUserIdOrgNameMapping(List<UserDTO> userDTOList) {
        Map<String, String> result = new HashMap<>(userDTOList.size());
        if (CollectionUtils.isEmpty(userDTOList)) {
            return result;
        }
        Map<String, String> orgEntryDnAndName = organizationService.getOrgByEntryDn(userDTOList.stream().map(UserDTO::getOrgDn).collect(Collectors.toSet()))
                                                .values().stream().collect(Collectors.toMap(OrganizationLdap::getEntryDN, OrganizationLdap::getName));
        result = userDTOList.stream().peek(obj -> obj.setOrgName(orgEntryDnAndName.getOrDefault(obj.getOrgDn(),
                "")))
                .collect(Collectors.toMap(UserDTO::getUuid, UserDTO::getOrgName));
        return result;
    }

}
