// Stand-in for the ad SDK, whose ad networks and server can't be reached here. After onLoadAds a
// banner, an interstitial and a video are always there; a shown ad goes to the listener's onAdShow
// (onAdNoFound before a load) and a shown video is then rewarded. The online parameters come from
// Java system properties, the country from the device's locale. What it is told is logged.
package com.yifants.sdk;

import android.app.Activity;
import android.util.Log;

import com.yifants.ads.model.AdBase;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SDKAgent {
    private static final String TAG = "SDKAgent";
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK",
            "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL",
            "PT", "RO", "SE", "SI", "SK");
    private static AdListener listener;
    private static boolean loaded;

    public static void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public static void onLoadAds(Activity activity) {
        loaded = true;
        Log.i(TAG, "onLoadAds");
    }

    public static boolean hasBanner(String page) {
        return loaded;
    }

    public static boolean hasVideo(String page) {
        return loaded;
    }

    public static void showBanner(Activity activity) {
        Log.i(TAG, "showBanner " + loaded);
    }

    public static void hideBanner(Activity activity) {
        Log.i(TAG, "hideBanner");
    }

    public static void showInterstitial(String page) {
        show("interstitial", page);
    }

    public static void showVideo(String page) {
        AdBase ad = show("video", page);
        if (ad != null) {
            listener.onRewarded(ad);
        }
    }

    private static AdBase show(String type, String page) {
        Log.i(TAG, "show " + type + " " + page + " " + loaded);
        AdBase ad = new AdBase();
        ad.type = type;
        ad.page = page;
        if (listener == null) {
            return null;
        }
        if (!loaded) {
            listener.onAdNoFound(ad);
            return null;
        }
        listener.onAdShow(ad);
        return ad;
    }

    public static void setPolicyResult(boolean accepted) {
        Log.i(TAG, "setPolicyResult " + accepted);
    }

    public static void setHomeShowInterstitial(boolean show) {
        Log.i(TAG, "setHomeShowInterstitial " + show);
    }

    public static void setLevel(int level) {
        Log.i(TAG, "setLevel " + level);
    }

    public static String getGeo() {
        return Locale.getDefault().getCountry();
    }

    public static int isEu() {
        return EU.contains(getGeo()) ? 1 : 0;
    }

    public static String getOnlineParam(String key) {
        return System.getProperty(key, "");
    }

    public static int getAdmobBannerHeight() {
        return 50;
    }
}
