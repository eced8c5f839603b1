/*
 * Looks up one manifest meta-data entry of the app and returns it as text, with null standing for
 * a missing entry or a failed lookup, which is logged rather than thrown.
 */
package com.brinomex.privates.common.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brinomex.privates.common.log.MTCommonLog;

public class MTGlobal {
    private final static String TAG = "MTGlobal";

    /**
     * The value of the app's manifest meta-data under key, as text, or null when there is none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; a non-text value such as a number
            // is turned into its text by String.valueOf.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable throwable) {
            MTCommonLog.w(TAG, "getMetaData failed " + throwable.getMessage());
            return null;
        }
    }
}
