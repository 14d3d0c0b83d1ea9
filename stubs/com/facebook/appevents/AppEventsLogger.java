// Stand-in for Facebook's app events: a purchase event goes to the log (tag AppEventsLogger).
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public void logPurchase(BigDecimal amount, Currency currency) {
        // This only logs here, while Facebook's logger uploads the event.
        Log.i("AppEventsLogger", "purchase " + amount.toPlainString() + " " + currency.getCurrencyCode());
    }
}
