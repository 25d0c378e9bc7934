/*
 * Server reply of user/bind/list: the accounts of other apps bound to the user.
 */
package com.wellevia.global.core.bean;

import java.util.List;

public class BindUserUID {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    /** One bound account, handed to the game whole. */
    public static class User {
    }
}
