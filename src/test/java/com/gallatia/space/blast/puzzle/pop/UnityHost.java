package com.gallatia.space.blast.puzzle.pop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * The start example: plays the part of the game's Unity scripts. Under Robolectric it starts
 * MainActivity, then makes each ';'-separated call of the system property "calls"
 * ("Method arg arg") to AdSDK by name, as Unity does, and prints what it returns:
 * mvn -q test -Dtest=UnityHost -Dcalls="LoadAds;ShowBanner;PlayVideo revive;GetCountry"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            for (Method method : AdSDK.class.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (!method.getName().equals(words[0]) || types.length != words.length - 1) {
                    continue;
                }
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                System.out.println(call.trim() + " -> " + method.invoke(null, args));
            }
        }
    }
}
