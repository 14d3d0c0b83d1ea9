// Stand-in for the support chat: no support service here, so opening a conversation logs its tags and the
// user it is for (tag Support).
package com.ljoy.chatbot.j;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

public class a_2 {
    private static final String TAG = "Support";

    public static void a(Activity activity, String appKey, String domain, String appId) {
        com.ljoy.chatbot.c.a_2.start();
        Log.i(TAG, "started for app " + appId + " at " + domain);
    }

    public static void c(String name) { user().name = name; }

    public static void b(String id) { user().id = id; }

    public static void d(String serverId) { user().serverId = serverId; }

    public static void a(HashMap<String, String> tags) {
        com.ljoy.chatbot.c.a_2 user = user();
        Log.i(TAG, "conversation " + new TreeMap<>(tags) + " for " + user.name + "," + user.id + "," + user.serverId);
    }

    private static com.ljoy.chatbot.c.a_2 user() { return com.ljoy.chatbot.c.a_2.a().k(); }
}
