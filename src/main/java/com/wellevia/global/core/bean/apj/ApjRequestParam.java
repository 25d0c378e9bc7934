/*
 * Body of the APJ login, register and new-device requests sent through the proxy (apjHttpBody):
 * the device fields of ApjBaseRequestParam plus the e-mail, password and codes that Builder sets
 * for each request. Fields left unset are left out of the JSON.
 */
package com.wellevia.global.core.bean.apj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApjRequestParam extends ApjBaseRequestParam {
    @SerializedName("email")
    @Expose
    String email;

    @SerializedName("password")
    @Expose
    String password;

    @SerializedName("preVcode")
    @Expose
    String preVcode;

    @SerializedName("vcode")
    @Expose
    String vcode;

    /** Fills the request for one APJ call. */
    public static class Builder {
        private final ApjRequestParam param = new ApjRequestParam();

        public Builder setLoginParam(String email, String password) {
            param.email = email;
            param.password = password;
            return this;
        }

        public Builder setRegisterParam(String email, String password, String preVcode) {
            param.email = email;
            param.password = password;
            param.preVcode = preVcode;
            return this;
        }

        public Builder setNewDeviceLoginParam(String vcode) {
            param.vcode = vcode;
            return this;
        }

        public ApjRequestParam build() {
            return param;
        }
    }
}
