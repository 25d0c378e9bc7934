/*
 * The hosts the pages are told about: the board materials come from the SDK server's host.
 */
package com.wellevia.activity.manager;

public class DomainManager {
    private static final DomainManager INSTANCE = new DomainManager();

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    public String getBoardMaterialHost() {
        return ActivityManager2.getInstance().getSdkHost();
    }
}
