/*
 * Gson model for a response whose only field is the wallet read from the "wallet" key.
 */
package com.wellevia.global.core.bean.usercenter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *  @Desc: 个人中心钱包信息
 */
public class UserCenterWalletResult {

  @Expose
  @SerializedName("wallet")
  private UserCenterWallet wallet ;

  public UserCenterWallet getWallet() {
    return wallet;
  }

}
