/*
 * One role of the user on a server (gc/api/get/roles), handed to the game whole.
 */
package com.wellevia.global.core.bean;

public class RoleBean {
}
