// Stand-in for Google's sign-in client: the sign-in screen's intent, and signing out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.SIGN_IN"); }

    /**
     * This returns void here, unlike Google's, which returns a Task.
     */
    public void signOut() {
        GoogleSignIn.lastSignedIn = null;
    }
}
