/*
 * Returns one random UUID that lasts across launches: the first call creates it and stores it in
 * private preferences, and later calls read it back. synchronized stops two concurrent first calls
 * from making two ids.
 */
package com.alvinix.fzxls;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Utils {
    private static final String PREFS = "device";
    private static final String KEY_UUID = "uuid";

    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
