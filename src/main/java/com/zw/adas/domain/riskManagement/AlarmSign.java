/*
 * Plain alarm record whose getters, setters, equals, hashCode and toString come from Lombok @Data.
 */
package com.zw.adas.domain.riskManagement;

import lombok.Data;

@Data
public class AlarmSign {
	private String alarmId;
	private String deviceNumber;
	private String id;
	private String time;
	private Integer serialNumber;
	private Integer count;
	/**
	 * Starts at zero, as offset does, while the other wrapper fields stay null until set.
	 */
	private Integer reserve=0;
	private Integer alarmType;
	private Integer mediaType;
	private Integer fileDataLen;
	private Integer offset=0;
	private Integer packCount;
	private byte [] sign;
}
