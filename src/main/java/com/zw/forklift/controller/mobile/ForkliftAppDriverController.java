/*
 * Mobile-app endpoints under /xcx/forklift/driver that add, edit, delete and page through driver
 * records, each handing one ForkliftDriverService call to ControllerTemplate. Every handler gives
 * the template a lambda holding the work and a failure message. Add is the only handler that
 * checks its input itself before the service is reached.
 */
package com.zw.forklift.controller.mobile;

import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.common.exception.BusinessException;
import com.zw.forklift.dto.req.ForkliftAddDriverDTO;
import com.zw.forklift.dto.req.ForkliftDriverListQuery;
import com.zw.forklift.dto.req.ForkliftEditDriverDTO;
import com.zw.forklift.service.ForkliftDriverService;
import com.zw.platform.util.common.RegexUtils;
import com.zw.talkback.common.ControllerTemplate;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p> Description:app端司机信息controller </p>
 */
@Controller
@RequestMapping("/xcx/forklift/driver")
public class ForkliftAppDriverController {

    /**
     * The only field; all four handlers go through this service and the controller keeps no other
     * state.
     */
    @Autowired
    private ForkliftDriverService driverService;

    /*
        增加司机信息
     */
    @ResponseBody
    @RequestMapping(value = "", method = RequestMethod.POST)
    public JsonResultBean addDriver(@Valid ForkliftAddDriverDTO addDriverDTO) {
        // Only this handler carries @Valid, so Spring's bean validation runs on the add DTO before
        // the lambda, while the edit DTO gets none.
        return ControllerTemplate.getResultBean(() -> {
            // 简单校验司机身份证信息
            if (StringUtils.isBlank(addDriverDTO.getIdentityCard()) ||
                    !RegexUtils.checkIdentity(addDriverDTO.getIdentityCard())) {
                // The blank check runs first, so an empty or whitespace-only ID card is rejected
                // without reaching the regex. The thrown BusinessException ends the lambda before
                // addDriverInfo is called, so nothing is stored.
                throw new BusinessException("驾驶员身份证号不正确");
            }

            driverService.addDriverInfo(addDriverDTO);
        }, "叉车监控移动端-新增驾驶员指纹录入失败");
    }

    /*
        修改司机信息
     */
    @ResponseBody
    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    public JsonResultBean updateDriver(ForkliftEditDriverDTO editDriverDTO) {
        return ControllerTemplate.getResultBean(() -> {
            driverService.updateDriverInfo(editDriverDTO);
        }, "叉车监控移动端-修改驾驶员信息失败");
    }

    /*
        删除司机信息
     */
    @ResponseBody
    @RequestMapping(value = "/{driverId}", method = RequestMethod.DELETE)
    public JsonResultBean deleteDriver(@PathVariable("driverId") Long driverId) {
        return ControllerTemplate.getResultBean(() -> {
            // Deletes through deleteDriverByViolence, not the deleteDriver used by the web
            // controller, so the two clients reach different service methods.
            driverService.deleteDriverByViolence(driverId);
        }, "叉车监控移动端-删除驾驶员失败");
    }

    /*
        列出当前用户权限下的司机信息
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = RequestMethod.GET)
    public PageGridBean listDriver(ForkliftDriverListQuery query) {
        // The same query object goes to the template as well as to listMobileDriver, unlike
        // getPageResult in the report controllers, which is given no query.
        return ControllerTemplate.getPageGridBean(() -> driverService.listMobileDriver(query), query,
                "叉车监控移动端-获取用户权限下的驾驶员列表失败");
    }

}
