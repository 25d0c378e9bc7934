/*
 * Server reply of device/privacy/state: the terms (title text and url) and their explanation.
 */
package com.wellevia.global.core.bean;

import java.util.List;

public class PrivacyStateBean {
    private List<PrivacyContent> privacyContractV3;
    private String privacyContractExplain;

    public List<PrivacyContent> getPrivacyContractV3() {
        return privacyContractV3;
    }

    public String getPrivacyContractExplain() {
        return privacyContractExplain;
    }

    /** One term: its text and link. */
    public static class PrivacyContent {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
