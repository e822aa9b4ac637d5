// Stand-in for Adjust's tracker, whose server can't be had: trackEvent logs the token and the
// callback parameters.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.eventToken + " " + event.callbackParameters);
    }
}
