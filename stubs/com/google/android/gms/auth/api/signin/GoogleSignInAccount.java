// Stand-in for a Google account signed in: its id, its id token, and whether that token expired.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final long expires = System.currentTimeMillis() + 3600L * 1000;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() { return id; }

    public String getIdToken() { return idToken; }

    public boolean isExpired() { return System.currentTimeMillis() >= expires; }
}
