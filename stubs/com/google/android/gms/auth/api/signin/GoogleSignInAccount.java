// Stand-in for a Google account signed in: a() its id, b() its id token, j() whether that token expired.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final long expires = System.currentTimeMillis() + 3600L * 1000;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String a() { return id; }

    public String b() { return idToken; }

    public boolean j() { return System.currentTimeMillis() >= expires; }
}
