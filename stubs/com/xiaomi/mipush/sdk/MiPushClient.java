/*
 * Stand-in for the MiPush SDK's client (no registry serves the SDK). It keeps the registration
 * and the paused state in the app's SharedPreferences; no push server is reached.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.channel.commonutils.android.Region;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiPushClient {
    private static Region region;

    public static boolean shouldUseMIUIPush(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void setRegion(Region newRegion) {
        region = newRegion;
    }

    /**
     * Stores a registration id made from the app id, key, region and package; an app id that is
     * not all digits is refused and nothing is stored.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        if (appId == null || !appId.matches("\\d+") || appKey == null) {
            return;
        }
        String seed = appId + ":" + appKey + ":" + region + ":" + context.getPackageName();
        String regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        prefs(context).edit().putString("reg_id", regId).apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
    }

    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }
}
