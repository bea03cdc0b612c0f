/*
 * Lists following-distance warning levels 0 to 3 with their remarks. Both static methods compare
 * codes with equals while scanning the constants.
 */
package com.zw.adas.constant.aebs;

/**
 * 车距报警等级：
 * 0 没有预警
 * 1 1级
 * 2 2级
 * 3 3级
 */
public enum SpaceEnum {
	WITHOUT_WARNING(0, "没有预警"),
	LEVEL_1(1, "1级"),
	LEVEL_2(2, "2级"),
	LEVEL_3(3, "3级");

	private final Integer code;
	private final String remark;

	SpaceEnum(Integer code, String remark) {
		this.code = code;
		this.remark = remark;
	}

	/**
	 * Null or out-of-range codes give an empty string, e.g. 3 gives "3级" and 4 gives "".
	 */
	public static String getRemarkByCode(Integer code) {
		if (code == null) {
			return "";
		}
		for (SpaceEnum value : SpaceEnum.values()) {
			if (code.equals(value.code)) {
				return value.remark;
			}
		}
		return "";
	}

	/**
	 * True only for codes 0 to 3.
	 */
	public static boolean validation(Integer code) {
		if (code == null) {
			return false;
		}
		for (SpaceEnum value : SpaceEnum.values()) {
			if (code.equals(value.code)) {
				return true;
			}
		}
		return false;
	}
}
