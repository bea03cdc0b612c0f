/*
 * Lists collision warning levels with their remarks. Both static methods scan the constants in
 * order and compare with equals, so boxed Integer codes match by value.
 */
package com.zw.adas.constant.aebs;

/**
 * 碰撞预警等级：
 * 0 没有预警
 * 1 1级（车）-最低级
 * 2 2级（车）
 * 3 3级（车）
 * 4 4级（行人）
 * 5 5级（行人）
 * 6 6级（行人）
 * 7 7级-最高级
 * 15 不关注
 */
public enum CrashWarningLevelEnum {
	WITHOUT_WARNING(0, "没有预警"),
	LV1_VEHICLE(1, "1级（车）-最低级"),
	LV2_VEHICLE(2, "2级（车）"),
	LV3_VEHICLE(3, "3级（车）"),
	LV4_PEDESTRIAN(4, "4级（行人）"),
	LV5_PEDESTRIAN(5, "5级（行人）"),
	LV6_PEDESTRIAN(6, "6级（行人）"),
	LV7_END_LEVEL(7, "7级-最高级"),
	PAY_NO_ATTENTION(15, "不关注");

	private final Integer code;
	private final String remark;

	CrashWarningLevelEnum(Integer code, String remark) {
		this.code = code;
		this.remark = remark;
	}

	/**
	 * Returns the remark of the matching constant, or an empty string for null or unknown codes,
	 * e.g. 15 gives "不关注" and 8 gives "".
	 */
	public static String getRemarkByCode(Integer code) {
		if (code == null) {
			return "";
		}
		for (CrashWarningLevelEnum value : CrashWarningLevelEnum.values()) {
			if (code.equals(value.code)) {
				return value.remark;
			}
		}
		return "";
	}

	/**
	 * Accepts 0 to 7 and 15; codes 8 to 14 are not declared and return false.
	 */
	public static boolean validation(Integer code) {
		if (code == null) {
			return false;
		}
		for (CrashWarningLevelEnum value : CrashWarningLevelEnum.values()) {
			if (code.equals(value.code)) {
				return true;
			}
		}
		return false;
	}
}
