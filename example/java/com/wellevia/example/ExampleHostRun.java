/*
 * The example run under Robolectric (started by ExampleHostMain through JUnitCore). The host
 * Application has started the SDK server stand-in; this class creates the game Activity, then runs
 * the script of example.host.args line by line (lines split at ';' or new lines): a hand on the
 * screen (screen, with a showing dialog or pop-up and a toast; tap <id|text> on the shown, enabled view drawn on
 * top or a row of a shown list, type <id> <text>, each waiting up to 10 s for the view; back, shot <file.png>), an
 * action message of the open web page's script (page <action-json>), a
 * product for the device's store (store <productId> <price>), the system's part (home, link <uri>,
 * pushmsg <title> <body> [key=value...], wait <ms>), the player on a shown web page (web submit k=v...,
 * web go <url>), the photo picker's answer (album qr <text>), a PC's QR login page (pc qr, pc poll),
 * the network to the SDK server (server stop, server start), a facade call as the game
 * makes it (ExampleGameCommands: init, login, pay ..., share ..., track ...), a call through the
 * engine bridge (engine ...), or an asset pack update from the store (pack ...). After each line it
 * launches the activities the SDK started (Robolectric only records started intents: that is the
 * system's part) and prints what happened; the game's callbacks print as "[game] ...", the
 * engine's replies as "[engine] ...".
 */
