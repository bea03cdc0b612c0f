/*
 * Mobile-app read endpoints under /xcx/forklift/user that return the organizations and the
 * monitored objects for the logged-in user. Each wraps one ForkliftUserService call in
 * ControllerTemplate.getResultBean with a failure message.
 */
package com.zw.forklift.controller.mobile;

import com.zw.common.domain.JsonResultBean;
import com.zw.forklift.service.ForkliftUserService;
import com.zw.talkback.common.ControllerTemplate;
import com.zw.talkback.util.common.QueryFunction;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p> Description:登陆用户查询接口 </p>
 */
@Controller
@RequestMapping("/xcx/forklift/user")
public class ForkliftAppUserController {

    @Autowired
    private ForkliftUserService forkliftUserService;

    /*
        获取当前登陆用户权限下的组织列表
     */
    @ResponseBody
    @RequestMapping(value = "/org", method = RequestMethod.GET)
    public JsonResultBean getOrgList(String simpleQueryParam) {
        // The QueryFunction<List> cast fixes which getResultBean overload takes the lambda, since
        // a lambda that only makes a method call could also fit a void form. simpleQueryParam is
        // forwarded unchanged, null when the request omits it.
        return ControllerTemplate.getResultBean((QueryFunction<List>) () ->
                forkliftUserService.listUserOrg(simpleQueryParam), "叉车监控移动端-获取用户权限下的组织列表失败");
    }

    /*
        获取当前登陆用户权限下的监控对象列表
     */
    @ResponseBody
    @RequestMapping(value = "/monitors", method = RequestMethod.GET)
    public JsonResultBean getMonitorList() {
        // No request parameter is read; any scoping of the result happens inside listUserMonitor.
        return ControllerTemplate.getResultBean((QueryFunction<List>) () ->
                forkliftUserService.listUserMonitor(), "叉车监控移动端-获取用户权限下的监控对象列表失败");
    }
}
