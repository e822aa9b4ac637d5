// Stand-in for the ad SDK's listener, which the app subclasses: every callback is empty here.
package com.yifants.sdk;

import com.yifants.ads.model.AdBase;

public abstract class AdListener {
    public void onAdError(AdBase adBase, String message, Exception e) {
    }

    public void onRewarded(AdBase adBase) {
    }

    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdNoFound(AdBase adBase) {
    }
}
