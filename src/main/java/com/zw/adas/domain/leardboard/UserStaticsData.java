/*
 * Holds five counters for a user statistics summary as a mutable value object, with getters and
 * setters, equality and hashing over all five fields, and a readable string form.
 */
package com.zw.adas.domain.leardboard;

import lombok.Data;

@Data
public class UserStaticsData {

    /**
     * Kept as an int, unlike the four long counters, so the hash adds it directly without folding.
     */
    private int orgNum;

    private long individualNum;

    private long alarmVehNum;

    private long noSafeEducationNum;

    private long drivingLicenseExpireNum;

    public int getOrgNum() {
        return orgNum;
    }

    public long getIndividualNum() {
        return individualNum;
    }

    public long getAlarmVehNum() {
        return alarmVehNum;
    }

    public long getNoSafeEducationNum() {
        return noSafeEducationNum;
    }

    public long getDrivingLicenseExpireNum() {
        return drivingLicenseExpireNum;
    }

    public UserStaticsData() {
    }

    public void setOrgNum(int orgNum) {
        this.orgNum = orgNum;
    }

    public void setIndividualNum(long individualNum) {
        this.individualNum = individualNum;
    }

    public void setAlarmVehNum(long alarmVehNum) {
        this.alarmVehNum = alarmVehNum;
    }

    public void setNoSafeEducationNum(long noSafeEducationNum) {
        this.noSafeEducationNum = noSafeEducationNum;
    }

    public void setDrivingLicenseExpireNum(long drivingLicenseExpireNum) {
        this.drivingLicenseExpireNum = drivingLicenseExpireNum;
    }

    /**
     * Two objects are equal only when all five counters match and each side's canEqual accepts the
     * other.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserStaticsData)) return false;
        final UserStaticsData other = (UserStaticsData) o;
        // Lets a subclass that narrows canEqual refuse equality, so a.equals(b) and b.equals(a)
        // still agree.
        if (!other.canEqual(this)) return false;
        if (this.getOrgNum() != other.getOrgNum()) return false;
        if (this.getIndividualNum() != other.getIndividualNum()) return false;
        if (this.getAlarmVehNum() != other.getAlarmVehNum()) return false;
        if (this.getNoSafeEducationNum() != other.getNoSafeEducationNum()) return false;
        if (this.getDrivingLicenseExpireNum() != other.getDrivingLicenseExpireNum()) return false;
        return true;
    }

    /**
     * A subclass that overrides equals should override this too, or equality stops being
     * symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof UserStaticsData;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields equals compares, so equal objects always get equal hashes;
        // each step multiplies the running result by 59, and int overflow just wraps.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getOrgNum();
        final long $individualNum = this.getIndividualNum();
        // Folds the long into an int by XORing its high 32 bits into its low bits, so 5 hashes as
        // 5 and 2^32 hashes as 1.
        result = result * PRIME + (int) ($individualNum >>> 32 ^ $individualNum);
        final long $alarmVehNum = this.getAlarmVehNum();
        result = result * PRIME + (int) ($alarmVehNum >>> 32 ^ $alarmVehNum);
        final long $noSafeEducationNum = this.getNoSafeEducationNum();
        result = result * PRIME + (int) ($noSafeEducationNum >>> 32 ^ $noSafeEducationNum);
        final long $drivingLicenseExpireNum = this.getDrivingLicenseExpireNum();
        result = result * PRIME + (int) ($drivingLicenseExpireNum >>> 32 ^ $drivingLicenseExpireNum);
        return result;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order.
        return "UserStaticsData(orgNum=" + this.getOrgNum() + ", individualNum=" + this.getIndividualNum() + ", alarmVehNum=" + this.getAlarmVehNum() + ", noSafeEducationNum=" + this.getNoSafeEducationNum() + ", drivingLicenseExpireNum=" + this.getDrivingLicenseExpireNum() + ")";
    }
}
