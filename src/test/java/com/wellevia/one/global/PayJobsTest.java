/*
 * The pay jobs through the facade after a guest login: the first pay asks the age (the example's
 * needCollectPayAge) on the pay agreement page, then a Play purchase that test code sets paid goes
 * the whole way (SDK order, store, the gateway's receipt check under the SDK order's gateway id,
 * confirm) and ends onPaySucceed with the purchase consumed; the next pay goes straight to the store.
 * A replenishment of an order sends the pay type of the channel row the player picked.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.PlayStoreTestAccess;
import com.android.billingclient.api.StandInPlayStore;
import com.wellevia.global.R;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.ui.ActivityPrivacyPolicy;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.FragmentPayReplenishment;
import com.wellevia.stub.server.PayOrders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.Predicate;

public class PayJobsTest extends FacadeTestBase {
    @Before
    public void loginAndStock() throws Exception {
        PlayStoreTestAccess.reset();
        StandInPlayStore.addProduct("gold_100", "Gold", "100 gold", "USD", 990000L, "$0.99");
        init();
        guestLogin();
    }

    @After
    public void unpaid() {
        PlayStoreTestAccess.setPaid(false);
    }

    @Test
    public void ageOnceThenPaidPlayPurchaseGoesTheWholeWay() throws Exception {
        PlayStoreTestAccess.setPaid(true);
        pay("o1");
        ActivityPrivacyPolicy page = launched(ActivityPrivacyPolicy.class);
        page.findViewById(page.getResources().getIdentifier("img_age_show_more", "id", page.getPackageName())).performClick();
        PopupWindow ages = shadowOf(app).getLatestPopupWindow();
        Predicate<View> adult = v -> v instanceof TextView && "18 or older".contentEquals(((TextView) v).getText());
        settle(() -> find(ages.getContentView(), adult) != null);
        ((View) find(ages.getContentView(), adult).getParent()).performClick();
        TextView confirm = page.findViewById(page.getResources().getIdentifier("btn_confirm", "id", page.getPackageName()));
        assertEquals("Continue", confirm.getText().toString());
        confirm.performClick();
        Thread.sleep(500); // the pay resumes through startPayment, which drops a call within 500 ms of the last as a double tap
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "OK".contentEquals(((TextView) v).getText())).performClick();
        settle(3);
        assertEquals("paid o1", heard.get(2));
        assertTrue(PlayStoreTestAccess.owned().isEmpty());
        Thread.sleep(500);
        pay("o2");
        settle(4);
        assertEquals("paid o2", heard.get(3));
    }

    @Test
    public void replenishmentSendsThePayTypeOfThePickedRow() throws Exception {
        pay("o1"); // opens the SDK order; the age page it then asks for is left unanswered
        settle(() -> !PayOrders.getInstance().getOrders().isEmpty());
        PayOrders.Order order = PayOrders.getInstance().getOrders().values().iterator().next();
        // 3 has no row on this screen, so its only row, Google, is the one picked
        SdkSessionManager.getInstance().setReissuePayTypes(Arrays.asList(3, 1));
        ActivityUserCenter page = Robolectric.buildActivity(ActivityUserCenter.class,
                ActivityUserCenter.getIntent(app, FragmentPayReplenishment.class)).setup().get();
        ((EditText) page.findViewById(R.id.global_edit_order)).setText(order.sdkOrderId);
        page.findViewById(R.id.global_order_replenishment_ensure).performClick();
        settle(() -> order.reissuePayType != null);
        assertEquals("1", order.reissuePayType);
    }
}
