/*
 * Holds one row of AEBS detail data as sixteen String fields: the monitored object, position time,
 * owning group, device and SIM numbers, speed, reissue flag, coordinates and the AEBS-related
 * status columns. Every field carries an ExcelField title. All values arrive as text, and nothing
 * here converts, parses or checks them. equals and hashCode cover all sixteen fields with
 * null-safe comparison, and toString lists them in the same order.
 */
package com.zw.adas.domain.report.aebs;

import com.zw.platform.util.excel.annotation.ExcelField;

public class AebsDetailDTO {

  /**
   * equals, hashCode and toString visit the fields in this declaration order, so reordering the
   * fields changes hash values but not equality.
   */
  @ExcelField(title = "监控对象")
  private String monitorName;
  /**
   * Kept as text, so two times are equal only when they are formatted identically.
   */
  @ExcelField(title = "定位时间")
  private String gpsTime;
  @ExcelField(title = "所属企业")
  private String groupName;
  @ExcelField(title = "终端号")
  private String deviceNum;
  // 终端手机号
  @ExcelField(title = "终端手机号")
  private String simCardNum;
  /**
   * Speed is held as text; the unit appears only in the column title, not in the value.
   */
  @ExcelField(title = "速度(km/h)")
  private String gpsSpeed;
  // 是否补传
  @ExcelField(title = "是否补传")
  private String reissue;
  /**
   * Coordinates stay as strings, so equals compares text: 116.4 and 116.40 make two rows unequal
   * even though the numbers match.
   */
  @ExcelField(title = "经度")
  private String longitude;
  @ExcelField(title = "纬度")
  private String latitude;

  /**
   * The columns from here on are free text, with no enumeration or range check in this class.
   */
  @ExcelField(title = "AEBS系统状态")
  private String status;
  @ExcelField(title = "AEBS碰撞预警等级")
  private String collision;
  @ExcelField(title = "车间时距预警等级")
  private String space;
  /**
   * Left and right departure values are compared separately, so swapping them makes two rows
   * unequal.
   */
  @ExcelField(title = "左侧车道线偏离报警")
  private String left;
  @ExcelField(title = "右侧车道线偏离报警")
  private String right;
  @ExcelField(title = "油门防误踩系统状态")
  private String throttle;
  @ExcelField(title = "智慧节能系统状态")
  private String saving;

  /**
   * Getters return the stored reference as is, so a null field reads back as null.
   */
  public String getMonitorName() {
    return this.monitorName;
  }

  public String getGpsTime() {
    return this.gpsTime;
  }

  public String getGroupName() {
    return this.groupName;
  }

  public String getDeviceNum() {
    return this.deviceNum;
  }

  public String getSimCardNum() {
    return this.simCardNum;
  }

  public String getGpsSpeed() {
    return this.gpsSpeed;
  }

  public String getReissue() {
    return this.reissue;
  }

  public String getLongitude() {
    return this.longitude;
  }

  public String getLatitude() {
    return this.latitude;
  }

  public String getStatus() {
    return this.status;
  }

  public String getCollision() {
    return this.collision;
  }

  public String getSpace() {
    return this.space;
  }

  public String getLeft() {
    return this.left;
  }

  public String getRight() {
    return this.right;
  }

  public String getThrottle() {
    return this.throttle;
  }

  public String getSaving() {
    return this.saving;
  }

  /**
   * Setters store the argument with no trimming, conversion or validation, and null is accepted.
   */
  public void setMonitorName(String monitorName) {
    this.monitorName = monitorName;
  }

