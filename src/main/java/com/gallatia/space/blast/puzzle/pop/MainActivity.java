/*
 * Shows a stretched splash image, then fills the static state that AdSDK reads: this activity, the
 * device's Android ID, and the saved A/B group through PlayerPrefab.Load. All of this happens
 * before AdSDK is built. Unity later calls back to hide the splash and to buy coins, and the
 * purchase result goes to the ProcessCtrl object.
 */
package com.gallatia.space.blast.puzzle.pop;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import appstore.AppStore;

public class MainActivity extends Activity {
    private ImageView mSplashImageView;
    private String mIapJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashImageView = new ImageView(this);
        mSplashImageView.setImageResource(R.drawable.splash);
        mSplashImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(mSplashImageView);

        AdSDK.mActivity = this;
        AdSDK.DeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Must run before any PlayerPrefab.SetConfigType call, because the preferences field is
        // null until Load sets it.
        PlayerPrefab.Load(this);
        // Registers the ad listener that reports shown ads and rewards to Unity.
        new AdSDK();
    }

    public void HideSplashImageView() {
        mSplashImageView.setVisibility(View.GONE);
    }

    public void onBuyCoin(String p) {
        String json = AppStore.purchase(p);
        // Null means unpaid, and mIapJson then keeps its last value, which is "" before any paid
        // purchase.
        if (json == null) {
            UnityPlayer.UnitySendMessage("ProcessCtrl", "OnBuyCoinFail", p);
            return;
        }
        mIapJson = json;
        UnityPlayer.UnitySendMessage("ProcessCtrl", "OnBuyCoinSuccess", p);
    }

    public String getIapJson() {
        return mIapJson;
    }
}
