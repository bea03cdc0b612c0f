/*
 * Holds the paas cloud statistics and report endpoints, each pairing a relative path with an HTTP
 * method; all of them here use POST. The full url is not stored in the constant. assembleUrl
 * builds it by prefixing a base address and keeps it in a static map keyed by constant name, and
 * getUrl reads it from there. Callers therefore need assembleUrl to have run first, which the
 * PaasCloudUrlUtil bean does at startup.
 */
package com.zw.platform.util.report;

import com.zw.common.UrlConvert;
import org.springframework.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * paas云端统计接口地址
 */
public enum PaasCloudUrlEnum implements UrlConvert {

    /**
     * ACC统计列表
     */
    ACC_STATISTIC_LIST_URL("/report/acc/statistic/list", HttpMethod.POST),
    /**
     * 四川终端故障列表
     */
    ALARM_SICHUAN_MONITOR_DEVICE_FAILURE_LIST("/alarm/sichuan/monitor/device/failure/list", HttpMethod.POST),
    /**
     * 行驶里程统计
     */
    DRIVING_MILEAGE_STATISTICS_URL("/report/driving/mileage/statistics", HttpMethod.POST),
    /**
     * 叉车驾驶员工作统计
     */
    FORKLIFT_DRIVER_WORK("/forklift/driver/work/statistic", HttpMethod.POST),
    /**
     * 叉车驾驶员工作明细
     */
    FORKLIFT_DRIVER_WORK_DETAIL("/forklift/driver/work/detail", HttpMethod.POST),
    /**
     * 叉车车辆工作统计
     */
    FORKLIFT_VEHICLE_WORK("/forklift/vehicle/work/statistic", HttpMethod.POST),
    /**
     * 叉车车辆工作明细
     */
    FORKLIFT_VEHICLE_WORK_DETAIL("/forklift/vehicle/work/detail", HttpMethod.POST),
    /**
     * OBD里程油耗日报
     */
    OBD_MILE_OIL_WEAR_REPORT_DAY_URL("/report/obd/mile/oil/wear/day", HttpMethod.POST),
    /**
     * OBD里程油耗月报
     */
    OBD_MILE_OIL_WEAR_REPORT_MONTH_URL("/report/obd/mile/oil/wear/month", HttpMethod.POST),
    /**
     * 离线位移列表
     */
    OFFLINE_DISPLACEMENT_LIST_URL("/report/offline/displacement/list", HttpMethod.POST),
    /**
     * 上线率报表
     */
    ON_LINE_REPORT_URL("/report/online", HttpMethod.POST),
    /**
     * 出区域时长统计
     */
    OUT_AREA_DURATION_STATISTICS("/report/out/area/duration/statistics", HttpMethod.POST),
    /**
     * 传感器基础位置历史
     */
    SENSOR_BASIC_POSITIONAL_HISTORY_URL("/history/positional/sensor/basic", HttpMethod.POST),
    /**
     * 超速/疲劳报警统计
     */
    SPEED_ALARM_REPORT_URL("/report/speed/alarm", HttpMethod.POST),
    /**
     * T-Box OBD汇总统计
     */
    TBOX_OBD_COUNT_STATISTIC_URL("/report/tbox/obd/count/statistic", HttpMethod.POST),
    /**
     * T-Box OBD每日统计
     */
    TBOX_OBD_DAY_STATISTIC_URL("/report/tbox/obd/day/statistic", HttpMethod.POST),
    /**
     * 终端里程统计
     */
    TERMINAL_MILEAGE_STATISTICS_URL("/report/terminal/mileage/statistics", HttpMethod.POST),
    /**
     * 终端停驶里程统计
     */
    TERMINAL_STOP_MILEAGE_STATISTICS_URL("/report/terminal/stop/mileage/statistics", HttpMethod.POST);

    /**
     * Shared by every constant and sized to the number of constants. It starts empty, so getUrl
     * returns null for any constant until assembleUrl fills it.
     */
    private static final Map<String, String> API_URL = new HashMap<>(values().length);

    private final String path;

    private final HttpMethod httpMethod;

    /**
     * Path and method are fixed per constant. Only the url depends on the runtime base address.
     */
    PaasCloudUrlEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * 组装api地址
     *
     * @param address paas云端url地址
     */
    public static void assembleUrl(String address) {
        for (PaasCloudUrlEnum value : values()) {
            // Appends the path to the address with no separator. An address "A" gives
            // "A/report/online" for ON_LINE_REPORT_URL. A later call with another address replaces
            // every entry.
            API_URL.put(value.name(), address + value.getPath());
        }
    }

    @Override
    public String getPath() {
        // The relative path on its own, without the base address.
        return path;
    }

    @Override
    public String getUrl() {
        // Looked up by name() on each call, so the result follows the most recent assembleUrl.
        return API_URL.get(this.name());
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
