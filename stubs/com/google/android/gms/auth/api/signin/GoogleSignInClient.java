// Stand-in for Google's sign-in client: the sign-in screen's intent, and b() to sign out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public Intent getSignInIntent() { return new Intent("com.google.android.gms.auth.SIGN_IN"); }

    public void b() {
        GoogleSignIn.lastSignedIn = null;
    }
}
