package com.brinomex.privates.common.log;

import android.util.Log;

import com.brinomex.privates.common.constants.MTCommonConstants;

import org.json.JSONObject;

/**
 * Writes the SDK's log lines under the common log tag, each prefixed with the caller's tag.
 */
public class MTCommonLog {

    public static void d(String tag, String text) {
        Log.d(MTCommonConstants.getLogTag(), "[" + tag + "] " + text);
    }

    public static void w(String tag, String text) {
        Log.w(MTCommonConstants.getLogTag(), "[" + tag + "] " + text);
    }

    public static void e(String tag, String text) {
        Log.e(MTCommonConstants.getLogTag(), "[" + tag + "] " + text);
    }

    public static String toLogString(JSONObject jsonObject) {
        return String.valueOf(jsonObject);
    }
}
