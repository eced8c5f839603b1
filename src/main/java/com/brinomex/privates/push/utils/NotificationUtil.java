package com.brinomex.privates.push.utils;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

public class NotificationUtil {
    /**
     * The top-level key of a push content that holds the SDK's message id.
     */
    private static final String KEY_MESSAGE_ID = "msg_id";

    public static String getMessageId(JSONObject content) {
        return content.optString(KEY_MESSAGE_ID);
    }

    /**
     * Each key of the object with its value as text; an empty Bundle for null.
     */
    public static Bundle convertJsonToBundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        if (jsonObject == null) {
            return bundle;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, jsonObject.optString(key));
        }
        return bundle;
    }
}
