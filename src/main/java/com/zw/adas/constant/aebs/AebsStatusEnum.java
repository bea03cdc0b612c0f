/*
 * Maps numeric AEBS status codes to their Chinese remarks and checks whether a code is known. A
 * static block fills a code-to-remark map and an ordered code list from the constants, and both
 * lookup methods read that map instead of scanning the constants.
 */
package com.zw.adas.constant.aebs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AEBS状态：
 * 0 系统未准备好
 * 1 系统暂时不可用
 * 2 驾驶员关闭
 * 3 系统已准备好且已激活
 * 4 驾驶员介入系统操作
 * 5 碰撞预警激活
 * 6 带制动碰撞预警（部分制动）
 * 7 紧急制动激活
 * 14 出错
 * 15 不可用/未安装
 */
public enum AebsStatusEnum {

	SYSTEM_NOT_READY(0, "系统未准备好"),
	SYSTEM_DISABLED(1, "系统暂时不可用"),
	DRIVER_SHUTDOWN(2, "驾驶员关闭"),
	SYSTEM_ACTIVATION(3, "系统已准备好且已激活"),
	DRIVER_INTERVENE(4, "驾驶员介入系统操作"),
	CRASH_WARNING_ACTIVATION(5, "碰撞预警激活"),
	CRASH_WARNING_BRAKING(6, "带制动碰撞预警（部分制动）"),
	EMERGENCY_BRAKING_ACTIVATION(7, "紧急制动激活"),
	SYSTEM_ERROR(14, "出错"),
	DISABLED_OR_UNINSTALLED(15, "不可用/未安装");

	private final Integer code;
	private final String remark;

	AebsStatusEnum(Integer code, String remark) {
		this.code = code;
		this.remark = remark;
	}

	public Integer getCode() {
		return code;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Filled once by the static block below, which can read the constants because enum constants
	 * are initialized before later static fields.
	 */
	public static final Map<Integer, String> CODE_REMARK_MAP = new HashMap<>(16);
	/**
	 * Holds the codes in declaration order: 0 to 7, then 14 and 15.
	 */
	public static final List<Integer> CODES = new ArrayList<>();

	static {
		for (AebsStatusEnum value : AebsStatusEnum.values()) {
			CODE_REMARK_MAP.put(value.code, value.remark);
			CODES.add(value.code);
		}
	}

	/**
	 * Null and unknown codes both yield an empty string, e.g. 14 gives "出错" while 8 gives "".
	 */
	public static String getRemarkByCode(Integer code) {
		if (code == null) {
			return "";
		}

		return CODE_REMARK_MAP.getOrDefault(code, "");
	}

	/**
	 * True only for the ten declared codes, so 8 through 13 return false.
	 */
	public static boolean validation(Integer code) {
		if (code == null) {
			return false;
		}
		return CODE_REMARK_MAP.get(code) != null;
	}

}
