/*
 * Stand-in for the Heytap push SDK's manager (no registry serves the SDK). It keeps the register
 * id, the paused state and the permission request in the app's SharedPreferences; no push server
 * is reached.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class HeytapPushManager {
    private static Context context;

    public static void init(Context ctx, boolean needLog) {
        context = ctx.getApplicationContext();
    }

    public static boolean isSupportPush(Context ctx) {
        return Arrays.asList("oppo", "oneplus", "realme").contains(Build.MANUFACTURER.toLowerCase());
    }

    /**
     * Makes a register id from the key, secret and package, prefixed "CN_" when the device is set to
     * China; like a real registration it is stored and handed to the callback later, on the main
     * looper.
     */
    public static void register(Context ctx, String appKey, String appSecret, ICallBackResultService callback) {
        String seed = appKey + ":" + appSecret + ":" + ctx.getPackageName();
        String country = ctx.getResources().getConfiguration().getLocales().get(0).getCountry();
        String registerId = ("CN".equals(country) ? "CN_" : "")
            + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        new Handler(Looper.getMainLooper()).post(() -> {
            prefs().edit().putString("register_id", registerId).apply();
            callback.onRegister(0, registerId);
        });
    }

    public static String getRegisterID() {
        return prefs().getString("register_id", null);
    }

    public static void pausePush() {
        prefs().edit().putBoolean("paused", true).apply();
    }

    public static void resumePush() {
        prefs().edit().putBoolean("paused", false).apply();
    }

    public static void requestNotificationPermission() {
        prefs().edit().putBoolean("permission_requested", true).apply();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
    }
}
