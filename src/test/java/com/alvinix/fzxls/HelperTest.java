/*
 * Robolectric tests that launch the manifest's launcher activity as Helper, call it as the game
 * does, and check the log. They read game-bound messages under tag Unity, the Support, Billing,
 * AppEventsLogger, Adjust and HELPER tags, and the sign-in screens started for a result. Calls
 * that open a screen are finished with answer().
 */
package com.alvinix.fzxls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.a.a.a.a.d;
import com.a.a.a.a.f;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private static final int OK = Activity.RESULT_OK, CANCELED = Activity.RESULT_CANCELED;
    private Helper helper;

    /**
     * The permission is granted before launch so the activity has it from creation, and logout
     * drops any sign-in left in the stubs' static fields.
     */
    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        helper = launch();
        helper.logout();
    }

    /**
     * Takes the launcher class from the manifest's launch intent, runs setup (create, start,
     * resume) and casts the result, so the launcher must be a Helper. UnityHost uses it too.
     */
    static Helper launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (Helper) Robolectric.buildActivity(main, intent).setup().get();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The Unity stub logs 'object.method: message', so dropping this prefix leaves messages such
     * as 'LOGIN_CANCEL|'.
     */
    private static List<String> sent() {
        return logs("Unity").stream().map(msg -> msg.replace("SDKClient.OnMessage: ", "")).collect(Collectors.toList());
    }

    private IntentForResult screen() {
        return shadowOf(helper).getNextStartedActivityForResult();
    }

    /**
     * Extras are key, value pairs. With none, data is null, which the sign-in stubs treat as a
     * cancel.
     */
    private void answer(int resultCode, String... extras) {
        Intent data = extras.length == 0 ? null : new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(helper).receiveResult(screen().intent, resultCode, data);
    }

    /**
     * A guest login reads 'LOGIN_SUCCEED|1,<id>,<id>,null,<brand> <model>': the device id, a
     * literal null, and brand and model follow the token fields.
     */
    private String tail() {
        return "," + helper.getDeviceID() + ",null," + Build.BRAND + " " + Build.MODEL;
    }

    @Test
    public void startInitializesBilling() {
        // The billing stub reports itself initialized from its constructor, so launch must have
        // built the billing client.
        assertTrue(logs("HELPER").contains("In app billing init succeed!"));
    }

    @Test
    public void guestLoginGivesOneDeviceIdThatOutlivesTheActivity() throws Exception {
        String id = helper.getDeviceID();
        helper.login(1);
        assertEquals(List.of("LOGIN_SUCCEED|1," + id + tail()), sent());
        assertEquals(id, launch().getDeviceID());
    }

    @Test
    public void facebookLoginAnswersFromTheScreenThenAtOnce() {
        helper.login(2);
        answer(CANCELED);
        helper.login(2);
        answer(CANCELED, "error", "no network");
        helper.login(2);
        answer(OK, "token", "fbtoken", "user_id", "fb1");
        helper.login(2);
        assertNull(screen());
        String success = "LOGIN_SUCCEED|2,fbtoken,fb1" + tail();
        assertEquals(List.of("LOGIN_CANCEL|", "LOGIN_FAILED|no network", success, success), sent());
    }

    @Test
    public void googleLoginAnswersFromTheScreenThenAtOnce() {
        helper.login(3);
        answer(CANCELED);
        helper.login(3);
        assertEquals(78321, shadowOf(helper).peekNextStartedActivityForResult().requestCode);
        answer(OK, "id", "g1", "id_token", "gtoken");
        helper.login(3);
        assertNull(screen());
        String success = "LOGIN_SUCCEED|3,gtoken,g1" + tail();
        assertEquals(List.of("LOGIN_FAILED|12501", success, success), sent());
    }

    @Test
    public void bindFacebookSignsOutAndAnswersAsBindOnce() {
        helper.bind(1);
        answer(OK, "token", "fbtoken", "user_id", "fb1");
        helper.bind(1);
        answer(CANCELED);
        helper.bind(1);
        answer(CANCELED, "error", "denied");
        helper.login(2);
        answer(CANCELED);
        assertEquals(List.of("BIND_SUCCEED|1,fbtoken,fb1", "BIND_CANCEL|", "BIND_FAILED|denied", "LOGIN_CANCEL|"),
                sent());
    }

    @Test
    public void bindGoogleSignsOutAndAnswersAsBind() {
        helper.login(3);
        answer(OK, "id", "g0", "id_token", "old");
        helper.bind(2);
        answer(CANCELED);
        helper.bind(2);
        answer(OK, "id", "g1", "id_token", "gtoken");
        helper.login(3);
        assertEquals(List.of("BIND_FAILED|12501", "BIND_SUCCEED|2,gtoken,g1", "LOGIN_SUCCEED|3,gtoken,g1" + tail()),
                sent().subList(1, 4));
    }

    @Test
    public void logoutForgetsBothSignIns() {
        helper.login(2);
        answer(OK, "token", "fbtoken", "user_id", "fb1");
        helper.login(3);
        answer(OK, "id", "g1", "id_token", "gtoken");
        helper.logout();
        helper.login(2);
        helper.login(3);
        // Both logins opened screens again, and each screen() call takes one of them.
        assertEquals(78321, screen().requestCode);
        assertEquals("com.facebook.SIGN_IN", screen().intent.getAction());
        // Only the two answers from before logout were sent.
        assertEquals(2, sent().size());
    }

    @Test
    public void showHelpOpensTheConversationForTheSupportUser() {
        String tags = "conversation {directConversation=1, showContactButtonFlag=1, showConversationFlag=1} for ";
        helper.showHelp();
        helper.upload(event(3, "1", ""));
        helper.showHelp();
        assertEquals(List.of(tags + ",,", tags + "Hero,r7,s2"), logs("Support").subList(1, 3));
    }

    @Test
    public void trunkFBLogsThePurchase() {
        helper.trunkFB(6.99f, "USD");
        assertEquals(List.of("purchase 6.99 USD"), logs("AppEventsLogger"));
    }

    @Test
    public void purchaseAnswersUnpaidOrRefused() {
        helper.purchase("{\"p_skuid\":\"jl3_6d\"}");
        helper.purchase("{\"sku\":\"jl3_6d\"}");
        helper.purchase("jl3_6d");
        helper.purchase("{\"p_skuid\":\"\"}");
        assertEquals(List.of("PURCHASE_FAILED|1", "PURCHASE_FAILED|0"), sent());
        assertEquals(2, logs("HELPER").stream().filter(msg -> msg.matches("Purchase failed:\\S.*")).count());
    }

    @Test
    public void paidPurchaseIsConsumedAndReachesTheGame() {
        helper.onProductPurchased("jl3_6d", new f(new d("{\"orderId\":\"o1\"}", "sig")));
        assertEquals(List.of("consumed jl3_6d"), logs("Billing"));
        assertEquals(List.of("PURCHASE_SUCCEED|jl3_6d%{\"orderId\":\"o1\"}#sig"), sent());
    }

    @Test
    public void uploadSendsTheMappedAdjustEvents() throws Exception {
        AdjustConfig config = new AdjustConfig(helper, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        helper = launch();
        for (String event : List.of(event(1, "1", ""), event(4, "1", ""), event(4, "2", ""), event(9, "1", "jl3_30d"),
                "not json", event(5, "1", "jl3_6d"))) {
            helper.upload(event);
        }
        Pattern added = Pattern.compile("Added package \\d+ \\(event'(\\w+)'\\)");
        List<String> events = List.of();
        // Adjust works off the test thread, so the log is polled every 50 ms, up to 200 times,
        // until the last token appears.
        for (int wait = 0; wait < 200 && !events.contains("pf4d10"); wait++, Thread.sleep(50)) {
            events = logs("Adjust").stream().map(added::matcher).filter(m -> m.find()).map(m -> m.group(1))
                    .collect(Collectors.toList());
        }
        assertEquals(List.of("y9wasl", "m9hi77", "pf4d10"), events);
        assertTrue(logs("HELPER").stream().anyMatch(msg -> msg.startsWith("upload failed:")));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        helper.copyTextToClipboard("player 42");
        ClipboardManager clipboard = (ClipboardManager) helper.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * All values are JSON strings, and the name Hero, role r7 and server s2 are fixed.
     */
    private static String event(int type, String level, String sku) {
        return "{\"adjust_type\":\"" + type + "\",\"server_id\":\"s2\",\"role_id\":\"r7\",\"role_name\":\"Hero\","
                + "\"role_level\":\"" + level + "\",\"role_vip\":\"0\",\"p_skuid\":\"" + sku + "\"}";
    }
}
