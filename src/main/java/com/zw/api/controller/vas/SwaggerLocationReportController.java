/*
 * Serves read-only GET endpoints under /swagger/v/locationReport that check query parameters and
 * pass them to SwaggerLocationService for location report data. Most endpoints take a
 * comma-separated list of monitor names, split it with Guava's Splitter, and cap the count at 20,
 * 50 or 100. Date-range endpoints then check the order of the dates and a span of at most three
 * days. The two monthly endpoints first turn a name into an identifier through the LDAP or monitor
 * lookup service. A failed check returns a ResultBean with false and a message, and success
 * returns true, an empty message and the service result.
 */
package com.zw.api.controller.vas;

import com.google.common.base.Splitter;
import com.zw.api.domain.MonitorInfo;
import com.zw.api.domain.ResultBean;
import com.zw.api.dto.SwAccStatisticInfoDTO;
import com.zw.api.dto.SwMonitorMonthReportDTO;
import com.zw.api.dto.SwOffLineReportDTO;
import com.zw.api.dto.SwOfflineDisplaceDetailDTO;
import com.zw.api.dto.SwOnlineRateDTO;
import com.zw.api.dto.SwOrgMonthReportDTO;
import com.zw.api.dto.SwOutAreaTotalTimeDTO;
import com.zw.api.dto.SwPaasTravelMileInfoDTO;
import com.zw.api.dto.SwParkingInfoDTO;
import com.zw.api.dto.SwTerminalMileageStaDTO;
import com.zw.api.service.MonitorInfoService;
import com.zw.api.service.SwaggerLdapService;
import com.zw.api.service.SwaggerLocationService;
import com.zw.platform.domain.core.OrganizationLdap;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;
import io.swagger.annotations.AuthorizationScope;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 位置统计报表相关API接口
 */
@Controller
@RequestMapping("/swagger/v/locationReport")
@Api(tags = "位置报表", description = "位置统计报表相关api接口")
public class SwaggerLocationReportController {

    /**
     * Every endpoint in the controller ends by calling this service once its own checks have
     * passed.
     */
    @Autowired
    private SwaggerLocationService locationService;

    /**
     * Only the enterprise month report uses this service, to turn an enterprise name into an
     * OrganizationLdap whose uuid goes to the report query.
     */
    @Autowired
    private SwaggerLdapService ldapService;

    /**
     * Only the single-vehicle month report uses this service, to turn a monitor name into the id
     * that the report query takes.
     */
    @Autowired
    private MonitorInfoService monitorInfoService;