package com.wellevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.StandInPlayStore;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellevia.activity.ActivityHost;
import com.wellevia.global.core.moudle.push.FMPushService;
import com.wellevia.stub.server.PayOrders;
import com.wellevia.stub.server.SdkServer;
import com.wellevia.stub.server.ShareCodeEndpoints;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleHostApplication.class, shadows = ShadowPatcherAssetPackStateUpdateListener.class,
        qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHostRun {

    private static final String TAG = "[host] ";
    /** The action of a sign-in stand-in's intent (StandInAccount), followed by the platform. */
    private static final String SIGN_IN_ACTION = "com.wellevia.stubs.login.SIGN_IN.";

    private ExampleHostApplication app;
    private ExampleActivity game;
    /** The activities the host runs, the game's first, each with the intent that started it. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    /** The activity each one was started by for a result (null: not for a result), which gets its result. */
    private final List<Activity> starters = new ArrayList<>();
    /** Real time up to which the main looper's clock has been moved, so that delayed work runs as on a device. */
    private long clock = System.currentTimeMillis();
    private ShadowActivity.PermissionsRequest answered;
    /** Whether the player has left the game (home). */
    private boolean background;
    /** The page web view told it finished loading (page), and the count of page messages sent. */
    private WebView loadedPage;
    private int pageMessages;
    /** The photo picker's next answer (album), the QR login code a PC shows (pc qr), the SDK server's port. */
    private Uri album;
    private String pcCode = "";
    private int serverPort;
    /** The callback id of the page message whose reply has not come yet, and the page's last script before it. */
    private String pageCallback;
    private String pageBefore;
    /** The count of toasts shown before the line before this one, and before this line (screen shows newer ones). */
    private int earlierToasts;
    private int lineToasts;

    @Test
    public void run() throws Exception {
        app = (ExampleHostApplication) RuntimeEnvironment.getApplication();
        System.out.println(TAG + "SDK server stand-in at " + SdkServer.getInstance().getBaseUrl());
        // the device's Firebase hands the app its messaging token (Firebase's servers can't be had)
        Robolectric.setupService(FMPushService.class).onNewToken("host-" + UUID.randomUUID());
        String script = System.getProperty("example.host.args", "");
        serverPort = SdkServer.getInstance().getPort();
        if (script.trim().startsWith("server stop")) {
            // the script starts with the SDK server away: the game starts (and inits) without it
            SdkServer.getInstance().stop();
        }
        ActivityController<ExampleActivity> gameController = Robolectric.buildActivity(ExampleActivity.class).setup();
        game = gameController.get();
        stack.add(gameController);
        started.add(null);
        starters.add(null);
        // init answers after the server's config: wait for it (at most 5 s) before the script
        for (int i = 0; i < 25 && !game.initAnswered; i++) {
            settle();
        }
        for (String line : script.split("[;\n]")) {
            if (!line.trim().isEmpty()) {
                System.out.println(TAG + "> " + line.trim());
                earlierToasts = lineToasts;
                lineToasts = ShadowToast.shownToastCount();
                command(line.trim().split("\\s+", 3));
                settle();
            }
        }
        // the game exits: its activities end, top first
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (i < stack.size() - 1 || !background) {
                (i == stack.size() - 1 ? controller.pause() : controller).stop();
            }
            controller.destroy();
        }
        stack.subList(1, stack.size()).clear();
        settle();
        SdkServer.getInstance().stop();
    }

    private void command(String[] words) throws IOException, InterruptedException {
        Activity top = top();
        switch (words[0]) {
            case "screen":
                screen(top);
                break;
            case "tap":
                // a text may have spaces: the rest of the line; the touch goes to the nearest clickable view,
                // a row of a shown list is picked by the list's item click
                View tapped = await(words.length > 2 ? new String[]{words[0], words[1] + " " + words[2]} : words);
                while (!tapped.isClickable() && tapped.getParent() instanceof View && !(tapped.getParent() instanceof AbsListView)) {
                    tapped = (View) tapped.getParent();
                }
                if (!tapped.isEnabled()) {
                    System.out.println(TAG + "disabled, not clicked: " + idName(tapped));
                } else if (!tapped.isClickable() && tapped.getParent() instanceof AbsListView) {
                    AbsListView list = (AbsListView) tapped.getParent();
                    int position = list.getPositionForView(tapped);
                    list.performItemClick(tapped, position, list.getItemIdAtPosition(position));
                } else {
                    tapped.performClick();
                }
                break;
            case "type":
                // "@code:<phone or e-mail>": the code the server stand-in sent there, as the player reads it
                String text = words.length > 2 ? words[2] : "";
                if (text.startsWith("@code:")) {
                    String to = text.substring(6);
                    text = null;
                    for (String kind : new String[]{"email:", "phone:", "apj-email:"}) {
                        text = text != null ? text : SdkServer.getInstance().getState().getCode(kind + to);
                    }
                    // no code sent there: nothing to type, as "@order" with no order
                    text = text != null ? text : "";
                } else if (text.equals("@order")) {
                    // the id of the last order the server stand-in created, as the player reads it from the receipt
                    List<PayOrders.Order> orders = new ArrayList<>(PayOrders.getInstance().getOrders().values());
                    text = orders.isEmpty() ? "" : orders.get(orders.size() - 1).sdkOrderId;
                }
                // as the player types: the old text deleted first, then the new one entered
                EditText field = (EditText) await(words);
                field.setText("");
                field.append(text);
                break;
            case "back":
                top.onBackPressed();
                break;
            case "shot":
                shot(top, new File(words.length > 1 ? words[1] : "screen.png"));
                break;
            case "page":
                // an action message of the open page's script (JSON: the rest of the line)
                page(top, words.length > 1 ? words[1] + (words.length > 2 ? " " + words[2] : "") : "");
                break;
            case "set":
                // a system property of the run (ExampleHostMain applies them before the run starts too)
                String[] pair = (words.length > 1 ? words[1] + (words.length > 2 ? " " + words[2] : "") : "").split("=", 2);
                System.setProperty(pair[0], pair.length > 1 ? pair[1] : "");
                break;
            case "store":
                // the device's store that the example is built for (gateway_pay_type): a product of its
                // catalogue, priced in the currency's units
                double price = Double.parseDouble(words.length > 2 ? words[2] : "0.99");
                long micros = Math.round(price * 1_000_000);
                switch (com.wellevia.global.core.common.Constant.getGatewayPayType(app)) {
                    case 1:
                        com.gaa.sdk.iap.StandInOneStore.addProduct(words[1], words[1], String.valueOf(price), "USD");
                        break;
                    case 3:
                        com.huawei.hms.iap.IapClient.putProduct(words[1], words[1], micros, "USD");
                        break;
                    case 4:
                        com.solsalor.sdk.billing.BillingService.putItem(words[1], words[1], micros, "USD");
                        break;
                    case 6:
                        com.hihonor.iap.sdk.IapClient.putProduct(words[1], words[1], micros, "USD");
                        break;
                    case 7:
                        com.xsolla.android.store.XStore.putItem(words[1], words[1], java.math.BigDecimal.valueOf(price), "USD");
                        break;
                    case 8:
                        com.samsung.android.sdk.iap.lib.helper.IapHelper.putProduct(words[1], words[1], price, "USD");
                        break;
                    case 9:
                        ru.rustore.sdk.pay.RuStorePayClient.putProduct(words[1], words[1], (int) Math.round(price * 100), "USD");
                        break;
                    case 10:
                        com.taptap.payment.iap.api.TapTapIAP.putProduct(words[1], words[1], micros, "USD");
                        break;
                    default:
                        StandInPlayStore.addProduct(words[1], words[1], words[1], "USD", micros, "$" + price);
                        break;
                }
                break;
            case "home":
                // the player leaves the game: the shown activity stops, the app's process is in the background
                stack.get(stack.size() - 1).pause().stop();
                inFront(false);
                break;
            case "link":
                // the system opens the game with the link: the shown activity pauses (or comes back from
                // the background), the game activity gets the VIEW intent, the shown activity resumes
                ActivityController<? extends Activity> shown = stack.get(stack.size() - 1);
                if (background) {
                    shown.restart();
                    inFront(true);
                } else {
                    shown.pause();
                }
                stack.get(0).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(words.length > 1 ? words[1] : "")));
                shown.resume();
                break;
            case "pushmsg":
                pushMessage(words.length > 1 ? (words[1] + (words.length > 2 ? " " + words[2] : "")).split("\\s+") : new String[0]);
                break;
            case "web":
                // the player on the shown web page: "submit k=v..." sends its form, "go <url>" follows a link
                web(top, words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "");
                break;
            case "album":
                // the photo picker's next answer: a QR image of the text ("qr <text>"; @pc: the code the PC shows)
                String qr = words.length > 2 ? words[2] : "";
                album = qrImage("@pc".equals(qr) ? pcCode : qr);
                System.out.println(TAG + "album: QR image of " + ("@pc".equals(qr) ? pcCode : qr));
                break;
            case "pc":
                // a PC's login page: shows a QR login code the server opened for it (qr), then polls it (poll)
                if ("qr".equals(words.length > 1 ? words[1] : "")) {
                    pcCode = ShareCodeEndpoints.openQrCode("pc-" + UUID.randomUUID());
                    System.out.println(TAG + "PC shows QR login code " + pcCode);
                } else {
                    String[] login = ShareCodeEndpoints.qrLogin(pcCode);
                    System.out.println(TAG + "PC poll: " + (login == null ? "not confirmed" : "uid=" + login[0] + " token=" + login[1]));
                }
                break;
            case "server":
                // the network to the SDK server goes away (stop) and comes back (start), the server's state kept
                if ("stop".equals(words.length > 1 ? words[1] : "")) {
                    SdkServer.getInstance().stop();
                } else if (!SdkServer.getInstance().isRunning()) {
                    SdkServer.getInstance().listen(serverPort);
                }
                break;
            case "wait":
                long until = System.currentTimeMillis() + Long.parseLong(words.length > 1 ? words[1] : "1000");
                while (System.currentTimeMillis() < until) {
                    settle();
                }
                break;
            default:
                if (!new ExampleGameCommands(game).run(words[0], words.length > 1 ? words[1] + (words.length > 2 ? " " + words[2] : "") : "")) {
                    System.out.println(TAG + "unknown command: " + words[0]);
                }
                break;
        }
    }

    /** Prints the top activity, its fragments and the visible texts with their id names. */
    private void screen(Activity top) {
        System.out.println(TAG + "activity: " + (top == null ? "none"
                : top.getClass().getName() + (top.isFinishing() ? " (finishing)" : "")));
        if (top == null) {
            return;
        }
        if (top instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
                System.out.println(TAG + "fragment: " + fragment.getClass().getName());
            }
        }
        printViews(top.getWindow().getDecorView());
        if (window(top) != top.getWindow().getDecorView()) {
            System.out.println(TAG + "window:");
            printViews(window(top));
        }
        if (ShadowToast.shownToastCount() > earlierToasts) {
            System.out.println(TAG + "toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /**
     * What the user sees on top: the last window shown over the top activity (a dialog on its
     * token, a pop-up on that of its window or of such a dialog), else the activity's.
     */
    private View window(Activity top) {
        View shown = top.getWindow().getDecorView();
        Set<IBinder> tokens = new HashSet<>(Arrays.asList(((WindowManager.LayoutParams) shown.getLayoutParams()).token, shown.getWindowToken()));
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && window != top.getWindow().getDecorView()
                    && tokens.contains(((WindowManager.LayoutParams) window.getLayoutParams()).token)) {
                shown = window;
                tokens.add(window.getWindowToken());
            }
        }
        return shown;
    }

    /** The app's process as the system ranks it: in front while the game is shown, else in the background. */
    private void inFront(boolean front) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        background = !front;
    }

    /**
     * Firebase hands FMPushService a message, as on a device: title and body ("_" for none) make it
     * a notification message, key=value words its data. Prints the notifications the app then shows.
     */
    private void pushMessage(String[] words) {
        Bundle message = new Bundle();
        if (words.length > 1 && !"_".equals(words[0])) {
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.title", words[0]);
            message.putString("gcm.n.body", words[1]);
        }
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            message.putString(pair[0], pair.length > 1 ? pair[1] : "");
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Set<Integer> before = new HashSet<>();
        for (StatusBarNotification notification : notifications.getActiveNotifications()) {
            before.add(notification.getId());
        }
        int count = before.size();
        Robolectric.setupService(FMPushService.class).onMessageReceived(new RemoteMessage(message));
        for (StatusBarNotification shown : notifications.getActiveNotifications()) {
            if (before.add(shown.getId())) {
                System.out.println(TAG + "notification shown: " + shown.getNotification().extras.getCharSequence("android.text"));
            }
        }
        if (before.size() == count) {
            System.out.println(TAG + "no notification shown");
        }
    }

    private void printViews(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(TAG + "  " + idName(view) + ": \"" + ((TextView) view).getText() + "\""
                    + (view instanceof EditText ? " (input)" : view.isClickable() ? " (button)" : ""));
        } else if (view instanceof WebView) {
            System.out.println(TAG + "  " + idName(view) + ": web page " + ((WebView) view).getUrl());
        } else if (view.getId() != View.NO_ID && view.isClickable()) {
            System.out.println(TAG + "  " + idName(view) + " (button)");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i));
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "(no id)";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    /**
     * The view a line names, waited for as a player waits for the screen: settled (the clock moving,
     * activities launched, results handed on, permissions answered) until it is shown, at most 10 s.
     */
    private View await(String[] words) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; ; settle()) {
            try {
                return find(top(), words);
            } catch (IllegalArgumentException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }

    private View find(Activity top, String[] words) {
        int id = top.getResources().getIdentifier(words.length > 1 ? words[1] : "", "id", top.getPackageName());
        String text = words.length > 1 ? words[1] : "";
        View view = shown(window(top), id != 0 ? v -> v.getId() == id : v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            throw new IllegalArgumentException("no view with id or text " + (words.length > 1 ? words[1] : "") + " on " + top);
        }
        return view;
    }

    /**
     * The shown view that matches (e.g. by id, or showing a text, a list item without an id name of its
     * own) drawn on top: children are searched last drawn first (the topmost fragment's view first).
     */
    private View shown(View view, Predicate<View> matches) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = shown(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return matches.test(view) ? view : null;
    }

    private void shot(Activity top, File file) throws IOException {
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(TAG + "screenshot: " + file.getAbsolutePath());
    }

    /**
     * Hands the open page's WebViewClient one action message as the page script sends it through the
     * bridge's yy:// protocol (queued, then the queue returned to the fetch) and prints the reply the
     * page gets (waited for up to 10 s). The page is first told it finished loading, as a device's web
     * view would (Robolectric loads nothing).
     */
    private void page(Activity top, String action) throws IOException {
        if (!(top instanceof ActivityHost)) {
            System.out.println(TAG + "no page open");
            return;
        }
        WebView view = ((ActivityHost) top).getBrower().getWebView();
        if (view != loadedPage) {
            shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
            loadedPage = view;
        }
        String callbackId = "host_cb_" + (++pageMessages);
        pageBefore = shadowOf(view).getLastEvaluatedJavascript();
        try {
            String queue = new JSONArray().put(new JSONObject().put("handlerName", "callWmNative")
                    .put("callbackId", callbackId).put("data", action)).toString();
            for (String url : new String[]{"yy://__QUEUE_MESSAGE__/", "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8")}) {
                shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url, false));
            }
            // the clock moves and a permission dialog is answered while the page waits (at most 10 s, while it is on top)
            pageCallback = callbackId;
            for (long end = System.currentTimeMillis() + 10_000; pageCallback != null && top() == top && System.currentTimeMillis() < end; ) {
                settle();
            }
        } catch (JSONException | InterruptedException e) {
            throw new IllegalStateException("page " + action, e);
        }
        if (pageCallback != null) {
            System.out.println(TAG + "page reply: none yet" + (top() != top ? " (" + top().getClass().getName() + " on top)" : ""));
        }
    }

    /** Prints the reply to the page's last message once it has come (in its page line or a later one). */
    private void pageReply() {
        String js = pageCallback == null ? null : shadowOf(loadedPage).getLastEvaluatedJavascript();
        if (js != null && !js.equals(pageBefore) && js.contains(pageCallback)) {
            // the message handed to the page's _handleMessageFromNative('...'), unescaped
            String literal = js.substring(js.indexOf("('") + 2, js.lastIndexOf("')"));
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < literal.length(); c++) {
                text.append(literal.charAt(c) == '\\' ? literal.charAt(++c) : literal.charAt(c));
            }
            pageCallback = null;
            try {
                System.out.println(TAG + "page reply: " + new JSONObject(text.toString()).getString("responseData"));
            } catch (JSONException e) {
                throw new IllegalStateException("page reply " + text, e);
            }
        }
    }

    /** A main-frame GET navigation to the url as a web view hands it to its client (a redirect or the player's). */
    private WebResourceRequest request(String url, boolean redirect) {
        return (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(url) : "getMethod".equals(method.getName()) ? "GET"
                        : "getRequestHeaders".equals(method.getName()) ? Collections.emptyMap() : "isRedirect".equals(method.getName()) ? redirect : true);
    }

    /**
     * The player on the shown web page (Robolectric's web view loads nothing, so the host fetches
     * what matters): "submit k=v..." requests the page's URL with the values, as its form's submit
     * would, and the page's redirect (or the answer page) becomes the navigation; "go <url>" follows a
     * link. A navigation goes to the web view's client first, else the page loads (started, finished).
     */
    private void web(Activity top, String verb, String rest) throws IOException {
        WebView view = (WebView) shown(window(top), v -> v instanceof WebView);
        if (view == null) {
            System.out.println(TAG + "no web page shown");
            return;
        }
        String url = rest.trim();
        boolean redirect = false;
        if ("submit".equals(verb)) {
            StringBuilder query = new StringBuilder(view.getUrl());
            for (String pair : rest.trim().split("\\s+")) {
                String[] kv = pair.split("=", 2);
                query.append(query.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(kv[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
            connection.setInstanceFollowRedirects(false);
            String location;
            try {
                location = connection.getHeaderField("Location");
                System.out.println(TAG + "page answered " + connection.getResponseCode() + (location != null ? " -> " + location : ": "
                        + new String((connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                System.out.println(TAG + "page not reached: " + e);
                return;
            }
            redirect = location != null;
            url = redirect ? location : query.toString();
        }
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(view, request(url, redirect))) {
            System.out.println(TAG + "web view client took " + url);
            return;
        }
        view.loadUrl(url);
        if (client != null) {
            client.onPageStarted(view, url, null);
            client.onPageFinished(view, url);
        }
        System.out.println(TAG + "web page loaded " + url);
    }

    /** A picture in the device's media of a QR code of the text (zxing's writer), as the photo picker hands it out. */
    private Uri qrImage(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            int[] pixels = new int[300 * 300];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri uri = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/" + Math.abs(text.hashCode()));
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            return uri;
        } catch (WriterException e) {
            throw new IllegalArgumentException("no QR code of " + text, e);
        }
    }

    /**
     * Lets queued work and server answers arrive (rounds of the main looper, its clock moved on with the
     * real time, until no work is under way, at most 5 s); launches each activity the SDK started and answers a stand-in's sign-in
     * intent with its account and a permission request as allowed; ends the activities that
     * finished, handing their result to the activity that started them and resuming the one below. That is the system's part,
     * which Robolectric leaves to the test.
     */
    private void settle() throws InterruptedException {
        for (int round = 0; round < 20 || busy() && round < 500; round++) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                // the same start as recorded with its request code (-1: not for a result)
                launch(intent, shadowOf(top()).getNextStartedActivityForResult().requestCode >= 0 ? starter() : null);
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                // the system's permission dialog: the player allows
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                System.out.println(TAG + "permissions allowed: " + String.join(", ", asked.requestedPermissions));
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            while (stack.size() > 1 && top().isFinishing()) {
                finishTop(true);
            }
            pageReply();
            Thread.sleep(10);
        }
    }

    /**
     * Whether work is under way: the main looper has due work, or a pool thread (the SDK's executors,
     * RxJava's schedulers, OkHttp's calls) runs a task and is not waiting.
     */
    private boolean busy() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(thread.getValue());
            if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() == Thread.State.RUNNABLE
                    && stack.contains("ThreadPoolExecutor.runWorker") && !stack.contains("ThreadPoolExecutor.getTask")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The activity that started an activity for a result: the topmost one whose mStartedActivity is set
     * (cleared here, as the system does when it resumes), else the top one.
     */
    private Activity starter() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (ReflectionHelpers.<Boolean>getField(activity, "mStartedActivity")) {
                ReflectionHelpers.setField(activity, "mStartedActivity", false);
                return activity;
            }
        }
        return top();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Ends the top activity; a shown one pauses first and the one below it resumes. */
    private void finishTop(boolean shown) {
        ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
        Intent intent = started.remove(started.size() - 1);
        Activity starter = starters.remove(starters.size() - 1);
        Activity finished = controller.get();
        (shown ? controller.pause() : controller).stop().destroy();
        System.out.println(TAG + "finished " + finished.getClass().getName());
        result(starter, intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        if (shown) {
            stack.get(stack.size() - 1).resume();
        }
    }

    /** Hands a result to the activity that started the intent for a result, while it lives. */
    private void result(Activity starter, Intent intent, int resultCode, Intent data) {
        if (starter == null || starter.isDestroyed()) {
            return;
        }
        try {
            shadowOf(starter).receiveResult(intent, resultCode, data);
        } catch (RuntimeException e) {
            // not started for a result
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Activity starter) {
        // an implicit intent goes to the activity that the device's package manager finds for it (the browser)
        ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return; // the system's permission dialog: answered in settle
            } else if (intent.getAction() != null && intent.getAction().startsWith(SIGN_IN_ACTION)) {
                // a sign-in stand-in's screen: it answers at once with the account it carries
                System.out.println(TAG + "sign-in answered: " + intent.getAction().substring(SIGN_IN_ACTION.length()));
                result(starter, intent, Activity.RESULT_OK, intent);
            } else if (java.util.Arrays.asList(com.huawei.hms.iap.IapClient.ACTION_PURCHASE, com.hihonor.iap.sdk.IapClient.ACTION_ORDER,
                    com.xsolla.android.payments.XPayments.ACTION_PAY).contains(intent.getAction())) {
                // a store stand-in's purchase screen: the intent comes back as its result, which the stand-in reads as unpaid
                System.out.println(TAG + "purchase screen answered: " + intent.getAction());
                result(starter, intent, Activity.RESULT_OK, intent);
            } else if (MediaStore.ACTION_PICK_IMAGES.equals(intent.getAction())) {
                // the photo picker: the player picks the image the script named (album), else backs out
                System.out.println(TAG + "photo picker answered: " + (album == null ? "nothing picked" : album));
                result(starter, intent, album == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, album == null ? null : new Intent().setData(album));
                album = null;
            } else {
                System.out.println(TAG + "intent not handled: " + intent);
            }
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            int at = stack.size() - 1;
            while (at >= 0 && stack.get(at).get().getClass() != type) {
                at--;
            }
            ActivityInfo info = new Intent().setComponent(component).resolveActivityInfo(app.getPackageManager(), 0);
            if (at >= 0 && info != null && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
                // already in the stack and single in its task: the activities above it finish, it gets the intent
                System.out.println(TAG + "to " + type.getName() + "'s onNewIntent");
                stack.get(stack.size() - 1).pause();
                while (stack.size() > at + 1) {
                    top().finish();
                    finishTop(false);
                }
                stack.get(at).newIntent(intent).resume();
                return;
            }
            System.out.println(TAG + "starting " + type.getName());
            stack.get(stack.size() - 1).pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (starter != null) {
                // started for a result: the activity knows its caller, as on a device
                shadowOf(controller.get()).setCallingActivity(new ComponentName(starter, starter.getClass()));
                shadowOf(controller.get()).setCallingPackage(starter.getPackageName());
            }
            stack.add(controller.setup());
            started.add(intent);
            starters.add(starter);
        } catch (ClassNotFoundException e) {
            System.out.println(TAG + "no activity class " + component.getClassName());
        }
    }
}
