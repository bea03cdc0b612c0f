/*
 * A mutable display bean for one organisation's score. It holds the score, the vehicle, driver and
 * alarm counts, a security level, and driver and vehicle time and tip texts. Getters and setters
 * pass values through unchanged, with no validation and no defaults beyond Java's zero for the
 * primitive counts. equals, hashCode and toString all cover the same eleven fields, so a new field
 * has to be added to all three to keep equal objects hashing equally.
 */
package com.zw.adas.domain.orgscore.show;

public class AdasOrgScoreShow {

  /**
   * Boxed, so it may be null, unlike the primitive counts below, which default to 0.
   */
  private Double score;
  private String orgId;
  private String orgName;
  private int vehicleNum;
  private int driverNum;
  /**
   * Primitive, so passing a null boxed Long to setAlarmNum throws NullPointerException on unboxing
   * before it reaches this field.
   */
  private long alarmNum;
  private String securityLevel;
  private String driverDayOfDriverTime;
  private String vehicleDayOfDriverTime;
  private String driverTipMessage;
  private String vehicleTipMessage;

  public Double getScore() {
    return score;
  }

  public String getOrgId() {
    return orgId;
  }

  public String getOrgName() {
    return orgName;
  }

  public int getVehicleNum() {
    return vehicleNum;
  }

  public int getDriverNum() {
    return driverNum;
  }

  public long getAlarmNum() {
    return alarmNum;
  }

  public String getSecurityLevel() {
    return securityLevel;
  }

  public String getDriverDayOfDriverTime() {
    return driverDayOfDriverTime;
  }

  public String getVehicleDayOfDriverTime() {
    return vehicleDayOfDriverTime;
  }

  public String getDriverTipMessage() {
    return driverTipMessage;
  }

  public String getVehicleTipMessage() {
    return vehicleTipMessage;
  }

