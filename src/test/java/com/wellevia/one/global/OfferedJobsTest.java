/*
 * Jobs the example's settings let run: the third-party logins the login page offers reach
 * their sign-in, a WeChat share answers, AIHelp's chat and FAQ open, the Naver lounge opens and says
 * it loaded, and init downloads the render config. The game loads the example's config asset first.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.navercorp.nng.android.sdk.NNGLink;
import com.wellevia.global.base.update.config.ConfigUnload;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.login.factory.LoginPlatformFactory;
import com.wellevia.one.global.bean.ShareMixData;
import com.wellevia.one.global.bean.ShareMixPlatform;
import com.wellevia.one.global.bean.ShareMixType;
import com.wellevia.stub.server.SdkServer;

import net.aihelp.init.AIHelpSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfferedJobsTest extends FacadeTestBase {
    @Before
    public void initGame() throws Exception {
        // the example's config asset, loaded as setUpConfigAppId does (the facade takes it only before the first init)
        GlobalConfigManager.getInstance().initialize(app, "900001");
        init();
    }

    @After
    public void unloadConfig() {
        ConfigUnload.unload(); // the config is process-wide: the other tests run on the resources
    }

    /** The activity the SDK started for a result, once it did. */
    private ShadowActivity.IntentForResult startedForResult() throws InterruptedException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        settle(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertNotNull("no sign-in started", started[0]);
        return started[0];
    }

    @Test
    public void vkLoginSignsInTheNamedAccount() throws Exception {
        System.setProperty("example.login.vk", "4242,Ivan Petrov");
        try {
            sdk.thirdLoginByGame(activity, 9, true);
            ShadowActivity.IntentForResult signIn = startedForResult();
            sdk.onActivityResult(activity, signIn.requestCode, Activity.RESULT_OK, signIn.intent, null);
            settle(2);
        } finally {
            System.clearProperty("example.login.vk");
        }
        assertTrue(heard.get(1), heard.get(1).startsWith("login "));
    }

    @Test
    public void huaweiHonorAndPlayStationOpenTheirSignIn() throws Exception {
        String[] pages = {"com.wellevia.stubs.login.SIGN_IN.huawei", "com.wellevia.stubs.login.SIGN_IN.honor",
                "com.wellevia.global.login.base.WebViewLoginActivity"};
        int[] types = {17, 19, 23};
        for (int i = 0; i < types.length; i++) {
            Thread.sleep(600); // the SDK drops a third login within 500 ms of the last
            sdk.thirdLoginByGame(activity, types[i], true);
            ShadowActivity.IntentForResult signIn = startedForResult();
            assertEquals(pages[i], signIn.intent.getComponent() == null
                    ? signIn.intent.getAction() : signIn.intent.getComponent().getClassName());
        }
    }

    @Test
    public void playStationLoginWhoseSignInPageCannotBeHadFails() throws Exception {
        Thread.sleep(600); // the SDK drops a third login within 500 ms of the last
        SdkServer.getInstance().stop(); // the sign-in page's url is asked of the server
        sdk.thirdLoginByGame(activity, 23, true);
        settle(2);
        assertTrue(heard.toString(), heard.size() > 1 && heard.get(1).startsWith("login failed "));
    }

    @Test
    public void everyOfferedLoginAndBindTypeHasItsPlatform() {
        List<Integer> types = new ArrayList<>(SdkSessionManager.getInstance().getLoginTypes());
        types.addAll(SdkSessionManager.getInstance().getBindTypes());
        for (int type : types) {
            assertTrue("type " + type, !ConvertUtil.isSupportedThirdType(type)
                    || LoginPlatformFactory.create(ConvertUtil.toLoginTypeName(type)) != null);
        }
    }

    @Test
    public void weChatShareAnswers() throws Exception {
        ShareMixData data = new ShareMixData();
        data.setLink("http://127.0.0.1/news");
        sdk.share(activity, ShareMixPlatform.WX_Session, ShareMixType.LINK, data, shareHeard());
        settle(2);
        assertEquals("share failed", heard.get(1)); // no WeChat app on the device
    }

    @Test
    public void helpChatAndFaqOpenTheirEntrance() throws Exception {
        IOneGlobalSDKCallback.IOpenAIHelpCallback opened = new IOneGlobalSDKCallback.IOpenAIHelpCallback() {
            @Override
            public void onOpenSuccess() {
                heard.add("help opened");
            }

            @Override
            public void onOpenFail() {
                heard.add("help failed");
            }
        };
        sdk.openAIHelpChat(activity, "", "", "", opened);
        settle(2);
        assertTrue(AIHelpSupport.getShown().startsWith("Robot "));
        sdk.openAIHelpFAQ(activity, "", "", "", opened);
        settle(3);
        assertEquals("help opened", heard.get(2));
        assertTrue(AIHelpSupport.getShown().startsWith("FAQ "));
    }

    @Test
    public void loungeOpensForTheRoleAndSaysItLoaded() throws Exception {
        guestLogin();
        roleLogin("role-1", "7", "3");
        sdk.openCommunityByGameWithType(activity, 0, 0, false, new IOneGlobalSDKCallback.INaverGameCallback() {
            @Override
            public void onSdkDidLoaded() {
                heard.add("lounge loaded");
            }

            @Override
            public void onSdkDidUnloaded() {
            }

            @Override
            public void onCallInGameMenuCode(String menuCode) {
            }
        });
        settle(3);
        assertEquals("lounge loaded", heard.get(2));
        assertEquals("home", NNGLink.getOpenPage());
    }

    @Test
    public void initDownloadsTheRenderConfig() throws Exception {
        settle(() -> !sdk.getRenderConfigFilePath(activity).isEmpty());
        assertTrue(new File(sdk.getRenderConfigFilePath(activity)).length() > 0);
    }
}
