/*
 * Server reply of activity/list, parsed by Gson.
 */
package com.wellevia.global.core.bean;

public class ActivityListBean {
}
