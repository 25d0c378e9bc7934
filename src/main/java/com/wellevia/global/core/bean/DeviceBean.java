/*
 * Represents one device tied to the account, read by Gson with its ndid, name, last login time, OS
 * type and whether it is the current device. It also defines the ordering used when a list of
 * devices is sorted.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceBean implements Comparable<DeviceBean> {
    /**
     * ndid
     */
    @SerializedName(value = "ndid")
    @Expose
    private String ndid;
    /**
     * deviceName
     */
    @SerializedName(value = "deviceName")
    @Expose
    private String deviceName;
    /**
     * lastLoginTime
     */
    @SerializedName(value = "lastLoginTime")
    @Expose
    private int lastLoginTime;
    /**
     * os_type
     */
    @SerializedName(value = "osType")
    @Expose
    private int osType;
    /**
     * isSelf
     */
    @SerializedName(value = "isSelf")
    @Expose
    private int isSelf;

    public String getDeviceName() {
        return deviceName;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public int getLastLoginTime() {
        return lastLoginTime;
    }

    public String getNdid() {
        return ndid;
    }

    public int getOsType() {
        return osType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setLastLoginTime(int lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    @Override
    public String toString() {
        return "DeviceBean{" +
                "ndid='" + ndid + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", osType='" + osType + '\'' +
                ", isSelf=" + isSelf +
                '}';
    }

    /**
     * Sorts in descending order on two keys: higher isSelf first, then, for equal isSelf, the
     * later lastLoginTime first. For example, isSelf 1 against 0 returns -1, so the 1 sorts ahead;
     * with both isSelf 0 and times 200 against 100, it also returns -1. Equal on both keys gives
     * 0. Plain comparisons are used rather than subtraction, so large int values cannot overflow
     * the result.
     */
    @Override
    public int compareTo(DeviceBean o) {

        int pre = (getIsSelf() < o.getIsSelf()) ? 1 : ((getIsSelf() == o.getIsSelf()) ? 0 : -1);
        int l = (pre != 0) ? pre : ((getLastLoginTime() < o.getLastLoginTime()) ? 1 : (getLastLoginTime() == o.getLastLoginTime()) ? 0 : -1);
        return l;
    }

}
