/*
 * Carries one organisation's score row as flat fields, each tagged with an ExcelField title, with
 * Lombok @Data generating getters, setters, equals, hashCode and toString.
 */
package com.zw.adas.domain.orgscore.export;

import com.zw.platform.util.excel.annotation.ExcelField;
import lombok.Data;

@Data
public class AdasOrgScoreExportInfo {

  @ExcelField(title = "企业名称")
  private String orgName;

  @ExcelField(title = "驾驶员数")
  private int driverNum;

  @ExcelField(title = "车辆数")
  private int vehicleNum;

  @ExcelField(title = "报警数")
  private Long alarmNum;

  @ExcelField(title = "企业得分")
  private Double score;

  @ExcelField(title = "安全等级")
  private String securityLevel;
}
