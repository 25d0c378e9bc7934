/*
 * Jobs served by the SDK server stand-in's MiscEndpoints: the facade's translate, picking a
 * country code on the phone login page, the patcher's storage credentials asked of the platform
 * by a logged-in game, an APJ account created with the mailed code, then logged in, and its
 * password changed from the user centre; a link the game is opened with, read back by its key.
 * Beside them: the device info and the asset-update event as the game gets and gives them, a
 * guest's user centre without a wallet, and the confirm and share-code pages' words.
 */
package com.wellevia.one.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.R;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.FragmentGuestDeleteHint;
import com.wellevia.global.core.ui.FragmentShareCodeCreate;
import com.wellevia.global.core.ui.apj.FragmentAPJLoginMain;
import com.wellevia.global.core.ui.apj.FragmentAPJVerifyCode;
import com.wellevia.one.global.bean.TrackResState;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.SdkServerState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MiscJobsTest extends FacadeTestBase {
    @Before
    public void initGame() throws Exception {
        // Runs before each test, so settle counts such as settle(2) below mean init plus one more
        // answer.
        init();
    }

    @Test
    public void linkTheGameIsOpenedWithIsReadBackByItsKeyOnce() throws Exception {
        init();
        // The game activity is paused before the link arrives and is resumed only after it, as a
        // game in the background would be handed a link.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup().pause();
        // The deep_link_value carries the encoded shop link, whose query item=7 is what the key
        // lookup returns as JSON.
        sdk.onNewIntent(game.get(), new Intent(Intent.ACTION_VIEW,
                Uri.parse("wp1000000000000001://open?deep_link_value=" + Uri.encode("https://example.org/shop?item=7"))), null);
        game.resume();
        // The key is the link's host and path without a scheme, and the value is its query as a
        // JSON object.
        assertEquals("{\"item\":\"7\"}", sdk.getDeelLinkData("example.org/shop", true));
        // After the first read, the same key gives an empty string.
        assertEquals("", sdk.getDeelLinkData("example.org/shop", false));
        // the records get the whole link the game was opened with, not only its deep_link_value
        assertEquals(game.get().getIntent().getDataString(), DfgaPlatform.getInstance().getEvents().stream()
                .filter(e -> e.name.equals("deeplinkAppGame")).reduce((a, b) -> b).get().params.get("link"));
    }

    @Test
    public void deviceInfoHasTheModelAndTheAssetUpdateEventItsUrl() throws Exception {
        // Under Robolectric, Build.MODEL is whatever the test runtime reports, so the comparison
        // holds on any machine.
        assertEquals(Build.MODEL, sdk.getDeviceInfo(activity).getDeviceModel());
        sdk.trackGameUpdateAssetEvent(TrackResState.ERROR, "https://cdn.example.org/pack1.zip", "404", "not found");
        // The event is recorded off the main thread, so the test waits for it before reading its
        // parameters.
        settle(() -> DfgaPlatform.getInstance().getEvents().stream().anyMatch(e -> e.name.equals("gameUpdateAssetError")));
        // An ERROR state is recorded under the name gameUpdateAssetError, with the url it was
        // given as the "url" parameter.
        assertEquals("https://cdn.example.org/pack1.zip", DfgaPlatform.getInstance().getEvents().stream()
                .filter(e -> e.name.equals("gameUpdateAssetError")).findFirst().get().params.get("url"));
    }

    @Test
    public void guestUserCentreHasNoWalletAndPagesShowTheirWords() throws Exception {
        guestLogin();
        sdk.openUserCenter();
        ActivityUserCenter centre = launched(ActivityUserCenter.class);
        // The entries are drawn after the centre loads, so the wallet check waits until the "Other
        // settings" entry shows.
        settle(() -> withText(centre, "Other settings") != null);
        assertFalse(centre.findViewById(R.id.img_center_wallet).isShown());
        // Each page is started directly by its fragment class with an empty bundle, and launched
        // picks up the intent it starts.
        activity.startActivity(ActivityPhone.getIntent(activity, FragmentGuestDeleteHint.class, new Bundle()));
        assertEquals("Cancel", ((TextView) launched(ActivityPhone.class).findViewById(R.id.global_confirm_hint_cancel)).getText().toString());
        activity.startActivity(ActivityPhone.getIntent(activity, FragmentShareCodeCreate.class, new Bundle()));
        assertEquals("Number of uses", ((TextView) launched(ActivityPhone.class).findViewById(R.id.textView7)).getText().toString());
    }

    @Test
    public void translateReplacesTheWordsOfTheTargetLanguage() throws Exception {
        // The translation is written into heard, after the "init" entry at index 0.
        sdk.translate(activity, "Bonjour mon ami!", new IOneGlobalSDKCallback.ITranslateCallback() {
            @Override
            public void onSuccess(String text) {
                heard.add(text);
            }

            @Override
            public void onFail(String message) {
                heard.add("failed " + message);
            }
        });
        settle(2);
        // The expected text has "Bonjour" and "ami" replaced while "mon" passes through unchanged.
        assertEquals("Hello mon friend!", heard.get(1));
    }

    @Test
    public void countryPickedOnThePhoneLoginPageIsShown() throws Exception {
        sdk.login();
        withText(launched(ActivityLogin.class), "Phone").performClick();
        ActivityPhone phone = launched(ActivityPhone.class);
        phone.findViewById(R.id.global_view_country).performClick();
        // The country list binds its rows after the tap, and waiting for four rows gives the Japan
        // row time to exist.
        settle(() -> {
            RecyclerView list = phone.findViewById(R.id.global_recycle_phone_country);
            return list != null && list.getChildCount() >= 4;
        });
        ((View) withText(phone, "Japan").getParent()).performClick();
        // Runs the main-thread work the selection posted, so the country-code field is updated
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("81", ((TextView) phone.findViewById(R.id.global_phone_login_cc)).getText().toString());
    }

    @Test
    public void patcherCredentialsAreKeptPerBranchAndUnknownBranchesRefused() throws Exception {
        // The credentials are asked for by a logged-in game, so a guest logs in first.
        guestLogin();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // A successful answer has code 0 and the credentials under "result".
            JsonObject main = ask(worker, "main");
            assertEquals(0, main.get("code").getAsInt());
            JsonObject token = main.getAsJsonObject("result");
            // Asking again for the same branch returns the same sessionToken, so credentials are
            // kept per branch.
            assertEquals(token.get("sessionToken"), ask(worker, "main").getAsJsonObject("result").get("sessionToken"));
            assertNotEquals(token.get("sessionToken"), ask(worker, "beta").getAsJsonObject("result").get("sessionToken"));
            // A branch the server does not know gets a nonzero code.
            assertNotEquals(0, ask(worker, "nightly").get("code").getAsInt());
        } finally {
            // In finally, so the worker thread stops even when an assertion fails.
            worker.shutdownNow();
        }
    }

    /** An APJ account made on the APJ login page (e-mail, the mailed code, a password), then logged in with. */
    private void apjSignUpAndLogIn() throws Exception {
        sdk.thirdLoginByGame(activity, 24, true); // forced: no ThirdInfo kept by an earlier test
        ActivityPhone apj = launched(ActivityPhone.class);
        // The first tap moves from the login page to the registration page; idling lets the
        // fragment switch.
        apj.getCurrentFragment().getView().findViewById(R.id.global_btn_apj_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = apj.getCurrentFragment().getView();
        type(page, R.id.global_edit_apj_register_email, "ann@example.com");
        // On the registration page, the same button id asks the server to mail a code to the typed
        // address.
        page.findViewById(R.id.global_btn_apj_register).performClick();
        // The server keys the code by "apj-email:" plus the address.
        type(page, R.id.global_edit_apj_vcode, mailed("apj-email:ann@example.com"));
        page.findViewById(R.id.global_apj_btn_register_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The view is fetched again because the password step is a new fragment.
        page = apj.getCurrentFragment().getView();
        type(page, R.id.global_edit_apj_register_pwd, "secret_123");
        type(page, R.id.global_edit_apj_register_pwd_ag, "secret_123");
        page.findViewById(R.id.global_apj_btn_register).performClick();
        // A finished registration returns to the APJ login page, where the new account logs in.
        settle(() -> apj.getCurrentFragment() instanceof FragmentAPJLoginMain);
        page = apj.getCurrentFragment().getView();
        type(page, R.id.global_edit_apj_email, "ann@example.com");
        type(page, R.id.global_edit_apj_pwd, "secret_123");
        page.findViewById(R.id.global_apj_btn_next).performClick();
        // Two answers: init and the login, whose entry reads "login <uid> <session>".
        settle(2);
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The code the server sent to a target, once it was sent. */
    private static String mailed(String target) throws InterruptedException {
        // getCode gives null until the server has sent a code to that target.
        settle(() -> SdkServer.getInstance().getState().getCode(target) != null);
        return SdkServer.getInstance().getState().getCode(target);
    }

    @Test
    public void apjAccountCreatedWithTheMailedCodeLogsIn() throws Exception {
        apjSignUpAndLogIn();
        // Splitting the login entry on spaces puts the uid at index 1.
        SdkServerState.Account account = SdkServer.getInstance().getState().getAccount(heard.get(1).split(" ")[1]);
        assertNotNull(account.thirds.get(24));
    }

    @Test
    public void apjPasswordChangedFromTheUserCentreWithACodeMailedForItsToken() throws Exception {
        apjSignUpAndLogIn();
        sdk.openUserCenter();
        ((View) withText(launched(ActivityUserCenter.class), "APJ account settings").getParent()).performClick();
        ActivityPhone apj = launched(ActivityPhone.class);
        // The reset button leads to a code-verification page, which the next line waits for.
        apj.getCurrentFragment().getView().findViewById(R.id.global_apj_btn_reset_pwd).performClick();
        settle(() -> apj.getCurrentFragment() instanceof FragmentAPJVerifyCode);
        View page = apj.getCurrentFragment().getView();
        page.findViewById(R.id.global_btn_apj_register).performClick();
        // For a password change, the code is keyed by "apj-token:" plus the token the verification
        // page received in its arguments.
        type(page, R.id.global_edit_apj_vcode, mailed("apj-token:" + apj.getCurrentFragment().getArguments().getString("apj_token")));
        page.findViewById(R.id.global_apj_btn_register_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page = apj.getCurrentFragment().getView();
        type(page, R.id.global_edit_apj_register_pwd, "changed_456");
        type(page, R.id.global_edit_apj_register_pwd_ag, "changed_456");
        page.findViewById(R.id.global_apj_btn_register).performClick();
        // The toast is the only sign of success, so the test waits for its text.
        settle(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    /** The platform's blocking call, made off the main thread as it asks. */
    private static JsonObject ask(ExecutorService worker, String branch) throws Exception {
        // The call blocks until the platform answers, which is why it runs on the worker and not
        // the test's thread.
        Callable<String> call = () -> GlobalSDKUIPlatform.getInstance().getQualifiedUserAwsTokenWithBranchName(branch);
        Future<String> answer = worker.submit(call);
        // get waits with no timeout, and the reply is parsed as a JSON object holding "code" and,
        // on success, "result".
        return JsonParser.parseString(answer.get()).getAsJsonObject();
    }
}
