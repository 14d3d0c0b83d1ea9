/*
 * Bridges a Unity game to Android SDKs for login, billing, analytics and support. Unity calls the
 * public methods (login, bind, purchase, upload, showHelp and others), and every outcome goes back
 * through sendMessageToUnity as one string of the form EVENT|payload. Login and bind share the
 * Facebook callback and the Google sign-in request code 78321. The isBind flag decides whether a
 * result is reported as LOGIN_* or BIND_*. onCreate must run initSDK before any of these calls,
 * because it builds the callback manager, the billingProcessor object and the sign-in client, and
 * starts the asynchronous read of the advertising id.
 */
package com.alvinix.fzxls;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.a.a.a.a.c;
import com.a.a.a.a.d;
import com.a.a.a.a.f;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeviceIdsRead;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements c.a_2, whose methods are overridden below; initSDK passes this activity as the third
 * constructor argument of c.
 */
public class Helper extends UnityPlayerActivity implements c.a_2 {
    
    private c billingProcessor;
    private com.google.android.gms.ads.e.b rewardedAd;
    private CallbackManager callbackManager;
    private AppEventsLogger logger;
    private GoogleSignInClient googleSignInClient;
    /**
     * bind sets this before a sign-in flow starts, and whichever Facebook callback or Google
     * result handler fires clears it, so only that one result is reported as BIND_* and later ones
     * as LOGIN_*.
     */
    private boolean isBind = false;
    /**
     * The Adjust callback in initSDK fills this asynchronously; a login reported before that
     * callback runs concatenates it as the text null.
     */
    private String adid;
    /**
     * Brand and model joined by one space, set in initSDK and appended as the last field of every
     * LOGIN_SUCCEED payload.
     */
    private String device;
    private static final String TAG = "HELPER";
    private boolean isDebug = true;
    private Activity activity;
    private boolean isAdLoading = false;
    private int adType;
    private String adKey;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static final String REMOTE_CONFIG_PREDICT_KEY = "will_pay";

    /**
     * Every message goes to the GameObject with this name through the method named below, so
     * renaming either one breaks the whole bridge.
     */
    private static final String GO_NAME = "SDKClient";
    private static final String METHOD_NAME = "OnMessage";

    private void guestLogin() {
        // Needs no network: type code 1, then the device UUID twice (getDeviceID returns the same
        // value), then adid and device, e.g. LOGIN_SUCCEED|1,u,u,a,Brand Model.
        sendMessageToUnity("LOGIN_SUCCEED", "1," + Utils.getDeviceUUID(this) + "," + getDeviceID() + "," + adid + "," + device);
    }

    private void facebookLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A cached, unexpired token is reported at once with type code 2; otherwise the SDK login
        // flow starts and its result arrives later in the callback registered in initSDK.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        log("LOGIN: facebookLogin");

