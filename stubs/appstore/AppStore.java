// Stand-in for the app store's billing, which can't be had here. A purchase answers unpaid (null);
// only a test's own call to payNextPurchase makes the next one answer paid, with a purchase JSON
// built from the product id and the time.
package appstore;

import android.util.Log;

public class AppStore {
    private static boolean payNext;

    public static void payNextPurchase() {
        payNext = true;
    }

    public static String purchase(String productId) {
        boolean paid = payNext;
        payNext = false;
        Log.i("AppStore", "purchase " + productId + (paid ? " paid" : " unpaid"));
        if (!paid) {
            return null;
        }
        return "{\"productId\":\"" + productId + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}";
    }
}
