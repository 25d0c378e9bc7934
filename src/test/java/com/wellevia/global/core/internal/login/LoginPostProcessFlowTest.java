/*
 * Steps of the login post-processing: a platform migration opens its agreement screen (type "4")
 * and stops the chain there; a guardian verify method of 1 marks a kid, who goes through the kid
 * agreement flow.
 */
package com.wellevia.global.core.internal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.kid.KidAgreementFlowController;
import com.wellevia.global.core.ui.FragmentAgreementMigration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPostProcessFlowTest {

    /**
     * Parses a LoginBean from JSON with a fixed uid and token, splicing the given text in as
     * userPrivacyMap.
     */
    private static LoginBean bean(String privacyMap) {
        return new Gson().fromJson("{\"uid\":\"u1\",\"token\":\"t1\",\"userPrivacyMap\":" + privacyMap + "}", LoginBean.class);
    }

    @Test
    public void platformMigrationOpensItsAgreement() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bean carries only a platformMigration entry, so the chain must stop at the migration
        // screen.
        LoginPostProcessFlow.proceedAfterOwnerMigration(activity, null,
                bean("{\"platformMigration\":{\"content\":\"moved\"}}"), 0, false);

        // The screen is launched as a host activity that receives the fragment class and its
        // arguments as extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentAgreementMigration.class, started.getSerializableExtra("fragmentClazz"));
        Bundle bundle = started.getBundleExtra("fragmentBundle");
        // Type "4" marks this as the platform migration agreement.
        assertEquals("4", bundle.getString("migration_agreement_type"));
    }

    @Test
    public void guardianVerifyMarksAKid() {
        // Only guardianVerifyMethod decides the kid flow here: 1 needs it and 0 does not.
        assertTrue(KidAgreementFlowController.needsKidFlow(bean("{\"ageAgreement\":{\"guardianVerifyMethod\":1}}")));
        assertFalse(KidAgreementFlowController.needsKidFlow(bean("{\"ageAgreement\":{\"guardianVerifyMethod\":0}}")));
    }
}
