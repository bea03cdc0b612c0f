/*
 * Renders the forklift alarm report page. It always attaches the alarm types, narrowed to a fixed
 * set of pos codes. When the caller supplies a monitor, a time and an alarm-type list, it also
 * attaches those values plus the monitor's assignment IDs, so the page can open pre-filtered. Any
 * exception is logged and replaced by the error view, so the caller gets a page in every case.
 */
package com.zw.forklift.controller.web;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Sets;
import com.zw.common.annotation.Auth;
import com.zw.platform.domain.vas.alram.AlarmType;
import com.zw.platform.service.alarm.AlarmSearchService;
import com.zw.platform.service.basicinfo.AssignmentService;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p> Description: 携带参数跳转到报警查询列表</p>
 */
@Controller
@RequestMapping("/forklift/alarm/search")
public class ForkliftAlarmReportController {

    private static final Logger logger = LogManager.getLogger(ForkliftAlarmReportController.class);
    /**
     * View names resolved by Spring MVC: the list page on success and the error page from the
     * catch block.
     */
    private static final String LIST_PAGE = "vas/forkliftManagement/forkliftAlarmReport/list";
    private static final String ERROR_PAGE = "html/errors/error_exception";

    @Autowired
    private AlarmSearchService alarmSearchService;
    @Autowired
    private AssignmentService assignmentService;

    /**
     * Alarm-type pos values kept for this page; listPage drops every type whose pos is not in this
     * set.
     */
    private static final Set<String> FORKLIFT_ALARM_POS = Sets.newHashSet("1", "8", "2012", "7212",
            "62001", "62002", "62003", "62004", "62101", "62102");

    @Auth
    @PreAuthorize("hasAuthority('forklift_alarm_search')")
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public ModelAndView listPage(String monitorId, String alarmTime, String alarmTypeArr) {
        try {
            ModelAndView mv = new ModelAndView(LIST_PAGE);

            // 获取叉车报警类型
            List<AlarmType> alarms = alarmSearchService.getAlarmType().stream()
                    .filter(type -> FORKLIFT_ALARM_POS.contains(type.getPos()))
                    .collect(Collectors.toList());

            // All three parameters must be non-blank. If any one is missing, none of the four
            // attributes is added and the assignment lookup is skipped, so a partial link opens
            // the page unfiltered.
            if (StringUtils.isNotBlank(monitorId) && StringUtils.isNotBlank(alarmTime) &&
                    StringUtils.isNotBlank(alarmTypeArr)) {
                String assignIds = assignmentService.getAssignsByMonitorId(monitorId);

                mv.addObject("assignIds", assignIds);
                mv.addObject("avid", monitorId);
                mv.addObject("atime", alarmTime);
                mv.addObject("alarmTypeArr", alarmTypeArr);
            }

            // Serialized with fastjson into one string attribute, and added whether or not the
            // filter branch ran.
            mv.addObject("type", JSON.toJSONString(alarms));

            return mv;
        } catch (Exception e) {
            logger.error("叉车实时监控双击报警信息跳转到叉车报警报表页面异常", e);
            return new ModelAndView(ERROR_PAGE);
        }
    }

}
