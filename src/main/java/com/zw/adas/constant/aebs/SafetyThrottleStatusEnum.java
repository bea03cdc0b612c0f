/*
 * Describes the safety throttle status codes 0 to 2 and resolves a code to its remark, or checks
 * it, by scanning the constants.
 */
package com.zw.adas.constant.aebs;

/**
 * 安全油门状态：
 * 0 不显示
 * 1 EAPM关闭
 * 2 EAPM故障
 */
public enum SafetyThrottleStatusEnum {
	DISABLED_DISPLAY(0, "不显示"),
	EAPM_CLOSE(1, "EAPM关闭"),
	EAPM_FAULT(2, "EAPM故障");

	private final Integer code;
	private final String remark;

	SafetyThrottleStatusEnum(Integer code, String remark) {
		this.code = code;
		this.remark = remark;
	}

	/**
	 * Returns an empty string when the code is null or outside 0 to 2, e.g. 2 gives "EAPM故障".
	 */
	public static String getRemarkByCode(Integer code) {
		if (code == null) {
			return "";
		}
		for (SafetyThrottleStatusEnum value : SafetyThrottleStatusEnum.values()) {
			if (code.equals(value.code)) {
				return value.remark;
			}
		}
		return "";
	}

	/**
	 * True only for 0, 1 or 2.
	 */
	public static boolean validation(Integer code) {
		if (code == null) {
			return false;
		}
		for (SafetyThrottleStatusEnum value : SafetyThrottleStatusEnum.values()) {
			if (code.equals(value.code)) {
				return true;
			}
		}
		return false;
	}
}
