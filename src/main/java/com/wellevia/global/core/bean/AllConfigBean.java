/*
 * Pairs the init config (config/getV2) with the third-account config so both are cached and handed on
 * together.
 */
package com.wellevia.global.core.bean;

import com.wellevia.global.login.ThirdAccountConfigBean;

public class AllConfigBean {
    private GetConfigBean initConfigBean;
    private ThirdAccountConfigBean thirdAccountConfigBean;

    public AllConfigBean(GetConfigBean initConfigBean, ThirdAccountConfigBean thirdAccountConfigBean) {
        this.initConfigBean = initConfigBean;
        this.thirdAccountConfigBean = thirdAccountConfigBean;
    }

    public GetConfigBean getInitConfigBean() {
        return initConfigBean;
    }

    public ThirdAccountConfigBean getThirdAccountConfigBean() {
        return thirdAccountConfigBean;
    }
}
