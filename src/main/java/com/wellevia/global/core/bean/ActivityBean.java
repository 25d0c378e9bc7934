/*
 * One activity entry handed to the game by getActivityDetails; parsed by Gson from the activity list.
 */
package com.wellevia.global.core.bean;

public class ActivityBean {
}
