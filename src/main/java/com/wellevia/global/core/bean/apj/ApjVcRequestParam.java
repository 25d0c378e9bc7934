/*
 * Request body with an email, a code type and the app language, serialized under the keys email,
 * codeType and appLanguage.
 */
package com.wellevia.global.core.bean.apj;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApjVcRequestParam {
    public static final String EMAIL_NEW = "1";
    public static final String EMAIL_EXSIST = "2";

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("codeType")
    @Expose
    private String codeType;

    @SerializedName("appLanguage")
    @Expose
    private String appLanguage;

    /**
     * codeType is stored unchecked; the class offers EMAIL_NEW and EMAIL_EXSIST as its values.
     */
    public ApjVcRequestParam(String email, String codeType, String appLanguage) {
        this.email = email;
        this.codeType = codeType;
        this.appLanguage = appLanguage;
    }
}
