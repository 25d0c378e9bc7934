/* How a login starts: switch login, a stored account, or the guest quick-login switch. */
package com.wellevia.global.core.internal.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginEntryFlowTest {

    @Test
    public void entryActionFollowsAccountsAndSwitches() {
        assertEquals(LoginEntryFlow.LoginEntryAction.GO_LOGIN_PAGE, LoginEntryFlow.resolveLoginEntryAction(true, true, true));
        assertEquals(LoginEntryFlow.LoginEntryAction.AUTO_TOKEN_LOGIN, LoginEntryFlow.resolveLoginEntryAction(true, false, false));
        assertEquals(LoginEntryFlow.LoginEntryAction.AUTO_GUEST_LOGIN, LoginEntryFlow.resolveLoginEntryAction(false, false, true));
        assertEquals(LoginEntryFlow.LoginEntryAction.GO_LOGIN_PAGE, LoginEntryFlow.resolveLoginEntryAction(false, false, false));
    }
}
