/*
 * Serves the company daily, weekly and monthly report lists by forwarding each query to a remote
 * report endpoint over HTTP. Each public method checks the query and narrows the company ids by
 * the optional name keyword through filterOrgId. It then writes the narrowed set back into the
 * query, builds a flat string parameter map from it, and sends that map to the endpoint for its
 * report kind. The returned page's items are converted into the matching DTO list. No state is
 * kept between calls apart from the injected organization service.
 */
package com.zw.xz.service.report.org.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.domain.PassCloudResultBean;
import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.xz.constant.XzPaasCloudUrlEnum;
import com.zw.xz.dto.report.org.XzOrgReportDailyDTO;
import com.zw.xz.dto.report.org.XzOrgReportMonthlyDTO;
import com.zw.xz.dto.report.org.XzOrgReportWeeklyDTO;
import com.zw.xz.dto.report.org.query.XzOrgReportDailyQuery;
import com.zw.xz.dto.report.org.query.XzOrgReportMonthlyQuery;
import com.zw.xz.dto.report.org.query.XzOrgReportWeeklyQuery;
import com.zw.xz.service.report.org.XzOrgReportService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class XzOrgReportServiceImpl implements XzOrgReportService {
    /**
     * Turns a company name keyword into company ids, searching only within the ids the caller
     * already holds.
     */
    @Autowired
    private OrganizationService organizationService;

    /**
     * With a non-blank keyword, the result is a fresh HashSet of the ids organizationService
     * matches by that name within orgId. With a blank or null keyword, the input set itself is
     * returned, so the caller keeps the very instance held by the query.
     */
    private  Set<String>  filterOrgId(Set<String> orgId,String filterOrgName){
        if(StringUtils.isNotBlank(filterOrgName)){
            return new HashSet<>(organizationService.getOrgIdsByOrgName(filterOrgName,orgId));
        }
        return orgId;
    }


    @Override
    public PassCloudResultBean getOrgDailyReport(XzOrgReportDailyQuery query) throws Exception {
        // Without company ids or either end of the date range there is nothing to ask for, so an
        // empty default page is returned and no HTTP request is made.
        if (CollectionUtils.isEmpty(query.getOrgIds()) || Objects.isNull(query.getStartDate()) ||
                Objects.isNull(query.getEndDate())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        Set<String> filterOrgIds = filterOrgId(query.getOrgIds(),query.getSimpleQueryParam());
        // A keyword that matches none of the allowed companies ends here with an empty page rather
        // than sending an empty id list.
        if(CollectionUtils.isEmpty(filterOrgIds)){
            return PassCloudResultBean.getDefaultPageInstance();
        }
        // The condition builder reads ids from the query, so the narrowed set must be stored
        // before getDailyQueryCondition runs.
        query.setOrgIds(filterOrgIds);
        Map<String, String> queryCondition = getDailyQueryCondition(query);
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.ORG_REPORT_DAILY_LIST_URL, queryCondition);
        return PassCloudResultBean.getPageInstance(queryResult, items -> JSONObject.parseArray(items,
                XzOrgReportDailyDTO.class));
    }

    /**
     * Ids are joined with commas, so ids a and b give "a,b" in whatever order the set iterates.
     * Both dates are rendered as yyyyMMdd, and page and pageSize come from the query's page and
     * limit.
     */
    private Map<String, String> getDailyQueryCondition(XzOrgReportDailyQuery query) {
        Map<String, String> condition = new HashMap<>(16);
        condition.put("organizationIds", String.join(",", query.getOrgIds()));
        condition.put("startDate", query.getStartDate().format(DateUtil.getFormatter("yyyyMMdd")));
        condition.put("endDate", query.getEndDate().format(DateUtil.getFormatter("yyyyMMdd")));
        // When emailSendFlag is null, the request carries no such parameter at all.
        if (Objects.nonNull(query.getEmailSendFlag())) {
            condition.put("emailSendFlag", query.getEmailSendFlag().toString());
        }
        condition.put("page", String.valueOf(query.getPage()));
        condition.put("pageSize", String.valueOf(query.getLimit()));
        return condition;
    }

    @Override
    public PassCloudResultBean getOrgWeeklyReport(XzOrgReportWeeklyQuery query) throws Exception {
        // Weekly reports are chosen by a month string instead of a date range; a blank month
        // yields the empty default page.
        if (CollectionUtils.isEmpty(query.getOrgIds()) || StringUtils.isBlank(query.getMonth())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        Set<String> filterOrgIds = filterOrgId(query.getOrgIds(),query.getSimpleQueryParam());
        if(CollectionUtils.isEmpty(filterOrgIds)){
            return PassCloudResultBean.getDefaultPageInstance();
        }
        query.setOrgIds(filterOrgIds);
        Map<String, String> queryCondition = getWeeklyQueryCondition(query);
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.ORG_REPORT_WEEKLY_LIST_URL, queryCondition);
        return PassCloudResultBean.getPageInstance(queryResult, items -> JSONObject.parseArray(items,
                XzOrgReportWeeklyDTO.class));
    }

    /**
     * The month arrives as yyyy-MM and DateUtil.formatDate rewrites it as yyyyMM. Unlike the daily
     * and monthly builders, this one sends no emailSendFlag.
     */
    private Map<String, String> getWeeklyQueryCondition(XzOrgReportWeeklyQuery query) {
        Map<String, String> condition = new HashMap<>(16);
        condition.put("organizationIds", String.join(",", query.getOrgIds()));
        condition.put("month", DateUtil.formatDate(query.getMonth(),"yyyy-MM", "yyyyMM"));
        condition.put("page", String.valueOf(query.getPage()));
        condition.put("pageSize", String.valueOf(query.getLimit()));
        return condition;
    }

    @Override
    public PassCloudResultBean getOrgMonthlyReport(XzOrgReportMonthlyQuery query) throws Exception {
        // Same guard as the weekly list: both company ids and a non-blank month are required.
        if (CollectionUtils.isEmpty(query.getOrgIds()) || StringUtils.isBlank(query.getMonth())) {
            return PassCloudResultBean.getDefaultPageInstance();
        }
        Set<String> filterOrgIds = filterOrgId(query.getOrgIds(),query.getSimpleQueryParam());
        if(CollectionUtils.isEmpty(filterOrgIds)){
            return PassCloudResultBean.getDefaultPageInstance();
        }
        query.setOrgIds(filterOrgIds);
        Map<String, String> queryCondition = getMonthlyQueryCondition(query);
        String queryResult = HttpClientUtil.send(XzPaasCloudUrlEnum.ORG_REPORT_MONTHLY_LIST_URL, queryCondition);
        return PassCloudResultBean.getPageInstance(queryResult, items -> JSONObject.parseArray(items,
                XzOrgReportMonthlyDTO.class));
    }

    /**
     * Combines the weekly month conversion from yyyy-MM to yyyyMM with the optional emailSendFlag,
     * which is left out when null.
     */
    private Map<String, String> getMonthlyQueryCondition(XzOrgReportMonthlyQuery query) {
        Map<String, String> condition = new HashMap<>(16);
        condition.put("organizationIds", String.join(",", query.getOrgIds()));
        condition.put("month", DateUtil.formatDate(query.getMonth(),"yyyy-MM", "yyyyMM"));
        if (Objects.nonNull(query.getEmailSendFlag())) {
            condition.put("emailSendFlag", query.getEmailSendFlag().toString());
        }
        condition.put("page", String.valueOf(query.getPage()));
        condition.put("pageSize", String.valueOf(query.getLimit()));
        return condition;
    }
}
