// Stand-in for Facebook's access token: the signed-in user's token, kept for this process.
package com.facebook;

public class AccessToken {
    /**
     * This is kept only in memory, unlike Facebook's SDK, which also caches it in preferences.
     */
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final long expires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    public boolean isExpired() { return System.currentTimeMillis() >= expires; }
}
