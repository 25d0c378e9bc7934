/*
 * Read-only holder for unbind settings parsed from JSON; fields missing from the JSON stay null
 * for forbidUnbindTypes and 0 for kgUnbind.
 */
package com.wellevia.global.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnbindConfigBean {

    @Expose
    @SerializedName("forbidUnbindTypes")
    private List<Integer> forbidUnbindTypes;

    @SerializedName("kgUnbind")
    @Expose
    private int kgUnbind;

    public List<Integer> getForbidUnbindTypes() {
        return forbidUnbindTypes;
    }

    public int getKgUnbind() {
        return kgUnbind;
    }
}