  public void setGpsTime(String gpsTime) {
    this.gpsTime = gpsTime;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public void setDeviceNum(String deviceNum) {
    this.deviceNum = deviceNum;
  }

  public void setSimCardNum(String simCardNum) {
    this.simCardNum = simCardNum;
  }

  public void setGpsSpeed(String gpsSpeed) {
    this.gpsSpeed = gpsSpeed;
  }

  public void setReissue(String reissue) {
    this.reissue = reissue;
  }

  public void setLongitude(String longitude) {
    this.longitude = longitude;
  }

  public void setLatitude(String latitude) {
    this.latitude = latitude;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setCollision(String collision) {
    this.collision = collision;
  }

  public void setSpace(String space) {
    this.space = space;
  }

  public void setLeft(String left) {
    this.left = left;
  }

  public void setRight(String right) {
    this.right = right;
  }

  public void setThrottle(String throttle) {
    this.throttle = throttle;
  }

  public void setSaving(String saving) {
    this.saving = saving;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut: the same reference is equal without reading any field.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false here.
    if (!(o instanceof AebsDetailDTO)) {
      return false;
    }
    AebsDetailDTO other = (AebsDetailDTO) o;
    // The other side's canEqual must accept this object; a subclass overriding it can refuse,
    // which keeps equality symmetric across the hierarchy.
    if (!other.canEqual(this)) {
      return false;
    }
    Object this$monitorName = this.getMonitorName();
    Object other$monitorName = other.getMonitorName();
    // Every field uses this null-safe check: two nulls match, one null does not, and otherwise
    // String.equals decides, case-sensitively.
    if (this$monitorName == null ? other$monitorName != null : !this$monitorName
        .equals(other$monitorName)) {
      return false;
    }
    Object this$gpsTime = this.getGpsTime();
    Object other$gpsTime = other.getGpsTime();
    if (this$gpsTime == null ? other$gpsTime != null : !this$gpsTime.equals(other$gpsTime)) {
      return false;
    }
    Object this$groupName = this.getGroupName();
    Object other$groupName = other.getGroupName();
    if (this$groupName == null ? other$groupName != null : !this$groupName.equals(other$groupName)
        ) {
      return false;
    }
    Object this$deviceNum = this.getDeviceNum();
    Object other$deviceNum = other.getDeviceNum();
    if (this$deviceNum == null ? other$deviceNum != null : !this$deviceNum.equals(other$deviceNum)
        ) {
      return false;
    }
    Object this$simCardNum = this.getSimCardNum();
    Object other$simCardNum = other.getSimCardNum();
    if (this$simCardNum == null ? other$simCardNum != null : !this$simCardNum.equals(other$simCardNum)
        ) {
      return false;
    }
    Object this$gpsSpeed = this.getGpsSpeed();
    Object other$gpsSpeed = other.getGpsSpeed();
    // Speeds are compared as text, so 60 and 60.0 count as different rows.
    if (this$gpsSpeed == null ? other$gpsSpeed != null : !this$gpsSpeed.equals(other$gpsSpeed)) {
      return false;
    }
    Object this$reissue = this.getReissue();
    Object other$reissue = other.getReissue();
    if (this$reissue == null ? other$reissue != null : !this$reissue.equals(other$reissue)) {
      return false;
    }
    Object this$longitude = this.getLongitude();
    Object other$longitude = other.getLongitude();
    if (this$longitude == null ? other$longitude != null : !this$longitude.equals(other$longitude)
        ) {
      return false;
    }
    Object this$latitude = this.getLatitude();
    Object other$latitude = other.getLatitude();
    if (this$latitude == null ? other$latitude != null : !this$latitude.equals(other$latitude)) {
      return false;
    }
    Object this$status = this.getStatus();
    Object other$status = other.getStatus();
    if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
      return false;
    }
    Object this$collision = this.getCollision();
    Object other$collision = other.getCollision();
    if (this$collision == null ? other$collision != null : !this$collision.equals(other$collision)
        ) {
      return false;
    }
    Object this$space = this.getSpace();
    Object other$space = other.getSpace();
    if (this$space == null ? other$space != null : !this$space.equals(other$space)) {
      return false;
    }
    Object this$left = this.getLeft();
    Object other$left = other.getLeft();
    if (this$left == null ? other$left != null : !this$left.equals(other$left)) {
      return false;
    }
    Object this$right = this.getRight();
    Object other$right = other.getRight();
    if (this$right == null ? other$right != null : !this$right.equals(other$right)) {
      return false;
    }
    Object this$throttle = this.getThrottle();
    Object other$throttle = other.getThrottle();
    if (this$throttle == null ? other$throttle != null : !this$throttle.equals(other$throttle)) {
      return false;
    }
    Object this$saving = this.getSaving();
    Object other$saving = other.getSaving();
    if (this$saving == null ? other$saving != null : !this$saving.equals(other$saving)) {
      return false;
    }
    // Reached only when all sixteen fields have matched.
    return true;
  }

  /**
   * Returns true for this class and any subclass; equals calls it on the other object, not on this
   * one.
   */
  protected boolean canEqual(Object other) {
    return other instanceof AebsDetailDTO;
  }

  @Override
  public int hashCode() {
    // Each field folds in as result * 59 + hash from a start of 1, and int overflow wraps. A null
    // field adds 43, so with monitorName and gpsTime both null the first two steps give 1 * 59 +
    // 43 = 102 and 102 * 59 + 43 = 6061.
    final int PRIME = 59;
    int result = 1;
    Object $monitorName = this.getMonitorName();
    result = result * PRIME + ($monitorName == null ? 43 : $monitorName.hashCode());
    Object $gpsTime = this.getGpsTime();
    result = result * PRIME + ($gpsTime == null ? 43 : $gpsTime.hashCode());
    Object $groupName = this.getGroupName();
    result = result * PRIME + ($groupName == null ? 43 : $groupName.hashCode());
    Object $deviceNum = this.getDeviceNum();
    result = result * PRIME + ($deviceNum == null ? 43 : $deviceNum.hashCode());
    Object $simCardNum = this.getSimCardNum();
    result = result * PRIME + ($simCardNum == null ? 43 : $simCardNum.hashCode());
    Object $gpsSpeed = this.getGpsSpeed();
    result = result * PRIME + ($gpsSpeed == null ? 43 : $gpsSpeed.hashCode());
    Object $reissue = this.getReissue();
    result = result * PRIME + ($reissue == null ? 43 : $reissue.hashCode());
    Object $longitude = this.getLongitude();
    result = result * PRIME + ($longitude == null ? 43 : $longitude.hashCode());
    Object $latitude = this.getLatitude();
    result = result * PRIME + ($latitude == null ? 43 : $latitude.hashCode());
    Object $status = this.getStatus();
    result = result * PRIME + ($status == null ? 43 : $status.hashCode());
    Object $collision = this.getCollision();
    result = result * PRIME + ($collision == null ? 43 : $collision.hashCode());
    Object $space = this.getSpace();
    result = result * PRIME + ($space == null ? 43 : $space.hashCode());
    Object $left = this.getLeft();
    result = result * PRIME + ($left == null ? 43 : $left.hashCode());
    Object $right = this.getRight();
    result = result * PRIME + ($right == null ? 43 : $right.hashCode());
    Object $throttle = this.getThrottle();
    result = result * PRIME + ($throttle == null ? 43 : $throttle.hashCode());
    Object $saving = this.getSaving();
    result = result * PRIME + ($saving == null ? 43 : $saving.hashCode());
    // The result depends on field order, yet equal rows always give equal hashes because equals
    // and hashCode read the same sixteen getters.
    return result;
  }

  @Override
  public String toString() {
    // Lists all sixteen fields in declaration order; null fields print as the text null.
    return "AebsDetailDTO(monitorName=" + this.getMonitorName() + ", gpsTime=" + this.getGpsTime()
        + ", groupName=" + this.getGroupName() + ", deviceNum=" + this.getDeviceNum()
        + ", simCardNum=" + this.getSimCardNum() + ", gpsSpeed=" + this.getGpsSpeed() + ", reissue="
        + this.getReissue() + ", longitude=" + this.getLongitude() + ", latitude=" + this
        .getLatitude() + ", status=" + this.getStatus() + ", collision=" + this.getCollision()
        + ", space=" + this.getSpace() + ", left=" + this.getLeft() + ", right=" + this.getRight()
        + ", throttle=" + this.getThrottle() + ", saving=" + this.getSaving() + ")";
  }
}
