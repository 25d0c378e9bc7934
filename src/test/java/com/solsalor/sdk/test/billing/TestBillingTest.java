package com.solsalor.sdk.test.billing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.util.Xml;

import com.solsalor.sdk.billing.ItemType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TestBillingTest {

    @Test
    public void csvGivesProductsWithLocalesAndPrices() throws Exception {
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
        parser.nextTag();
        OnQueryItemFilter filter = new OnQueryItemFilter();
        filter.parseXml(parser, null);
        assertEquals(new OnQueryItemFilter(ItemType.SUBSCRIPTION, "b", "a"), filter);
    }

    @Test
    public void signatureVerifiesWithTheMatchingPublicKey() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        String signed = new SignatureService(privateKey).sign("order-1");
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(pair.getPublic());
        verify.update("order-1".getBytes(StandardCharsets.UTF_8));
        assertTrue(verify.verify(Base64.decode(signed, Base64.DEFAULT)));
    }
}
