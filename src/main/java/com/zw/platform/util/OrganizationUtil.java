/*
 * Extracts the prefecture-level unit from a region name with one anchored regex, and falls back to
 * the input when nothing matches.
 */
package com.zw.platform.util;

import org.apache.commons.lang3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 企业所在地区工具
 */
public final class OrganizationUtil {
    /**
     * 省级(省/自治区/直辖市)之后的地级行政区(市/地区/自治州/盟)
     */
    private static final Pattern PREFECTURE = Pattern.compile(
        "^(?:.+?(?:省|自治区|特别行政区)|北京市|天津市|上海市|重庆市)?[/,，\\s-]*(.+?(?:市|地区|自治州|盟))");

    private OrganizationUtil() {
    }

    /**
     * 企业地区名称中的地级市, 如"西藏自治区拉萨市城关区" -> "拉萨市"; 无法识别时原样返回
     */
    public static String getOrgPrefectureLevelCity(String areaName) {
        if (StringUtils.isBlank(areaName)) {
            return "";
        }
        Matcher matcher = PREFECTURE.matcher(areaName);
        // The provincial prefix is optional, so "广东省深圳市南山区" gives "深圳市", and "北京市海淀区" backtracks
        // to give "北京市".
        return matcher.find() ? matcher.group(1) : areaName;
    }
}
