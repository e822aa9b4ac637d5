/*
 * Each test starts MainActivity through Robolectric so AdSDK holds the activity, then drives
 * AdSDK's static entry points as Unity would. Results are checked through what SDKAgent, the
 * analytics classes, AppStore and UnityPlayer write to the log, read back per tag by log().
 * Whole-string comparisons make both extra and missing calls fail.
 */
package com.gallatia.space.blast.puzzle.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yifants.ads.model.AdBase;
import com.yifants.sdk.AdListener;
import com.yifants.sdk.SDKAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Locale;

import appstore.AppStore;

/** AdSDK's jobs as the Unity scripts call them, with MainActivity started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Clearing first leaves only this test's own output, and the restart in
        // startKeepsTheAndroidIdAndTheAbTestGroup clears it again.
        ShadowLog.clear();
        // setup() runs onCreate, so AdSDK.mActivity and PlayerPrefab are ready before any test
        // body.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins every message for one tag, each ended by '\n', so "" means nothing was logged under
     * that tag.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void startShowsTheSplashWhichHideSplashImageViewHides() {
        assertEquals(activity, AdSDK.mActivity);
        // Child 0 of the content frame is the view handed to setContentView, here the splash
        // image.
        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.splash, shadowOf(((ImageView) splash).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, splash.getVisibility());
        AdSDK.HideSplashImageView();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void startKeepsTheAndroidIdAndTheAbTestGroup() {
        // The ID is set after the first start, so start() must run again for onCreate to read it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AdSDK.SetAbTestConfigType(2);
        // Zeroing the static field means the 2 read back after the restart must come from the
        // saved preferences reloaded by PlayerPrefab.Load.
        PlayerPrefab.mConfigType = 0;
        start();
        assertEquals("a1b2c3", AdSDK.GetDeviceID());
        assertEquals(2, AdSDK.GetAbTestConfigType());
    }

    @Test
    public void loadAdsLoadsTheAdsAndStartsUmeng() {
        AdSDK.LoadAds();
        // Each call gives 0 or 1, so the product is 1 only when both a banner and a video are
        // there.
        assertEquals(1, AdSDK.HasBanner() * AdSDK.HasVideo("revive"));
        // UMConfigure logs the device type and then the push secret, here the phone type 1 and
        // null.
        assertEquals("init 1 null\n", log("UMConfigure"));
        AdSDK.InitUmeng();
        // One init comes from LoadAds and the second from InitUmeng.
        assertEquals("init\ninit\n", log("UMGameAgent"));
    }

    @Test
    public void privacyPolicyAndInterstitialSwitch() {
        // The country DE is in SDKAgent's EU list, so isEu gives 1.
        Locale.setDefault(Locale.GERMANY);
        assertEquals(1, AdSDK.HasShowPrivacyWindow());
        // The expected log shows 0 mapped to false and 2 to true.
        AdSDK.SetPolicyResult(0);
        AdSDK.SetPolicyResult(2);
        AdSDK.HideSwitchInInterstitial();
        assertEquals("setPolicyResult false\nsetPolicyResult true\nsetHomeShowInterstitial false\n",
                log("SDKAgent"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerShowsHidesAndHasItsHeightInPixels() {
        AdSDK.LoadAds();
        AdSDK.ShowBanner();
        AdSDK.HideBanner();
        // endsWith skips the onLoadAds line, and "true" shows the banner was loaded when shown.
        assertTrue(log("SDKAgent").endsWith("showBanner true\nhideBanner\n"));
        assertEquals(150, AdSDK.GetBannerHeight());
    }

    @Test
    public void interstitialsReachUnityAndAdjustWithTheirPage() {
        AdSDK.LoadAds();
        AdSDK.SetLevel(7);
        AdSDK.ShowPauseDialogAd();
        AdSDK.ShowWinDialogAd();
        AdSDK.ShowFailDialogAd();
        // Each dialog sends OnPlayInsertAd with an empty argument, hence the trailing space.
        assertEquals("ProcessCtrl OnPlayInsertAd \n".repeat(3), log("UnityPlayer"));
        // The regex drops every SDKAgent line not starting with setLevel, leaving only the level
        // report.
        assertEquals("setLevel 7\n", log("SDKAgent").replaceAll("(?m)^(?!setLevel).*\n", ""));
        // ad_date holds a number that changes between runs, so its digits are removed before
        // matching.
        String adjust = log("Adjust").replaceAll("ad_date=\\d+", "ad_date=");
        // The pause, win and fail dialogs report the pages pause, success and failed.
        for (String page : new String[] {"pause", "success", "failed"}) {
            assertTrue(adjust, adjust.contains("trackEvent ud6r8t {ad_pid=, ad_adtype=interstitial, ad_adnet=, ad_page="
                    + page + ", ad_event=1, ad_date=, level_model=, level_id=7}\n"));
        }
    }

    @Test
    public void videoIsShownAndRewardedButOtherRewardsAreNot() throws Exception {
        AdSDK.LoadAds();
        AdSDK.PlayVideo("revive");
        // OnPlayVideo follows the show and OnPlayVideoOver follows the reward.
        assertEquals("ProcessCtrl OnPlayVideo \nProcessCtrl OnPlayVideoOver \n", log("UnityPlayer"));
        assertEquals("onEvent playvideook\n", log("MobclickAgent"));
        assertTrue(log("Adjust").contains("ud6r8t {ad_pid=, ad_adtype=video, ad_adnet=, ad_page=revive"));
        // Reads the listener registered with SDKAgent, so onRewarded can be called directly with
        // an interstitial ad.
        Field listener = SDKAgent.class.getDeclaredField("listener");
        listener.setAccessible(true);
        AdBase ad = new AdBase();
        ad.type = "interstitial";
        ((AdListener) listener.get(null)).onRewarded(ad);
        // Still one playvideook, so a reward for a non-video ad is not counted.
        assertEquals("onEvent playvideook\n", log("MobclickAgent"));
    }

    @Test
    public void buyCoinsIsUnpaidUnlessTheStorePays() {
        // Unpaid, because AppStore's pay flag starts off.
        AdSDK.BuyCoins("coins_100", "chest");
        assertEquals("ProcessCtrl OnBuyCoinFail coins_100\n", log("UnityPlayer"));
        assertEquals("", AdSDK.GetIapJson());
        // Only the next purchase is paid, since purchase clears the flag.
        AppStore.payNextPurchase();
        AdSDK.BuyCoins("coins_100", "chest");
        assertTrue(log("UnityPlayer").endsWith("ProcessCtrl OnBuyCoinSuccess coins_100\n"));
        assertTrue(AdSDK.GetIapJson().startsWith("{\"productId\":\"coins_100\","));
        assertEquals("chest", AdSDK.GetVerifyPurchaseNotes());
        AdSDK.SetLevel(12);
        // Empty notes are replaced by the current level, 12.
        AdSDK.BuyCoins("coins_100", "");
        assertEquals("12", AdSDK.GetVerifyPurchaseNotes());
        // This purchase is unpaid and its note is 51 characters long; both the level and the saved
        // notes stay as they were.
        AdSDK.BuyCoins("coins_100", "x".repeat(51));
        assertEquals(12, AdSDK.CurrentLevel);
        assertEquals("12", AdSDK.GetVerifyPurchaseNotes());
    }

    @Test
    public void onExitFinishesTheActivityAndEndsTheProcess() {
        // Turns System.exit into an exception carrying the status so the test JVM keeps running.
        // The empty checkPermission lets the manager itself be set and removed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String ended = "";
        try {
            AdSDK.OnExit();
        } catch (SecurityException e) {
            ended = e.getMessage();
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        assertEquals("exit 0", ended);
        // finish() was called before the exit.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onRateAndOnSendMailStartTheirIntents() {
        AdSDK.OnRate();
        // Intents come back in the order they were started.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.gallatia.space.blast.puzzle.pop", rate.getDataString());
        AdSDK.OnSendMail();
        // The mail goes through a chooser whose EXTRA_INTENT holds the email intent itself.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("feedback@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("User Feedback 1 )"));
    }

    @Test
    public void packageCountryOnlineParamAndVersionCode() {
        assertEquals("com.gallatia.space.blast.puzzle.pop", AdSDK.GetPackageName());
        // GetCountry follows the default locale through SDKAgent.getGeo.
        Locale.setDefault(Locale.FRANCE);
        assertEquals("FR", AdSDK.GetCountry());
        // SDKAgent reads online parameters from Java system properties.
        System.setProperty("ad_interval", "30");
        assertEquals("30", AdSDK.GetOnlineParam("ad_interval"));
        assertEquals(1, AdSDK.GetAppVersionCode());
    }

    @Test
    public void runGameStartPadsTheLevelToThreeDigits() {
        // Levels are zero-padded to three digits: 7 becomes 007, 42 becomes 042, and 123 stays
        // 123.
        AdSDK.RunGameStart(7, 0);
        AdSDK.RunGameStart(42, 0);
        AdSDK.RunGameStart(123, 0);
        String umeng = log("UMGameAgent");
        assertTrue(umeng, umeng.startsWith("startLevel Level_007\nonEvent begin {Level=Level_007, "
                + "Name=Bubble Shooter Space Pop}\nstartLevel Level_042\n"));
        assertTrue(umeng, umeng.contains("startLevel Level_123\n"));
    }

    @Test
    public void setUmengWinReportsFailFinishAndExitByPause() {
        // Four calls with extra 0 to 3 give only three outcomes, so one of these values logs
        // nothing.
        for (int extra = 0; extra < 4; extra++) {
            AdSDK.SetUmengWin(5, extra);
        }
        // The regex removes each event's map, keeping only the event names.
        assertEquals("failLevel Level_005\nonEvent failure\nfinishLevel Level_005\nonEvent win\n"
                + "onEvent exitbypause\n", log("UMGameAgent").replaceAll(" \\{.*}", ""));
    }

    @Test
    public void setAdjustEventTracksThatToken() {
        AdSDK.SetAdjustEvent("abc123");
        // No callback parameters are added, so the map prints as {}.
        assertEquals("trackEvent abc123 {}\n", log("Adjust"));
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void dpAndPxRoundToTheNearestPixel() {
        assertEquals(131, AdSDK.dip2px(activity, 50));
        assertEquals(50, AdSDK.px2dip(activity, 131));
    }

    @Test
    public void memorySizesInGibRoundedUpAndInMib() throws Exception {
        // The first line of /proc/meminfo is the total memory in kB; stripping non-digits leaves
        // the number.
        BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
        long kb = Long.parseLong(reader.readLine().replaceAll("\\D", ""));
        reader.close();
        // Ceiling division to GiB, for example 8,000,000 kB is 7.63 GiB and rounds up to 8.
        assertEquals((kb + 1024 * 1024 - 1) / (1024 * 1024), AdSDK.GetMemorySize());
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1,610,612,736 bytes is 1.5 GiB, that is 1536 MiB.
        info.availMem = 1610612736L;
        shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(info);
        assertEquals(1536, AdSDK.GetAvaliableMemorySize());
    }

    @Test
    public void entryPointsDoNothingBeforeTheActivityStarts() {
        // With no activity, every entry point must give 0 or "" and reach neither the SDK, Unity
        // nor the store.
        AdSDK.mActivity = null;
        AdSDK.LoadAds();
        AdSDK.ShowPauseDialogAd();
        AdSDK.BuyCoins("coins_100", "");
        AdSDK.OnExit();
        assertEquals(0, AdSDK.HasBanner() + AdSDK.GetBannerHeight() + AdSDK.GetAvaliableMemorySize());
        assertEquals("", AdSDK.GetIapJson() + AdSDK.GetPackageName() + AdSDK.GetOnlineParam("ad_interval"));
        assertEquals("", log("SDKAgent") + log("UnityPlayer") + log("AppStore"));
    }
}