    /**
     * Stop report for up to 20 monitors over at most three calendar days. Spring parses the dates
     * as yyyy-MM-dd, so a missing or unparseable value fails binding before the method body runs.
     */
    @ApiOperation(value = "获取停止报表统计数据", authorizations = {@Authorization(value = "oauth2schema", scopes = {@AuthorizationScope(
            scope = "global", description = "des")})})
    @ApiImplicitParams({
            // These Swagger entries only document the parameters. Binding and the required check
            // come from the @RequestParam annotations on the method, which require all three
            // parameters.
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多20个监控对象", required = true, paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "startDate", value = "日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "endDate", value = "日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query", dataType = "string")
    })
    @RequestMapping(value = "/stop", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwParkingInfoDTO>> listMonitorStop(@RequestParam String monitorNames,
                                                              @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                              LocalDate startDate,
                                                              @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                              LocalDate endDate) {
        // The splitter neither trims nor drops empty parts, so "a,,b" gives three names, one of
        // them empty, and an empty query value gives a one-element list holding "".
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        // The limit counts the split parts, empty or blank ones included, so 21 parts are rejected
        // even when some of them are empty.
        if (result.size() > 20) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        // The request is rejected only when endDate is before startDate. Equal dates pass and mean
        // a single-day query.
        if (!startDate.isEqual(endDate) && !endDate.isAfter(startDate)) {
            return new ResultBean<>(false, "开始时间和结束时间错误");
        }
        // Epoch days make the span a plain day count. For example, 2023-08-21 to 2023-08-23 gives
        // 2 and passes, while 2023-08-21 to 2023-08-24 gives 3 and is rejected, so at most three
        // days counted inclusively are allowed.
        if ((endDate.toEpochDay() - startDate.toEpochDay()) >= 3) {
            return new ResultBean<>(false, "仅支持查询3天范围内的数据");
        }
        // The split list goes to the service as is, so any blank or padded names reach the report
        // query unchanged.
        return new ResultBean<>(true, "", locationService.listStopReport(result, startDate, endDate));
    }

    /**
     * Travel-mileage report with the same checks as the stop report: up to 20 monitors, endDate
     * not before startDate, and a span under three epoch days. Only the wording of the date-order
     * message differs.
     */
    @ApiOperation(value = "获取行驶里程报表统计数据", authorizations = {@Authorization(value = "oauth2schema", scopes =
            {@AuthorizationScope(scope = "global", description = "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多20个监控对象", required = true, paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "startDate", value = "查询开始日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "endDate", value = "查询结束日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query",
                    dataType = "string")
    })
    @RequestMapping(value = "/travelMile", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwPaasTravelMileInfoDTO>> listMonitorMile(@RequestParam String monitorNames,
                                                                     @RequestParam
                                                                        @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                                     LocalDate startDate,
                                                                     @RequestParam
                                                                        @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                                     LocalDate endDate) {
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        if (result.size() > 20) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        // Same ordering rule as the stop report. Equal dates pass, and only an endDate earlier
        // than startDate is rejected.
        if (!startDate.isEqual(endDate) && !endDate.isAfter(startDate)) {
            return new ResultBean<>(false, "查询开始日期和查询结束日期错误");
        }
        // For example, startDate 2023-08-01 with endDate 2023-08-03 gives 2 and passes.
        if ((endDate.toEpochDay() - startDate.toEpochDay()) >= 3) {
            return new ResultBean<>(false, "仅支持查询3天范围内的数据");
        }
        return new ResultBean<>(true, "", locationService.listTravelMileReport(result, startDate, endDate));
    }

    /**
     * Offline-vehicle list for up to 50 monitors. The day threshold goes to the service as an int,
     * and the service applies the filter.
     */
    @ApiOperation(value = "查询离线车辆", authorizations = {@Authorization(value = "oauth2schema", scopes =
            {@AuthorizationScope(scope = "global", description = "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多50个监控对象", required = true, paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "day", value = "离线天数,过滤离线天数大于等于该值的监控对象", paramType = "query", dataType = "int")
    })
    @RequestMapping(value = "/offline", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwOffLineReportDTO>> listOfflineMonitor(@RequestParam String monitorNames,
                                                                   @RequestParam int day) {
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        // No range check is made on day here, so zero or negative values reach listOfflineReport
        // unchanged.
        if (result.size() > 50) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        return new ResultBean<>(true, "", locationService.listOfflineReport(result, day));
    }

    /**
     * Enterprise month report. The enterprise is looked up by name, and its uuid with the given
     * date is passed to the monthly statistic.
     */
    @ApiOperation(value = "企业月统计报表", authorizations = {@Authorization(value = "oauth2schema", scopes =
            { @AuthorizationScope(scope = "global", description = "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgName", value = "企业名称", required = true, paramType = "query", dataType =
                    "string"),
            @ApiImplicitParam(name = "month", value = "查询时间(格式yyyy-MM-dd如2023-08-01)", paramType = "query", dataType =
                    "string")
    })
    @RequestMapping(value = "/org/month", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<SwOrgMonthReportDTO> getOrgMonthStatistic(@RequestParam String orgName,
                                                                @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                             LocalDate month) {
        // The name must resolve through the LDAP service. A null result ends the request before
        // any statistics query runs.
        OrganizationLdap orgInfo = ldapService.getOrgInfoByName(orgName);
        if (Objects.isNull(orgInfo)) {
            return new ResultBean<>(false, "企业不存在");
        }

        // The whole LocalDate is passed, day included. The example 2023-08-01 shows the first day
        // of the month, but other days of the month are not rejected here.
        return new ResultBean<>(true, "", locationService.orgMonthStatistic(orgInfo.getUuid(), month));
    }

    /**
     * Single-vehicle month report, built like the enterprise report, but keyed by the monitor id
     * from MonitorInfoService.
     */
    @ApiOperation(value = "单车月报表", authorizations = {@Authorization(value = "oauth2schema", scopes =
            { @AuthorizationScope(scope = "global", description = "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorName", value = "监控对象名称", required = true, paramType = "query", dataType =
                    "string"),
            @ApiImplicitParam(name = "month", value = "查询时间(格式yyyy-MM-dd如2023-08-01)", paramType = "query", dataType =
                    "string")
    })
    @RequestMapping(value = "/monitor/month", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<SwMonitorMonthReportDTO> getMonitorMonthStatistic(@RequestParam String monitorName,
                                                                        @RequestParam
                                                                        @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                                        LocalDate month) {
        // A null result from the lookup means no monitor by that name. The request then returns a
        // failure without calling the report service.
        MonitorInfo monitorInfo = monitorInfoService.findMonitorByName(monitorName);
        if (Objects.isNull(monitorInfo)) {
            return new ResultBean<>(false, "监控对象不存在");
        }

        // As with the enterprise report, the date goes through untouched, and the service is given
        // the monitor id instead of the name.
        return new ResultBean<>(true, "", locationService.monitorMonthStatistic(monitorInfo.getId(), month));
    }

    /**
     * Online-rate report for up to 100 monitors. Unlike the stop and mileage reports, the range
     * must end before today, and the order and span checks run only when the two dates differ.
     */
    @ApiOperation(value = "获取上线率报表统计数据", authorizations = {@Authorization(value = "oauth2schema", scopes =
            { @AuthorizationScope(scope = "global", description = "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多100个监控对象", required = true, paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "startDate", value = "查询开始日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "endDate", value = "查询结束日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query",
                    dataType = "string")
    })
    @RequestMapping(value = "/onlineRate", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwOnlineRateDTO>> listMonitorOnlineRate(@RequestParam String monitorNames,
                                                                   @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                                   LocalDate startDate,
                                                                   @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                                   LocalDate endDate) {
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        if (result.size() > 100) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        // LocalDate.now() uses the server's default time zone. The check rejects an endDate equal
        // to today or later, so with today 2023-08-22 the latest allowed endDate is 2023-08-21.
        if (!LocalDate.now().isAfter(endDate)) {
            return new ResultBean<>(false, "查询日期范围有误,不支持实时数据查询");
        }
        // When the dates are equal the request is a one-day query, and both nested checks are
        // skipped. Because endDate is already before today, such a query is always for a past day.
        if (!startDate.isEqual(endDate)) {
            if (!endDate.isAfter(startDate)) {
                return new ResultBean<>(false, "查询开始日期和查询结束日期错误");
            }
            // For example, 2023-08-19 to 2023-08-21 gives a span of 2 and passes. Together with
            // the earlier check, the whole range lies in the past and spans at most three days.
            if ((endDate.toEpochDay() - startDate.toEpochDay()) >= 3) {
                return new ResultBean<>(false, "仅支持查询3天范围内的数据");
            }
        }
        return new ResultBean<>(true, "", locationService.listOnlineRateReport(result, startDate, endDate));
    }

    /**
     * Terminal mileage statistics with exactly the same checks as the online-rate report: at most
     * 100 names, endDate strictly before today, and a span of at most three days when the dates
     * differ.
     */
    @ApiOperation(value = "获取终端里程统计数据", notes = "注意: 不包含里程传感器数据统计", authorizations =
            {@Authorization(value = "oauth2schema", scopes = {@AuthorizationScope(scope = "global", description =
                    "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多100个监控对象",
                    required = true, paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "startDate", value = "查询开始日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "endDate", value = "查询结束日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query",
                    dataType = "string")
    })
    @RequestMapping(value = "/device/mile/statistic", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwTerminalMileageStaDTO>> listMileStatistic(@RequestParam String monitorNames,
                                                                       @RequestParam @DateTimeFormat(pattern = "yyyy" +
                                                                               "-MM-dd")
                                                                       LocalDate startDate,
                                                                       @RequestParam @DateTimeFormat(pattern = "yyyy" +
                                                                               "-MM-dd")
                                                                       LocalDate endDate) {
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        if (result.size() > 100) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        // Today's date is rejected as well. Only fully past days can be queried.
        if (!LocalDate.now().isAfter(endDate)) {
            return new ResultBean<>(false, "查询日期范围有误,不支持实时数据查询");
        }
        // The ordering and span checks run only for multi-day ranges, as in the online-rate
        // endpoint.
        if (!startDate.isEqual(endDate)) {
            if (!endDate.isAfter(startDate)) {
                return new ResultBean<>(false, "查询开始日期和查询结束日期错误");
            }
            if ((endDate.toEpochDay() - startDate.toEpochDay()) >= 3) {
                return new ResultBean<>(false, "仅支持查询3天范围内的数据");
            }
        }
        return new ResultBean<>(true, "", locationService.listDeviceMileReport(result, startDate, endDate));
    }

    /**
     * Accumulated out-of-area time for up to 100 monitors on one date, filtered by a day count of
     * 1 to 999.
     */
    @ApiOperation(value = "获取出区划累计时长统计数据", authorizations = {@Authorization(value = "oauth2schema", scopes = {@AuthorizationScope(scope = "global", description = "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多100个监控对象", required = true, paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "date", value = "查询日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "days", value = "出区划累计天数。1-3位正整数", paramType = "query", dataType = "int")
    })
    @RequestMapping(value = "/outArea/statistic", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwOutAreaTotalTimeDTO>> listOutAreaStatistic(@RequestParam String monitorNames, @RequestParam @DateTimeFormat(pattern = "yyyy" +
            "-MM-dd") LocalDate date, @RequestParam int days) {
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        if (result.size() > 100) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        // This check rejects only dates after today, so, unlike the range reports, a query for the
        // current day is accepted.
        if (!LocalDate.now().isEqual(date) && !LocalDate.now().isAfter(date)) {
            return new ResultBean<>(false, "查询日期范围有误,查询日期大于当前日期");
        }
        // The bounds match the one-to-three-digit positive integer in the parameter description.
        // Both 1 and 999 are accepted, and 0 or 1000 are rejected.
        if (days < 1 || days > 999) {
            return new ResultBean<>(false, "出区划累计天数有误");
        }
        // The service takes days before date, which is the reverse of the order of the request
        // parameters.
        return new ResultBean<>(true, "", locationService.listOutAreaStatistic(result, days, date));
    }

    /**
     * ACC statistics for up to 100 monitors, checked like the online-rate and terminal-mileage
     * reports: past days only, and at most three days inclusive.
     */
    @ApiOperation(value = "获取ACC统计数据", authorizations = {@Authorization(value = "oauth2schema", scopes = {@AuthorizationScope(scope = "global", description = "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多100个监控对象", required = true, paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "startDate", value = "查询开始日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "endDate", value = "查询结束日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query", dataType = "string")
    })
    @RequestMapping(value = "/acc/statistic", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwAccStatisticInfoDTO>> listAccStatistic(@RequestParam String monitorNames, @RequestParam @DateTimeFormat(pattern = "yyyy" +
            "-MM-dd") LocalDate startDate, @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd") LocalDate endDate) {
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        if (result.size() > 100) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        // An endDate of today or later is rejected before the order of the dates is checked. A
        // future endDate therefore gets the real-time message even if it is also before startDate.
        if (!LocalDate.now().isAfter(endDate)) {
            return new ResultBean<>(false, "查询日期范围有误,不支持实时数据查询");
        }
        if (!startDate.isEqual(endDate)) {
            if (!endDate.isAfter(startDate)) {
                return new ResultBean<>(false, "查询开始日期和查询结束日期错误");
            }
            // The span counts whole days, so endDate minus startDate may be at most 2.
            if ((endDate.toEpochDay() - startDate.toEpochDay()) >= 3) {
                return new ResultBean<>(false, "仅支持查询3天范围内的数据");
            }
        }
        return new ResultBean<>(true, "", locationService.listAccStatistic(result, startDate, endDate));
    }

    /**
     * Offline-displacement day report for up to 100 monitors on one date. The distance and
     * duration are checked against fixed ranges and then scaled before they go to the service.
     */
    @ApiOperation(value = "获取离线位移日报表数据", notes = "返回符合查询条件的监控对象离线位移统计数据", authorizations =
            {@Authorization(value = "oauth2schema", scopes = {@AuthorizationScope(scope = "global", description =
                    "des")})})
    @ApiImplicitParams({
            @ApiImplicitParam(name = "monitorNames", value = "监控对象名称,用逗号隔开,最多100个监控对象",
                    required = true, paramType = "query", dataType = "string"),
            @ApiImplicitParam(name = "date", value = "查询日期(格式yyyy-MM-dd如2023-08-21)", paramType = "query",
                    dataType = "string"),
            @ApiImplicitParam(name = "moveDistance", value = "位移距离,单位: KM。取值范围:50KM-5000KM",
                    paramType = "query", dataType = "int"),
            @ApiImplicitParam(name = "offlineTime", value = "离线时长,单位: 小时。取值范围：0.5-24之间的整数/(一位小数)",
                    paramType = "query", dataType = "double")
    })
    @RequestMapping(value = "/offline/Displacement", method = RequestMethod.GET)
    @ResponseBody
    public ResultBean<List<SwOfflineDisplaceDetailDTO>> listOfflineDisplacement(@RequestParam String monitorNames,
                                                                                @RequestParam @DateTimeFormat(pattern = "yyyy-MM-dd")
                                                                                LocalDate date,
                                                                                @RequestParam int moveDistance,
                                                                                @RequestParam double offlineTime) {
        List<String> result = Splitter.on(',').splitToList(monitorNames);
        if (result.size() > 100) {
            return new ResultBean<>(false, "监控对象数量超过限制");
        }
        // A date up to and including today is accepted, and any later date is rejected.
        if (!LocalDate.now().isEqual(date) && !LocalDate.now().isAfter(date)) {
            return new ResultBean<>(false, "查询日期范围有误,查询日期大于当前日期");
        }
        // The distance is an int in the units of the description, kilometres, and both 50 and 5000
        // are accepted.
        if (moveDistance < 50 || moveDistance > 5000) {
            return new ResultBean<>(false, "位移距离有误,取值范围:50KM-5000KM");
        }
        // The duration is a double in hours, so fractional values such as 0.5 or 1.5 pass within
        // the inclusive range of 0.5 to 24.
        if (offlineTime < 0.5 || offlineTime > 24) {
            return new ResultBean<>(false, "离线时长有误,取值范围: 0.5-24");
        }

        // The distance is multiplied by 1000, so 50 becomes 50000. The hours are multiplied by
        // 3600, so 0.5 becomes 1800 and 1.25 becomes 4500, and the int cast drops any remaining
        // fraction. The largest values, 5000000 and 86400, fit in an int.
        return new ResultBean<>(true, "", locationService.listOfflineDisplacement(result, date, moveDistance * 1000,
                                                                                  (int) (offlineTime * 60 * 60)));
    }
}
