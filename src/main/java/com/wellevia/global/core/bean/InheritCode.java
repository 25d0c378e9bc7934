/*
 * Server reply of user/inherit/code/create: the migration code.
 */
package com.wellevia.global.core.bean;

public class InheritCode {
    private String inheritCode;

    public String getInheritCode() {
        return inheritCode;
    }
}
