package com.solsalor.sdk.test.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Base64;
import android.util.Xml;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalor.sdk.Flexion;
import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;
import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingService;
import com.wellevia.one.global.FacadeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TestBillingTest {

    @Test
    public void csvGivesProductsWithLocalesAndPrices() throws Exception {
        // The CSV text holds Gold\\;bag, so the escaped semicolon stays inside the title. Locales
        // come as locale;title;description triples and prices as country;price pairs, which gives
        // en_US -> [Gold;bag, Coins] and DE -> 890000.
        String csv = "Product ID,Published State,Purchase Type,Auto Translate,Locale; Title; Description,Auto Fill Prices,Price\n"
                + "gold,published,managed_by_android,false,en_US;Gold\\\\;bag;Coins;de_DE;Gold;Muenzen,false,US;990000;DE;890000\n";
        Set<GooglePlayProduct> products = new GooglePlayCsvParser("test.csv").parse(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)));
        GooglePlayProduct gold = products.iterator().next();
        assertEquals("gold", gold.productId);
        assertArrayEquals(new String[]{"Gold;bag", "Coins"}, gold.locales.get("en_US"));
        assertEquals("890000", gold.prices.get("DE"));
        try {
            new GooglePlayCsvParser("bad.csv").parse(new ByteArrayInputStream("h\ngold,published".getBytes(StandardCharsets.UTF_8)));
            throw new AssertionError("a short line is refused");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("bad.csv at line 2"));
        }
    }

    @Test
    public void xmlFilterReadsTypeAndItemRefs() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<input type=\"subs\"><itemRef id=\"a\"/><other id=\"x\"/><itemRef id=\"b\"/></input>"));
        // Moves the parser onto the input start tag before it is handed to parseXml.
        parser.nextTag();
        OnQueryItemFilter filter = new OnQueryItemFilter();
        filter.parseXml(parser, null);
        // The type subs becomes ItemType.SUBSCRIPTION, only itemRef elements give ids, and the
        // other element is skipped.
        assertEquals(new OnQueryItemFilter(ItemType.SUBSCRIPTION, "b", "a"), filter);
    }

    @Test
    public void signatureVerifiesWithTheMatchingPublicKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The private key goes in as Base64 of its encoded form, with no line breaks.
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        String signed = new SignatureService(privateKey).sign("order-1");
        // This passes only if sign uses SHA1WithRSA over the UTF-8 bytes of the same text. DEFAULT
        // decoding also reads the unwrapped Base64 it returns.
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(pair.getPublic());
        verify.update("order-1".getBytes(StandardCharsets.UTF_8));
        assertTrue(verify.verify(Base64.decode(signed, Base64.DEFAULT)));
    }

    @Test
    public void testModePurchaseShowsTheOptionsAndTheServiceAnswersUnpaid() throws Exception {
        // the device has Flexion's test app, whose billing service answers the bind by its component
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app.getPackageName(), FlexionSdkTestBillingService.class.getName());
        Intent bind = new Intent(FlexionSdkTestBillingApi.class.getName()).setComponent(component);
        // Registering the component and an intent filter on the bind action lets the package
        // manager resolve the intent. The shadow application then hands back the service's own
        // binder for that bind.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(bind.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component,
                Robolectric.setupService(FlexionSdkTestBillingService.class).onBind(bind));
        // The property is set only around the launch and cleared in finally, so later tests don't
        // run in test mode.
        System.setProperty(Flexion.TEST_MODE, "true");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        try {
            Flexion.createBillingService(activity).launchPurchaseFlow(activity, "gold_100", ItemType.IN_APP, "", new OnPurchaseFinishedCallback() {
                @Override
                public void onSuccess(Purchase purchase) {
                    heard.add("paid");
                }

                @Override
                public void onUserCanceled() {
                    heard.add("cancelled");
                }

                @Override
                public void onPending(Purchase purchase) {
                    heard.add("pending");
                }

                @Override
                public void onError(BillingError error) {
                    heard.add("error " + error.getDescription());
                }
            });
        } finally {
            System.clearProperty(Flexion.TEST_MODE);
        }
        // Runs the work the launch posted to the main looper, after which the options dialog is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = (ListView) FacadeTestBase.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class::isInstance);
        // Without measure and layout the ListView has no child rows, and getChildAt(0) would be
        // null.
        options.measure(0, 0);
        options.layout(0, 0, 500, 2000);
        assertEquals("Buy", ((TextView) ((ViewGroup) options.getChildAt(0)).getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        // Clicking Buy ends in onUserCanceled alone: the test service's unpaid answer reaches the
        // caller as a cancel.
        assertEquals(List.of("cancelled"), heard);
    }
}
