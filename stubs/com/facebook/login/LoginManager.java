// Stand-in for Facebook's login manager: opens the sign-in screen for a result; the screen's answer
// (extras "token" and "user_id" on RESULT_OK, "error" on failure) becomes the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.callback = callback;
    }

    /**
     * The permissions are ignored here, while Facebook's manager passes them to the sign-in
     * request.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.SIGN_IN"), REQUEST_CODE);
    }

    public void onResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken.setCurrentAccessToken(new AccessToken(token, data.getStringExtra("user_id")));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        } else if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            callback.onCancel();
        }
    }

    public void logOut() {
        // Only the token is cleared here, while Facebook's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
