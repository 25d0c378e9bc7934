/*
 * Server reply of user/bind/list/role: the roles bound to the user.
 */
package com.wellevia.global.core.bean;

import java.util.List;

public class BindUserGameRole {
    private List<Role> roles;

    public List<Role> getRoles() {
        return roles;
    }

    /** One bound role, handed to the game whole. */
    public static class Role {
    }
}
