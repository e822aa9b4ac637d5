/*
 * Bridges a Unity game to the Android ad, analytics and store services, plus a few device queries,
 * through static methods that Unity calls by name. The constructor registers one SDKAgent ad
 * listener, which sends show and reward events back to the Unity object "ProcessCtrl" with
 * UnitySendMessage and reports each shown ad to Adjust. Most methods depend on the shared static
 * mActivity and return early, or return 0 or an empty string, while it is null. CurrentLevel, set
 * through SetLevel, is shared by the Adjust ad events and the purchase-notes fallback. LoadAds
 * starts the ad SDK first and then initialises Umeng.
 */
package com.gallatia.space.blast.puzzle.pop;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.yifants.ads.model.AdBase;
import com.yifants.sdk.AdListener;
import com.yifants.sdk.SDKAgent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;

public class AdSDK {
    /**
     * Last level passed to SetLevel; it is sent as level_id with every ad-show event and stands in
     * for empty purchase notes.
     */
    public static  int CurrentLevel = 0;

    /**
     * Must be assigned before these methods do any work; the null checks below turn calls made
     * earlier into no-ops or default values.
     */
    public static MainActivity mActivity;

    private static final String TAG = "AdSDK";
    /**
     * Written by BuyCoins and read back by GetVerifyPurchaseNotes.
     */
    private static String mPurchaseNotes ="";
    /**
     * Returned unchanged by GetDeviceID; nothing in this class assigns it.
     */
    public static String DeviceID = "";

