/*
 * Returns false-alarm report data as JSON for a POSTed MisinformationAlarmQuery. The query is
 * passed to MisinformationAlarmService only after validation succeeds.
 */
package com.zw.adas.controller.report;

import com.zw.adas.service.report.MisinformationAlarmService;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.domain.reportManagement.query.MisinformationAlarmQuery;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * Description:<br /> 虚假报警Controller
 * </p>
 */
@RestController
@RequestMapping("/adas/misinformation")
public class MisinformationAlarmController {

    @Autowired
    private MisinformationAlarmService misinformationAlarmService;

    /**
     * 主动安全报表-主动安全_虚警报表_列表数据
     *
     * @param query         MisinformationAlarmQuery
     * @param bindingResult BindingResult
     * @return JsonResultBean
     */
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    @ResponseBody
    public JsonResultBean listMisinformationAlarm(@Valid MisinformationAlarmQuery query,
                                                  BindingResult bindingResult) {
        // Because a BindingResult follows the @Valid parameter, validation errors land here
        // instead of raising an exception, and the caller gets a generic parameter-error result
        // with no field details.
        if (bindingResult.hasErrors()) { // 参数错误
            return new JsonResultBean(false, "参数错误");
        }
        // Service exceptions are not caught here and reach Spring's error handling.
        return new JsonResultBean(misinformationAlarmService.getMisinformationData(query));
    }

}
