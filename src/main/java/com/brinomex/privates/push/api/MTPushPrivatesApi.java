package com.brinomex.privates.push.api;

import android.content.Context;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.push.platform.mi.global.MTMiGlobal;

public class MTPushPrivatesApi {
    private static boolean initialized;

    /**
     * The first call registers the platform observer with the bus and starts its init (action
     * 3101, credentials from manifest meta-data); later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        MTCommonPrivatesApi.registerObserver(new MTMiGlobal());
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3101, null);
    }
}
