// Stand-in for the in-app billing library: no store here. It reports itself initialized, answers every
// purchase unpaid through onBillingError, and handles no store result.
package com.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class c {
    public static final int UNPAID = 1;
    private a_2 handler;

    public interface a_2 {
        void onProductPurchased(String productId, f purchaseInfo);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public c(Context context, String licenseKey, a_2 handler) {
        this.handler = handler;
        handler.onBillingInitialized();
    }

    public boolean a(Activity activity, String productId) {
        if (handler == null || productId == null || productId.isEmpty()) {
            return false;
        }
        handler.onBillingError(UNPAID, null);
        return true;
    }

    public boolean a(int requestCode, int resultCode, Intent data) { return false; }

    public boolean c(String productId) {
        Log.i("Billing", "consumed " + productId);
        return true;
    }

    public void c() {
        handler = null;
    }
}
