/*
 * Body of the APJ password and e-mail changes sent through the proxy (apjHttpBody): the device
 * fields of ApjBaseRequestParam plus what Builder sets for the forgotten-password, reset-password
 * and reset-e-mail requests. Fields left unset are left out of the JSON.
 */
package com.wellevia.global.core.bean.apj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApjSecureParam extends ApjBaseRequestParam {
    @SerializedName("email")
    @Expose
    String email;

    @SerializedName("password")
    @Expose
    String password;

    @SerializedName("preVcode")
    @Expose
    String preVcode;

    @SerializedName("newEmail")
    @Expose
    String newEmail;

    @SerializedName("vcode")
    @Expose
    String vcode;

    /** Fills the request for one APJ call. */
    public static class Builder {
        private final ApjSecureParam param = new ApjSecureParam();

        public Builder setForgetPwdParam(String email, String password, String preVcode) {
            param.email = email;
            param.password = password;
            param.preVcode = preVcode;
            return this;
        }

        public Builder setResetPwdParam(String password, String preVcode) {
            param.password = password;
            param.preVcode = preVcode;
            return this;
        }

        public Builder setResetEmailParam(String preVcode, String newEmail, String vcode) {
            param.preVcode = preVcode;
            param.newEmail = newEmail;
            param.vcode = vcode;
            return this;
        }

        public ApjSecureParam build() {
            return param;
        }
    }
}
