/*
 * Server reply of announcement/list: the announcements of one show-time type.
 */
package com.wellevia.global.core.bean;

import java.util.List;

public class AnnounceList {
    private List<AnnounceBean> announcements;

    public List<AnnounceBean> getAnnouncements() {
        return announcements;
    }
}
