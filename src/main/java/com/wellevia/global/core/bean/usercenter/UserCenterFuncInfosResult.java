/*
 * Holds the user-center feature data that Gson fills from a JSON response, each field read from
 * the key in its @SerializedName and handed out through plain getters. Nothing here assigns a
 * field, so a key missing from the response leaves its getter returning null.
 */
package com.wellevia.global.core.bean.usercenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.global.core.bean.GuestCodeExist;
import com.wellevia.global.core.bean.ShareCodeExit;
import com.wellevia.global.core.bean.UnbindConfigBean;
import com.wellevia.global.core.bean.user_privacy.UserAgeAuthenticityStatus;

public class UserCenterFuncInfosResult {

  @Expose
  @SerializedName("unbindKg")
  private UnbindConfigBean unbindKg;
  @Expose
  @SerializedName("guestExist")
  private GuestCodeExist guestExist;
  @Expose
  @SerializedName("shareCodeExist")
  private ShareCodeExit shareCodeExist;
  @Expose
  @SerializedName("ageAuthenticityStatus")
  private UserAgeAuthenticityStatus ageAuthenticityStatus;

  @Expose
  @SerializedName("wallet")
  private UserCenterWallet wallet;

  public UserAgeAuthenticityStatus getAgeAuthenticityStatus() {
    return ageAuthenticityStatus;
  }

  public GuestCodeExist getGuestExist() {
    return guestExist;
  }

  public ShareCodeExit getShareCodeExist() {
    return shareCodeExist;
  }

  public UnbindConfigBean getUnbindKg() {
    return unbindKg;
  }

  public UserCenterWallet getWallet() {
    return wallet;
  }

  @Override
  public String toString() {
    return "UserCenterFuncInfosResult{" +
        "unbindKg=" + unbindKg +
        ", guestExist=" + guestExist +
        ", shareCodeExist=" + shareCodeExist +
        ", ageAuthenticityStatus=" + ageAuthenticityStatus +
        ", wallet=" + wallet +
        '}';
  }
}
