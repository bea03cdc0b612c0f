/*
 * Represents whether the fuel saving system display is triggered, code 0 or 1, with lookup and
 * validation done by scanning the constants.
 */
package com.zw.adas.constant.aebs;

/**
 * 节油系统状态：
 * 0 不触发显示
 * 1 触发显示
 */
public enum SavingSystemStatusEnum {
	DISABLED_DISPLAY(0, "不触发显示"),
	DISPLAY(1, "触发显示");

	private final Integer code;
	private final String remark;

	SavingSystemStatusEnum(Integer code, String remark) {
		this.code = code;
		this.remark = remark;
	}

	/**
	 * Null or unknown codes return an empty string, e.g. 1 gives "触发显示" and 2 gives "".
	 */
	public static String getRemarkByCode(Integer code) {
		if (code == null) {
			return "";
		}
		for (SavingSystemStatusEnum value : SavingSystemStatusEnum.values()) {
			if (code.equals(value.code)) {
				return value.remark;
			}
		}
		return "";
	}

	/**
	 * False for null and for any code except 0 and 1.
	 */
	public static boolean validation(Integer code) {
		if (code == null) {
			return false;
		}
		for (SavingSystemStatusEnum value : SavingSystemStatusEnum.values()) {
			if (code.equals(value.code)) {
				return true;
			}
		}
		return false;
	}
}