  public void setScore(Double score) {
    this.score = score;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public void setVehicleNum(int vehicleNum) {
    this.vehicleNum = vehicleNum;
  }

  public void setDriverNum(int driverNum) {
    this.driverNum = driverNum;
  }

  public void setAlarmNum(long alarmNum) {
    this.alarmNum = alarmNum;
  }

  public void setSecurityLevel(String securityLevel) {
    this.securityLevel = securityLevel;
  }

  public void setDriverDayOfDriverTime(String driverDayOfDriverTime) {
    this.driverDayOfDriverTime = driverDayOfDriverTime;
  }

  public void setVehicleDayOfDriverTime(String vehicleDayOfDriverTime) {
    this.vehicleDayOfDriverTime = vehicleDayOfDriverTime;
  }

  public void setDriverTipMessage(String driverTipMessage) {
    this.driverTipMessage = driverTipMessage;
  }

  public void setVehicleTipMessage(String vehicleTipMessage) {
    this.vehicleTipMessage = vehicleTipMessage;
  }

  @Override
  public boolean equals(Object o) {
    // The same reference is equal without comparing any field.
    if (o == this) {
      return true;
    }
    // instanceof is also false for null, so equals(null) returns false without a separate check.
    if (!(o instanceof AdasOrgScoreShow)) {
      return false;
    }
    AdasOrgScoreShow other = (AdasOrgScoreShow) o;
    // Asks the other object whether it accepts this one; a subclass that overrides canEqual can
    // refuse, so a.equals(b) and b.equals(a) stay in agreement.
    if (!other.canEqual(this)) {
      return false;
    }
    // The three primitive counts are compared first with !=, before any reference field is read.
    if (this.getVehicleNum() != other.getVehicleNum()) {
      return false;
    }
    if (this.getDriverNum() != other.getDriverNum()) {
      return false;
    }
    if (this.getAlarmNum() != other.getAlarmNum()) {
      return false;
    }
    Object this$score = this.getScore();
    Object other$score = other.getScore();
    // Every reference field uses this null-safe pattern: two nulls match, one null does not, and
    // otherwise equals decides. For score that is Double.equals, so 0.0 and -0.0 differ while two
    // NaN values match.
    if (this$score == null ? other$score != null : !this$score.equals(other$score)) {
      return false;
    }
    Object this$orgId = this.getOrgId();
    Object other$orgId = other.getOrgId();
    if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId)) {
      return false;
    }
    Object this$orgName = this.getOrgName();
    Object other$orgName = other.getOrgName();
    if (this$orgName == null ? other$orgName != null : !this$orgName.equals(other$orgName)) {
      return false;
    }
    Object this$securityLevel = this.getSecurityLevel();
    Object other$securityLevel = other.getSecurityLevel();
    if (this$securityLevel == null ? other$securityLevel != null : !this$securityLevel
        .equals(other$securityLevel)) {
      return false;
    }
    Object this$driverDayOfDriverTime = this.getDriverDayOfDriverTime();
    Object other$driverDayOfDriverTime = other.getDriverDayOfDriverTime();
    if (this$driverDayOfDriverTime == null ? other$driverDayOfDriverTime != null
        : !this$driverDayOfDriverTime.equals(other$driverDayOfDriverTime)) {
      return false;
    }
    Object this$vehicleDayOfDriverTime = this.getVehicleDayOfDriverTime();
    Object other$vehicleDayOfDriverTime = other.getVehicleDayOfDriverTime();
    if (this$vehicleDayOfDriverTime == null ? other$vehicleDayOfDriverTime != null
        : !this$vehicleDayOfDriverTime.equals(other$vehicleDayOfDriverTime)) {
      return false;
    }
    Object this$driverTipMessage = this.getDriverTipMessage();
    Object other$driverTipMessage = other.getDriverTipMessage();
    if (this$driverTipMessage == null ? other$driverTipMessage != null : !this$driverTipMessage
        .equals(other$driverTipMessage)) {
      return false;
    }
    Object this$vehicleTipMessage = this.getVehicleTipMessage();
    Object other$vehicleTipMessage = other.getVehicleTipMessage();
    if (this$vehicleTipMessage == null ? other$vehicleTipMessage != null
        : !this$vehicleTipMessage.equals(other$vehicleTipMessage)) {
      return false;
    }
    return true;
  }

  /**
   * Hook called on the other object by equals; a subclass that adds fields can override it to
   * reject base-class instances.
   */
  protected boolean canEqual(Object other) {
    return other instanceof AdasOrgScoreShow;
  }

  @Override
  public int hashCode() {
    // Each field folds in as result * 59 + fieldHash, starting from 1, and int overflow wraps
    // silently. With all counts 0 and score null, the first four steps give 59, 3481, 205379 and
    // 205379 * 59 + 43 = 12117404.
    final int PRIME = 59;
    int result = 1;
    result = result * PRIME + this.getVehicleNum();
    result = result * PRIME + this.getDriverNum();
    final long $alarmNum = this.getAlarmNum();
    // Folds the 64-bit count into an int by xoring its high and low halves, as Long.hashCode does;
    // an alarmNum of 5 contributes 0 ^ 5 = 5.
    result = result * PRIME + (int) ($alarmNum >>> 32 ^ $alarmNum);
    Object $score = this.getScore();
    // Null contributes the fixed constant 43, so two objects with null here still hash alike,
    // matching equals, which treats two nulls as equal.
    result = result * PRIME + ($score == null ? 43 : $score.hashCode());
    Object $orgId = this.getOrgId();
    result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
    Object $orgName = this.getOrgName();
    result = result * PRIME + ($orgName == null ? 43 : $orgName.hashCode());
    Object $securityLevel = this.getSecurityLevel();
    result = result * PRIME + ($securityLevel == null ? 43 : $securityLevel.hashCode());
    Object $driverDayOfDriverTime = this.getDriverDayOfDriverTime();
    result =
        result * PRIME + ($driverDayOfDriverTime == null ? 43 : $driverDayOfDriverTime.hashCode());
    Object $vehicleDayOfDriverTime = this.getVehicleDayOfDriverTime();
    result = result * PRIME + ($vehicleDayOfDriverTime == null ? 43
        : $vehicleDayOfDriverTime.hashCode());
    Object $driverTipMessage = this.getDriverTipMessage();
    result = result * PRIME + ($driverTipMessage == null ? 43 : $driverTipMessage.hashCode());
    Object $vehicleTipMessage = this.getVehicleTipMessage();
    result = result * PRIME + ($vehicleTipMessage == null ? 43 : $vehicleTipMessage.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Lists every field in declaration order; null values appear as the text null through string
    // concatenation.
    return "AdasOrgScoreShow(score=" + this.getScore() + ", orgId=" + this.getOrgId() + ", orgName="
        + this.getOrgName() + ", vehicleNum=" + this.getVehicleNum() + ", driverNum=" + this
        .getDriverNum() + ", alarmNum=" + this.getAlarmNum() + ", securityLevel=" + this
        .getSecurityLevel() + ", driverDayOfDriverTime=" + this.getDriverDayOfDriverTime()
        + ", vehicleDayOfDriverTime=" + this.getVehicleDayOfDriverTime() + ", driverTipMessage="
        + this.getDriverTipMessage() + ", vehicleTipMessage=" + this.getVehicleTipMessage() + ")";
  }
}
