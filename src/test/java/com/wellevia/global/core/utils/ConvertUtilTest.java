/*
 * Checks the conversions in ConvertUtil. Each login type code goes to its tag and back, tags and
 * codes map to drawable and text resource names, codes pass a third-party support check, and mixed
 * code lists are filtered. Account records become a token-check JSON array. Unknown codes come
 * back as an empty string, ILoginType.DEFAULT or nothing at all.
 */
package com.wellevia.global.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.db.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Login type code, provider tag and resource names convert both ways; unknown types give nothing. */
@RunWith(RobolectricTestRunner.class)
public class ConvertUtilTest {

    @Test
    public void everyLoginTypeRoundTripsThroughItsTag() {
        // There are 25 login types here. Each must survive toLoginTypeName followed by
        // clientToServer unchanged.
        int[] types = {ILoginType.GUEST, ILoginType.FACEBOOK, ILoginType.GOOGLE, ILoginType.TWITTER, ILoginType.LINE,
                ILoginType.GOOGLEPLAY, ILoginType.PHONE, ILoginType.EMAIL, ILoginType.VK, ILoginType.NAVER,
                ILoginType.APPLE, ILoginType.WECHAT, ILoginType.INHERIT_CODE, ILoginType.YANDEX, ILoginType.MAILRU,
                ILoginType.INFIPLAY, ILoginType.HW, ILoginType.SHARE_CODE, ILoginType.HONOR, ILoginType.STEAM,
                ILoginType.PC, ILoginType.PLAYSTATION, ILoginType.APJ, ILoginType.CR, ILoginType.GUEST_PASSWORD};
        for (int type : types) {
            assertEquals(type, ConvertUtil.clientToServer(ConvertUtil.toLoginTypeName(type)));
        }
        assertEquals("fb", ConvertUtil.toLoginTypeName(ILoginType.FACEBOOK));
        assertEquals("global_common_login_type_hw", ConvertUtil.getTypeDrawableName(ILoginType.HW));
        assertEquals("global_lib_login_type_share_code", ConvertUtil.getBindTypeTextName(ILoginType.SHARE_CODE));
        // Code 6 has no tag and no drawable-style name, and an unknown tag falls back to DEFAULT.
        assertEquals("", ConvertUtil.toLoginTypeName(6));
        assertEquals("", ConvertUtil.getTypeDrawableName(21));
        assertEquals(ILoginType.DEFAULT, ConvertUtil.clientToServer("nobody"));
    }

    @Test
    public void onlyThirdPartyTypesAreSupportedAndUnknownCodesAreDropped() {
        assertTrue(ConvertUtil.isSupportedThirdType(ILoginType.GOOGLE));
        // Only third-party types pass. Guest, email and the unknown code 6 are all refused.
        assertFalse(ConvertUtil.isSupportedThirdType(ILoginType.GUEST));
        assertFalse(ConvertUtil.isSupportedThirdType(ILoginType.EMAIL));
        assertFalse(ConvertUtil.isSupportedThirdType(6));
        // Null entries and the codes 6, 22 and 99 are dropped. The surviving codes keep their
        // order, giving [1, 8].
        assertEquals(Arrays.asList(1, 8), ConvertUtil.convertTypes(Arrays.asList(1, null, 6, 22, 99, 8)));
        // Only the second and third constructor arguments of AccountInfo appear in the JSON, as
        // userId and token.
        assertEquals("[{\"userId\":\"u1\",\"token\":\"t1\"}]", ConvertUtil.toTokenCheckParams(
                Arrays.asList(new AccountInfo("app", "u1", "t1", "n", "a", 0, 1L, 1))));
    }
}
