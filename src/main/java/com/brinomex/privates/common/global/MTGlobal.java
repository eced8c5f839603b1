package com.brinomex.privates.common.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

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
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (Throwable throwable) {
            MTCommonLog.w(TAG, "getMetaData failed " + throwable.getMessage());
            return null;
        }
    }
}
