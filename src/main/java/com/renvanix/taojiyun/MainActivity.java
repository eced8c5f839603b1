/*
 * Starts the push SDK when the Flutter activity is created, registers the push channel plugin with
 * the engine, and keeps a clicked notification's extras for the Dart side to pick up.
 */
package com.renvanix.taojiyun;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.renvanix.taojiyun.push.PushPlugin;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {
    /**
     * Puts a clicked notification's extras, as JSON, in TempData until Dart listens on PushPlugin.
     * Static, so that a recreated activity neither registers a second one nor is held by the bus.
     */
    private static final MTObserver PUSH_DATA_OBSERVER = new MTObserver() {
        @Override
        public void dispatchMessage(Context context, int actionId, Bundle args) {
            // The message is read from the "message" key of the bus arguments, and each extra is
            // taken with getString, so the extras are expected to hold text values.
            NotificationMessage message = args.getParcelable("message");
            Bundle extras = message.getExtras();
            Map<String, String> json = new HashMap<>();
            for (String key : extras.keySet()) {
                json.put(key, extras.getString(key));
            }
            // For extras page=order the stored text is {"page":"order"}; a later click overwrites
            // one not yet handed on.
            TempData.pushData = new JSONObject(json).toString();
        }

        @Override
        public boolean isSupport(int actionId) {
            // Only action 3003 reaches dispatchMessage; token and status actions pass this
            // observer by.
            return actionId == 3003;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MTCommonPrivatesApi.registerObserver(PUSH_DATA_OBSERVER);
        MTPushPrivatesApi.init(this);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        PushPlugin.registerWith(flutterEngine);
    }
}
