// Stand-in for the Unity engine, which can't be had here: UnitySendMessage, the call that hands a
// message to a Unity object, only logs the object, the method and the argument.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i("UnityPlayer", gameObject + " " + method + " " + arg);
    }
}
