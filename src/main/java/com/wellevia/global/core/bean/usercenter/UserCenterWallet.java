/*
 * Carries the four wallet amounts of a user-center response, filled by Gson and passed between
 * Android components as a Parcelable. Each amount is a boxed Long, so a key absent from the JSON
 * stays null rather than 0. The Parcel constructor and writeToParcel keep that null apart from a
 * real value.
 */
package com.wellevia.global.core.bean.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @Desc: 个人中心钱包信息
 *
 */
public class UserCenterWallet implements Parcelable {

  @Expose
  @SerializedName("freeAsset")
  private Long freeAsset;
  @Expose
  @SerializedName("paidAsset")
  private Long paidAsset;
  @Expose
  @SerializedName("freeMoney")
  private Long freeMoney;
  @Expose
  @SerializedName("paidMoney")
  private Long paidMoney;

  /**
   * Reads the layout writeToParcel produces: per field a presence byte, then the long only when
   * the byte is non-zero, in the order freeAsset, paidAsset, freeMoney, paidMoney; both sides must
   * keep that order.
   */
  protected UserCenterWallet(Parcel in) {
    if (in.readByte() == 0) {
      freeAsset = null;
    } else {
      freeAsset = in.readLong();
    }
    if (in.readByte() == 0) {
      paidAsset = null;
    } else {
      paidAsset = in.readLong();
    }
    if (in.readByte() == 0) {
      freeMoney = null;
    } else {
      freeMoney = in.readLong();
    }
    if (in.readByte() == 0) {
      paidMoney = null;
    } else {
      paidMoney = in.readLong();
    }
  }

  public static final Creator<UserCenterWallet> CREATOR = new Creator<UserCenterWallet>() {
    @Override
    public UserCenterWallet createFromParcel(Parcel in) {
      return new UserCenterWallet(in);
    }

    @Override
    public UserCenterWallet[] newArray(int size) {
      return new UserCenterWallet[size];
    }
  };

  public UserCenterWallet() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public Long getFreeAsset() {
    return freeAsset;
  }

  public Long getFreeMoney() {
    return freeMoney;
  }

  public Long getPaidAsset() {
    return paidAsset;
  }

  public Long getPaidMoney() {
    return paidMoney;
  }

  /**
   * True when at least one amount is present, even zero: freeAsset 0 with the rest null gives
   * true, all four null gives false.
   */
  public boolean hasAsset() {
    return freeAsset != null
        || paidAsset != null
        || freeMoney != null
        || paidMoney != null;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Example: freeAsset 5 with the rest null writes byte 1, long 5, then three 0 bytes.
    if (freeAsset == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(freeAsset);
    }
    if (paidAsset == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(paidAsset);
    }
    if (freeMoney == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(freeMoney);
    }
    if (paidMoney == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(paidMoney);
    }
  }
}
