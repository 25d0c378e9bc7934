/*
 * Holds a share code record with its image URL, expiry time and device counts. It is read from
 * JSON through Gson annotations and passed between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel must all keep the same field order, two
 * strings followed by three longs, or values land in the wrong fields.
 */
package com.wellevia.global.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareCode implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray only allocates
     * an array of nulls.
     */
    public static final Creator<ShareCode> CREATOR = new Creator<ShareCode>() {

        @Override
        public ShareCode createFromParcel(Parcel source) {
            return new ShareCode(source);
        }

        @Override
        public ShareCode[] newArray(int size) {
            return new ShareCode[size];
        }
    };
    @SerializedName("shareCode")
    @Expose
    private String shareCode;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("expireTime")
    @Expose
    private long expireTime;
    @SerializedName("deviceCountMax")
    @Expose
    private long deviceCountMax;
    @SerializedName("deviceCountUsed")
    @Expose
    private long deviceCountUsed;

    public ShareCode() {
    }

    /**
     * Reads in the exact order writeToParcel writes: shareCode, imageUrl, expireTime,
     * deviceCountMax, deviceCountUsed.
     */
    protected ShareCode(Parcel in) {
        this.shareCode = in.readString();
        this.imageUrl = in.readString();
        this.expireTime = in.readLong();
        this.deviceCountMax = in.readLong();
        this.deviceCountUsed = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    public long getDeviceCountMax() {
        return deviceCountMax;
    }

    public long getDeviceCountUsed() {
        return deviceCountUsed;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareCode() {
        return shareCode;
    }

    /**
     * Overwrites every field in place from a Parcel, using the same order as the constructor, so
     * an existing object can be reused.
     */
    public void readFromParcel(Parcel source) {
        this.shareCode = source.readString();
        this.imageUrl = source.readString();
        this.expireTime = source.readLong();
        this.deviceCountMax = source.readLong();
        this.deviceCountUsed = source.readLong();
    }

    public void setDeviceCountMax(long deviceCountMax) {
        this.deviceCountMax = deviceCountMax;
    }

    public void setDeviceCountUsed(long deviceCountUsed) {
        this.deviceCountUsed = deviceCountUsed;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    @Override
    public String toString() {
        // Every value, the longs included, is wrapped in single quotes, so a fresh object prints
        // shareCode='null' and expireTime='0'.
        return "GenerateShareCode{" +
                "shareCode='" + shareCode + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", deviceCountMax='" + deviceCountMax + '\'' +
                ", deviceCountUsed='" + deviceCountUsed + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareCode);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.expireTime);
        dest.writeLong(this.deviceCountMax);
        dest.writeLong(this.deviceCountUsed);
    }
}
