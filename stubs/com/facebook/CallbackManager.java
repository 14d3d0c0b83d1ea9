// Stand-in for Facebook's callback manager: hands the sign-in screen's answer to the registered callback.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * This is a class here; in Facebook's SDK it is an interface built by Factory.
 */
public class CallbackManager {
    public FacebookCallback<LoginResult> callback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        LoginManager.getInstance().onResult(resultCode, data, callback);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }
}
