package com.gallatia.space.blast.puzzle.pop;

import android.content.Context;
import android.content.SharedPreferences;

/** The player's saved settings: the A/B test group, kept in the app's SharedPreferences. */
public class PlayerPrefab {
    public static int mConfigType = 0;

    private static SharedPreferences mPrefs;

    public static void Load(Context context) {
        mPrefs = context.getSharedPreferences("PlayerPrefab", Context.MODE_PRIVATE);
        mConfigType = mPrefs.getInt("ConfigType", 0);
    }

    public static void SetConfigType(int type) {
        mConfigType = type;
        mPrefs.edit().putInt("ConfigType", type).apply();
    }
}
