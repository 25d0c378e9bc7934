/*
 * One game role sent to user/bind/list/role; serialized whole into the roleList field.
 */
package com.wellevia.global.core.bean;

public class BindRole {
}