        if (isLoggedIn) {
            String token = accessToken.getToken();
            String uid = accessToken.getUserId();
            log("LOGIN_SUCCEED: uid" + uid);
            sendMessageToUnity("LOGIN_SUCCEED", "2," + token + "," + uid + "," + getDeviceID() + "," + adid + "," + device);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }

    }

    private void googleLogin() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

        log("LOGIN: googleLogin");

        if (account != null && !account.isExpired()) {
            String token = account.getIdToken();
            String uid = account.getId();
            log("LOGIN_SUCCEED: uid" + uid);
            sendMessageToUnity("LOGIN_SUCCEED", "3," + token + "," + uid + "," + getDeviceID() + "," + adid + "," + device);
        } else {
            // No usable cached account, so the sign-in screen is launched; its result comes back
            // through onActivityResult to handleSignInResult under the same request code 78321.
            startActivityForResult(googleSignInClient.getSignInIntent(), 78321);
        }
    }

    private void handleSignInResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult calls this for every result, so other request codes are ignored; a
        // failed sign-in makes getResult throw ApiException, whose status code is then reported.
        if (requestCode == 78321) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String token = account.getIdToken();
                String uid = account.getId();
                log("LOGIN_SUCCEED: uid" + uid);

                // Login results use type code 3 with the full payload, while bind results use code
                // 2 with only token and uid; clearing isBind makes the next flow count as a login.
                if (!isBind) {
                    sendMessageToUnity("LOGIN_SUCCEED", "3," + token + "," + uid + "," + getDeviceID() + "," + adid + "," + device);
                } else {
                    isBind = false;
                    sendMessageToUnity("BIND_SUCCEED", "2," + token + "," + uid);
                }
            } catch (ApiException e) {
                log("LOGIN_FAILED google signInResult:" + e.getStatusCode());
                if (!isBind) {
                    sendMessageToUnity("LOGIN_FAILED", String.valueOf(e.getStatusCode()));
                } else {
                    isBind = false;
                    sendMessageToUnity("BIND_FAILED", String.valueOf(e.getStatusCode()));
                }
            }
        }
    }

    private void initSDK() {
        // Kept in a field because onActivityResult must forward results to this same instance for
        // the Facebook callbacks below to fire.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String token = accessToken.getToken();
                        String uid = accessToken.getUserId();

                        // A Facebook login reports type code 2 but a Facebook bind reports code 1,
                        // matching the type values bind accepts; the Google pair is 3 and 2 in the
                        // same way.
                        if (!isBind) {
                            sendMessageToUnity("LOGIN_SUCCEED", "2," + token + "," + uid + "," + getDeviceID() + "," + adid + "," + device);
                        } else {
                            isBind = false;
                            sendMessageToUnity("BIND_SUCCEED", "1," + token + "," + uid);

                        }
                    }

                    @Override
                    public void onCancel() {
                        if (!isBind) {
                            sendMessageToUnity("LOGIN_CANCEL", "");
                        } else {
                            isBind = false;
                            sendMessageToUnity("BIND_CANCEL", "");
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (!isBind) {
                            sendMessageToUnity("LOGIN_FAILED", exception.getLocalizedMessage());
                        } else {
                            isBind = false;
                            sendMessageToUnity("BIND_FAILED", exception.getLocalizedMessage());
                        }
                    }
                });

        billingProcessor = new c(this, "", this);

        // requestIdToken is what makes getIdToken return a token, which the login and bind
        // payloads forward; without it that field would be null.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        com.ljoy.chatbot.j.a_2.a(
                this,
                "YOUR_AIHELP_APP_KEY",
                "examplegame@aihelp.net",
                "YOUR_AIHELP_APP_ID"
        );

        // Events sent by trunkAdjust go to the sandbox environment configured here, with verbose
        // SDK logging.
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);

        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                adid = googleAdId;
            }
        });

        device = Build.BRAND + " " + Build.MODEL;
        // Only trunkFB uses this logger, so initSDK must have run before that is called.
        logger = AppEventsLogger.newLogger(this);
    }

    /**
     * Type codes are 1 guest, 2 Facebook and 3 Google; any other value does nothing and sends no
     * message to Unity.
     */
    public void login(int type) {
        if (type == 1) {
            guestLogin();
        } else if (type == 2) {
            facebookLogin();
        } else if (type == 3) {
            googleLogin();
        }
    }

    /**
     * Signing out first makes the flow ask for an account again rather than reuse the current one.
     * isBind is set before the flow starts so its result is routed to BIND_*. Types other than 1
     * and 2 leave isBind unchanged and send nothing.
     */
    public void bind(int type) {
        log("bind: type" + type);
        if (type == 1) {
            isBind = true;
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        } else if (type == 2) {
            isBind = true;
            googleSignInClient.signOut();
            startActivityForResult(googleSignInClient.getSignInIntent(), 78321);
        }
    }

    public void setData(String json) {
        
    }
    
    /**
     * Clears both provider sessions so the next facebookLogin or googleLogin starts a fresh flow;
     * no message is sent to Unity.
     */
    public void logout() {
        LoginManager.getInstance().logOut();
        googleSignInClient.signOut();
    }

    public void showHelp() {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("showContactButtonFlag", "1");
        tags.put("showConversationFlag", "1");
        tags.put("directConversation", "1");
        
        // When e() returns null, the three com.ljoy.chatbot.j.a_2 calls that upload makes with
        // role name, role id and server id for adjust_type 3 are made here with empty strings.
        if (com.ljoy.chatbot.c.a_2.a().k().e() == null) {
            com.ljoy.chatbot.j.a_2.c("");
            com.ljoy.chatbot.j.a_2.b("");
            com.ljoy.chatbot.j.a_2.d("");
        }

        com.ljoy.chatbot.j.a_2.a(tags);
    }

    public String getDeviceID() {
        return Utils.getDeviceUUID(this);
    }

    public void trunkFB(float revenue, String currency) {
        // Float.toString keeps the decimal the float prints as: 0.99f becomes 0.99, whereas new
        // BigDecimal(0.99f) would give 0.9900000095367431640625. Currency.getInstance throws
        // IllegalArgumentException for a code that is not ISO 4217.
        logger.logPurchase(new BigDecimal(Float.toString(revenue)), Currency.getInstance(currency));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        
        // Must run here, since onActivityResult and the public methods dereference the fields
        // initSDK sets.
        initSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adjust tracks sessions from these paired resume and pause calls.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every handler receives every result and picks out its own request codes; the Google
        // sign-in result is checked last, after the Unity activity's own handling.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        billingProcessor.a(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        handleSignInResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where initSDK never set the field; c() is called before
        // super.onDestroy.
        if (billingProcessor != null) {
            billingProcessor.c();
        }
        super.onDestroy();
    }

    @Override
    public void onBillingInitialized() {
        log("In app billing init succeed!");
    }

    @Override
    public void onProductPurchased(String productId, f purchaseInfo) {
        log("Purchase succeed: " + productId);
        // billingProcessor.c(productId) is called before Unity is told; the payload is productId,
        // then % and field a, then # and field b of purchaseInfo.e, e.g. PURCHASE_SUCCEED|sku%A#B.
        billingProcessor.c(productId);
        d details = purchaseInfo.e;
        sendMessageToUnity("PURCHASE_SUCCEED", productId + "%" + details.a + "#" + details.b);
    }

    @Override
    public void onPurchaseHistoryRestored() { }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        log("Purchase failed: " + errorCode);
        // errorCode is sent as decimal text; purchase itself sends code 0 when billingProcessor.a
        // returns false.
        sendMessageToUnity("PURCHASE_FAILED", Integer.toString(errorCode));
    }

    /**
     * The argument is a JSON object whose p_skuid field names the product. A malformed string or a
     * missing field is only logged, so Unity gets no reply. If billingProcessor.a returns false,
     * PURCHASE_FAILED|0 is sent at once; otherwise this method sends nothing.
     */
    public void purchase(String skuId) {
        log("purhcase: " + skuId);
        try {
            JSONObject jsonObject = new JSONObject(skuId);
            skuId = jsonObject.getString("p_skuid");
            
            if (!billingProcessor.a(this, skuId)) {
                sendMessageToUnity("PURCHASE_FAILED", "0");
            }
        } catch (JSONException e) {
            log("Purchase failed:" + e.getMessage());
        }
    }
    

    /**
     * All five role and server fields are read before any branch, so JSON missing any of them,
     * even one the chosen type ignores, is only logged and sends no event. adjust_type arrives as
     * a decimal string; types 1 to 5 send Adjust events, and other values return without logging.
     */
    public void upload(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int adjust_type = Integer.parseInt(jsonObject.getString("adjust_type"));
            log("upload" + adjust_type);

            String service_id = jsonObject.getString("server_id");
            String role_id = jsonObject.getString("role_id");
            String role_name = jsonObject.getString("role_name");
            String role_level = jsonObject.getString("role_level");
            String role_vip = jsonObject.getString("role_vip");
            String msg;


            // Types 1 to 3 send one fixed event token each; the msg text is only written to the
            // log.
            if (adjust_type == 1) {
                msg = "asjust 账号创建成功";
                trunkAdjust("y9wasl");
            }

            // 角色创建
            else if (adjust_type == 2) {
                msg = "asjust 角色创建成功";
                trunkAdjust("vehl8u");
            }

            // 进入游戏
            else if (adjust_type == 3) {
                // These three values stay set until showHelp's null check replaces them with empty
                // strings.
                com.ljoy.chatbot.j.a_2.c(role_name);
                com.ljoy.chatbot.j.a_2.b(role_id);
                com.ljoy.chatbot.j.a_2.d(service_id);
                msg = "asjust 进入游戏成功";
                trunkAdjust("1qid64");
            }

            // 角色升级
            else if (adjust_type == 4) {
                Map<String, String> map = new HashMap<>();
                map.put("1","m9hi77");
                map.put("5","c3r6r2");
                map.put("10","842635");
                map.put("15","yh8z85");
                map.put("20","oljo8u");
                map.put("25","d1ooh7");
                map.put("30","qh8gcw");
                map.put("35","rjwlwy");
                map.put("40","hbto3d");
                map.put("50","7pjmvu");

                // role_level must match a key exactly: "10" sends its token, but "12" or "010"
                // sends nothing, though the log line is still written.
                if (map.containsKey(role_level)) {
                    trunkAdjust(map.get(role_level));
                }

                msg = "asjust 升级成功成功" + role_level;
            } else if (adjust_type == 5) {
                Map<String, String> map = new HashMap<>();
                map.put("jl3_6d", "pf4d10");
                map.put("jl3_30d", "d73hbv");
                map.put("jl3_68d", "yrf95v");
                map.put("jl3_98d", "x5x1nc");
                map.put("jl3_128d", "qsx0p1");
                map.put("jl3_198d", "je4i5l");
                map.put("jl3_328d", "8bgn7c");
                map.put("jl3_648d", "jfwete");

                // 周卡系列
                map.put("jl3_giftbagweek30", "ef2aoo");
                map.put("jl3_giftbagweek68", "ip6m1a");
                map.put("jl3_giftbagweek128", "78st43");
                map.put("jl3_giftbagweek328", "yfm3uz");
                map.put("jl3_giftbagweek488", "achzvw");
                map.put("jl3_giftbagweek648", "kpfg5q");

                map.put("jl3_tehuiday6", "4c9jj4");
                map.put("jl3_tehuiday8", "s2agvf");

                map.put("jl3_ygiftbagmonth30", "752a24");
                map.put("jl3_ygiftbagmonth68", "xmw2pk");
                map.put("jl3_ygiftbagmonth128", "h7uehf");
                map.put("jl3_ygiftbagmonth328", "x3nu5h");
                map.put("jl3_ygiftbagmonth488", "ybzxus");
                map.put("jl3_ygiftbagmonth648", "15iqe4");

                map.put("jl3_xlssc98", "ez1ofv");
                map.put("jl3_ka98", "t410xm");
                map.put("jl3_ka25", "a0c89n");
                map.put("jl3_ka30", "tmljbw");
                map.put("jl3_czjj0198", "nlupvv");
                map.put("jl3_czjj128", "dt1avk");
                map.put("jl3_czjj328", "cf0qik");
                map.put("jl3_czjj0298", "9wgzk0");

                // p_skuid is read only for this type; an unlisted product id sends no event but is
                // still logged. No revenue is attached, because trunkAdjust(token) passes value 0.
                String p_skuid = jsonObject.getString("p_skuid");
                if (map.containsKey(p_skuid)) {
                    trunkAdjust(map.get(p_skuid));
                }

                msg = "asjust 支付成功，商品id" + p_skuid;
            } else {
                return;
            }
            log(msg);

        } catch (JSONException e) {
            log("upload failed:" + e.getMessage());
        }
    }

    public void copyTextToClipboard(String text) {
        // Replaces the primary clip with plain text labelled playerId; the label is metadata and
        // does not change what is pasted.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("playerId", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    private void trunkAdjust(String token) {
        // Value 0 fails the value > 0 test below, so the event carries no revenue.
        trunkAdjust(token, 0, "");
    }

    private void trunkAdjust(String token, float value, String currency) {
        AdjustEvent e = new AdjustEvent(token);

        // Revenue is attached only for a positive value; zero or a negative value sends a plain
        // event with the token alone.
        if (value > 0) {
            e.setRevenue(value, currency);
        }
        Adjust.trackEvent(e);
    }

    private void log(String msg) {
        // Writes at verbose level under tag HELPER only while isDebug is true.
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    private void sendMessageToUnity(String method, String message) {
        // Joins event and payload with |, e.g. ("PURCHASE_FAILED", "0") becomes PURCHASE_FAILED|0.
        // The event name always comes before the first |, and payload fields use commas, or % and
        // # for purchases.
        UnityPlayer.UnitySendMessage(GO_NAME, METHOD_NAME, method + "|" + message);
    }
}
