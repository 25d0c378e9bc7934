/*
 * Holds WeChat's errcode and errmsg. It is parsed when a token or profile reply lacks its expected
 * field, and its toString becomes the failure message. With neither key present, the text is
 * WXErrorMeg{errcode=0, errmsg='null'}.
 */
package com.wellevia.global.login.wechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class WxErrorResponse {
        @Expose
        @SerializedName("errcode")
        private int errCode;

        @Expose
        @SerializedName("errmsg")
        private String errMsg;

        public WxErrorResponse() {
        }

        public int getErrCode() {
            return this.errCode;
        }

        public void setErrCode(int errcode) {
            this.errCode = errcode;
        }

        public void setErrMsg(String errmsg) {
            this.errMsg = errmsg;
        }

        public String getErrMsg() {
            return this.errMsg;
        }

        @Override
        public String toString() {
            return "WXErrorMeg{errcode=" + this.errCode + ", errmsg='" + this.errMsg + '\'' + '}';
        }
    }
