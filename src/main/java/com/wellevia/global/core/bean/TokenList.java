/*
 * Server reply of user/token/list.
 */
package com.wellevia.global.core.bean;

public class TokenList {
}
