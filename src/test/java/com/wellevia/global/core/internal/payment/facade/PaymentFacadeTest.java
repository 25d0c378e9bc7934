/*
 * The pay guards of PaymentFacade.startPayment, in their fixed order: not initialised, not an
 * Activity, no logged-in session, a pay already pending, an empty product id.
 */
package com.wellevia.global.core.internal.payment.facade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.internal.payment.flow.PayBeanHolder;
import com.wellevia.global.core.internal.payment.flow.PayBeanParam;
import com.wellevia.global.core.manager.SdkSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentFacadeTest {

    private final List<Integer> codes = new ArrayList<>();
    private final IGlobalSdkAPICallback.IPayCallback callback = new IGlobalSdkAPICallback.IPayCallback() {
        @Override
        public void onPaySuccess() {
            codes.add(0);
        }

        @Override
        public void onPayFail(int code, String msg) {
            codes.add(code);
        }

        @Override
        public void onPayCancel() {
            codes.add(-1);
        }
    };

    private void pay(Context context, String productId) {
        AppRunStateUtil.isDuplicateTag("test"); // a different tag, so the next call is no duplicate
        PaymentFacade.startPayment(context, productId, "g1", "r1", "s1", "", "", callback, false);
    }

    @Test
    public void guardsReportTheFirstFailingCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkSessionManager session = SdkSessionManager.getInstance();
        session.setInit(false);
        pay(activity, "p1");
        session.setInit(true);
        pay(RuntimeEnvironment.getApplication(), "p1");
        session.setUserInfo(null);
        pay(activity, "p1");
        UserInfo user = new UserInfo();
        user.setUid("u1");
        user.setToken("t1");
        session.setUserInfo(user);
        PayBeanHolder.setPayBeanParam(new PayBeanParam(activity, "u1", "t1", "p0", "g0", "r", "s", "", "",
                callback, false));
        pay(activity, "p1");
        PayBeanHolder.clear();
        pay(activity, "");

        assertEquals(List.of(ErrorCode.SdkError.INIT_NOT_INITIALIZED.code,
                ErrorCode.SdkError.COMMON_CONTEXT_INVALID.code,
                ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN.code,
                ErrorCode.SdkError.PAY_IN_PROGRESS.code,
                ErrorCode.SdkError.PAY_INVALID_PARAM.code), codes);
    }
}