    /**
     * Each new instance registers an anonymous listener with SDKAgent; only the reward and show
     * callbacks have bodies.
     */
    public AdSDK() {
        SDKAgent.setAdListener(new AdListener() {
            @Override
            public void onAdError(AdBase adBase, String s, Exception e) {

            }

            @Override
            public void onRewarded(AdBase adBase) {
                super.onRewarded(adBase);
                // Only video rewards are forwarded; the Umeng "playvideook" event is logged with
                // mActivity as context.
                if ("video".equals(adBase.type)) {
                    UnityPlayer.UnitySendMessage("ProcessCtrl", "OnPlayVideoOver", "");

                    MobclickAgent.onEvent(mActivity, "playvideook");
                }
            }

            @Override
            public void onAdLoadSucceeded(AdBase adBase) {

            }

            @Override
            public void onAdShow(AdBase adBase) {
                super.onAdShow(adBase);
                // Interstitials and videos send different Unity messages, while any other type
                // sends none but still reaches the Adjust report below.
                if ("interstitial".equals(adBase.type)) {
                    UnityPlayer.UnitySendMessage("ProcessCtrl", "OnPlayInsertAd", "");

                } else if ("video".equals(adBase.type)) {
                    UnityPlayer.UnitySendMessage("ProcessCtrl", "OnPlayVideo", "");
                }

                // Report the shown ad to Adjust with its id, type, network, page and timestamp (s)
                try {

                    // Null fields are overwritten with empty strings on the adBase object itself
                    // before they become callback parameters.
                    if(adBase.type==null)adBase.type = "";
                    if(adBase.page==null)adBase.page = "";
                    if(adBase.name==null)adBase.name = "";
                    if(adBase.adId==null)adBase.adId = "";

                    AdjustEvent event = new AdjustEvent("ud6r8t");
                    event.addCallbackParameter("ad_pid",adBase.adId);
                    event.addCallbackParameter("ad_adtype",adBase.type);
                    event.addCallbackParameter("ad_adnet",adBase.name);
                    event.addCallbackParameter("ad_page",adBase.page);
                    event.addCallbackParameter("ad_event","1");
                    // Seconds since the epoch, narrowed to int before being turned into text.
                    event.addCallbackParameter("ad_date",((int)(System.currentTimeMillis()/1000))+"");
                    event.addCallbackParameter("level_model","");
                    event.addCallbackParameter("level_id",CurrentLevel+"");
                    Adjust.trackEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdNoFound(AdBase adBase) {

            }
        });
    }

    public static void ShowFullScreen() {
    }

    public static void InitSDK() {
        if (mActivity == null) {
            return;
        }
    }

    public static void HideSplashImageView() {
        if (mActivity == null) return;
        // The splash view is changed on the UI thread, since a call from Unity arrives on another
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.HideSplashImageView();
            }
        });
    }

    public static void LoadAds() {
        if (mActivity == null) {
            return;
        }
        // Loading ads first and then initialising Umeng is the only path in this class that
        // reaches InitUmeng.
        SDKAgent.onLoadAds(mActivity);

        InitUmeng();
    }

    public static int HasShowPrivacyWindow() {
        // The SDK's int is passed to Unity unchanged.
        return SDKAgent.isEu();
    }

    public static void SetPolicyResult(int mode) {
        if (mActivity == null) {
            return;
        }
        // 0 means the policy was refused; any other value counts as accepted.
        if (mode == 0) {
            SDKAgent.setPolicyResult(false);
        } else {
            SDKAgent.setPolicyResult(true);
        }
    }

    public static void HideSwitchInInterstitial() {
        if (mActivity == null) {
            return;
        }
        SDKAgent.setHomeShowInterstitial(false);
    }

    public static int GetBannerHeight() {
        Log.d(TAG, "GetBannerHeight");
        if (mActivity == null) {
            return 0;
        }
        // The SDK gives the banner height in dp; for example 50 dp at density 3.0 becomes
        // (int)(150 + 0.5) = 150 pixels.
        return dip2px(mActivity, SDKAgent.getAdmobBannerHeight());
    }

    public static int HasBanner() {
        if (mActivity == null) {
            return 0;
        }
        boolean hasBanner = SDKAgent.hasBanner("");
        Log.d(TAG, "HasBanner: " + hasBanner);
        // Booleans go back to Unity as 1 or 0.
        if (hasBanner) {
            return 1;
        }
        return 0;
    }

    public static void ShowBanner() {
        if (mActivity == null) {
            return;
        }
        Log.d(TAG, "ShowBanner");
        SDKAgent.showBanner(mActivity);
    }

    public static void HideBanner() {
        if (mActivity == null) {
            return;
        }
        Log.d(TAG, "HideBanner");
        SDKAgent.hideBanner(mActivity);
    }

   public static void ShowPauseDialogAd() {
        if (mActivity == null) {
            return;
        }
        Log.d(TAG, "ShowPauseDialogAd");
        // The pause, win and fail methods differ only in the placement string passed to
        // showInterstitial.
        SDKAgent.showInterstitial("pause");
    }

    public static void ShowWinDialogAd() {
        if (mActivity == null) {
            return;
        }
        Log.d(TAG, "ShowWinDialogAd");
        SDKAgent.showInterstitial("success");
    }

    public static void ShowFailDialogAd() {
        if (mActivity == null) {
            return;
        }
        Log.d(TAG, "ShowFailDialogAd");
        SDKAgent.showInterstitial("failed");
    }

    public static int HasVideo(String type) {
        if (mActivity == null) {
            return 0;
        }
        boolean hasVideo = SDKAgent.hasVideo(type);
        Log.d(TAG, "HasVideo: " + type + "_" + hasVideo);
        // Same 1/0 mapping as HasBanner, keyed by the video type string Unity supplies.
        if (hasVideo) {
            return 1;
        }
        return 0;
    }

    public static void PlayVideo(String action) {
        if (mActivity == null) {
            return;
        }
        Log.d(TAG, "PlayVideo:" + action);
        SDKAgent.showVideo(action);
    }

    public static void BuyCoins(String p, String purchaseNotes) {
        if (mActivity == null) {
            return;
        }

        mPurchaseNotes = purchaseNotes;
        // Notes longer than 50 characters are dropped, so verification falls back to the level
        // number.
        if(mPurchaseNotes.length()>50)mPurchaseNotes="";

        mActivity.onBuyCoin(p);
    }

    public static String GetVerifyPurchaseNotes()
    {
// With no notes and CurrentLevel 12 this returns "12".
if(mPurchaseNotes.length()==0)return CurrentLevel+"";
        return mPurchaseNotes;
    }
    public static String GetIapJson() {
        if (mActivity == null) {
            return "";
        }
        return mActivity.getIapJson();
    }

    public static void OnExit() {
        if (mActivity == null) {
            return;
        }
        // The activity is finished and then the whole process is ended with exit code 0.
        mActivity.finish();
        System.exit(0);
    }

    public static void OnRate() {
        if (mActivity == null) {
            return;
        }
        // The market: scheme asks a store app to open this package's own listing.
        Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        mActivity.startActivity(intent);
    }

    public static void OnSendMail() {
        if (mActivity == null) {
            return;
        }
        // The subject carries the version code from GetAppVersionCode.
        String title = "Bubble Shooter - Space Pop (User Feedback " + GetAppVersionCode() + " )";
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer email apps.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, title);
        email.putExtra(Intent.EXTRA_TEXT, "");
        mActivity.startActivity(Intent.createChooser(email, "Select email application."));
    }

    public static String GetPackageName() {
        if (mActivity == null) {
            return "";
        }
        return mActivity.getPackageName();
    }

    public static String GetCountry() {
        if (mActivity == null) {
            return "";
        }
        return SDKAgent.getGeo();
    }

    public static String GetOnlineParam(String key) {
        if (mActivity == null) {
            return "";
        }
        return SDKAgent.getOnlineParam(key);
    }

    public static void SetLevel(int lvl) {
        if (mActivity == null) {
            return;
        }
        // Stored locally before being forwarded, so later ad events and purchase notes see the new
        // level.
        CurrentLevel = lvl;
        SDKAgent.setLevel(lvl);
    }

    public static void InitUmeng() {
        if (mActivity == null) {
            return;
        }
        // Umeng is initialised on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UMConfigure.init(mActivity, UMConfigure.DEVICE_TYPE_PHONE, null);
                UMGameAgent.init(mActivity);
            }
        });
    }

    public static void RunGameStart(int lvl, int playLevel) {
        // Pads the level to three digits: 7 becomes "Level_007", 42 becomes "Level_042" and 120
        // stays "Level_120".
        String sFill = (lvl > 9) ? "0" : "00";
        sFill = (lvl > 99) ? "" : sFill;
        String idStr =  "Level_" + sFill + lvl;
        UMGameAgent.startLevel(idStr);
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("Name", "Bubble Shooter Space Pop");
        eventMap.put("Level", idStr);
        UMGameAgent.onEvent(mActivity, "begin", eventMap);
    }

    /*
     extraInt 0 失败，1 胜利
    */
    public static void SetUmengWin(int lvl, int extraInt) {
        String sFill = (lvl > 9) ? "0" : "00";
        sFill = (lvl > 99) ? "" : sFill;
        // Same three-digit padding as RunGameStart, so start, fail and finish use matching level
        // ids.
        String idStr = sFill + lvl;
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("Name", "Bubble Shooter Space Pop");
        eventMap.put("Level", "Level_" + idStr);
        String levelStr = "Level_" + idStr;
        if (extraInt == 0)
        {
            UMGameAgent.failLevel(levelStr);
            UMGameAgent.onEvent(mActivity, "failure", eventMap);
        }
        else if (extraInt == 1)
        {
            UMGameAgent.finishLevel(levelStr);
            UMGameAgent.onEvent(mActivity, "win", eventMap);
        }
        else if(extraInt == 2)
        {
            // An exit through pause is only logged as an event, without failing or finishing the
            // level; other values log nothing.
            UMGameAgent.onEvent(mActivity, "exitbypause", eventMap);
        }
    }

    // A,B测
    public static int GetAbTestConfigType()
    {
        if (mActivity == null) {
            return 0;
        }
        // Returns the config type held in PlayerPrefab.
        return PlayerPrefab.mConfigType;
    }
    public static void SetAbTestConfigType(int type)
    {
        if (mActivity == null) {
            return;
        }
        PlayerPrefab.SetConfigType(type);
    }

    public static void SetAdjustEvent(String eventToken) {
        if (mActivity == null) {
            return;
        }
        // The token comes straight from the caller and is tracked with no parameters.
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }


    /*
     * dp 转 px
     * */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; 10 dp at
        // density 2.625 gives (int)26.75 = 26.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 dp
     * */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px; 100 px at density 2.625 gives (int)(38.10 + 0.5) = 38.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int GetAppVersionCode() {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        PackageManager pm = mActivity.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String GetDeviceID()
    {
        return DeviceID;
    }
    /**
     * 获得内存总的大小, 单位换算后的M
     * @return 内存大小、
     */
    public static int GetMemorySize()
    {
        String totalKb = null;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fr, 8192);
            // The first line of /proc/meminfo, such as "MemTotal: 3882464 kB", splits on
            // whitespace into a label, a kilobyte count and a unit, and index 1 is the count.
            totalKb = reader.readLine().split("\\s+")[1];
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(null != totalKb) {
            // Kilobytes divided twice by 1024 give GiB, rounded up: 3882464 kB is about 3.70,
            // which returns 4. Any read or parse failure leaves totalKb null, which returns 0.
            float totalGib = Float.parseFloat(totalKb) /1024 / 1024 ;
            return (int) Math.ceil(totalGib);
        }
        return 0;
    }

    /**
     * 获得系统未使用的内存大小，单位M
     */
    public static int GetAvaliableMemorySize()
    {
        try {
            ActivityManager am = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // availMem is in bytes, truncated to whole MiB, e.g. 1610612736 gives 1536. Any
            // exception, including an unset mActivity, gives 0.
            return (int) (info.availMem / 1024 / 1024);
        } catch (Exception e) {
            return 0;
        }
    }
}
