// Stand-in for Google sign-in: the sign-in screen's answer (extras "id" and "id_token"; none: cancelled)
// gives the account, which stays the last signed-in one for this process.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;
    /**
     * This is memory only, while Google's sign-in keeps the last account across app restarts.
     */
    static GoogleSignInAccount lastSignedIn;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return lastSignedIn; }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        lastSignedIn = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("id_token"));
        return new Task<>(lastSignedIn, null);
    }
}
