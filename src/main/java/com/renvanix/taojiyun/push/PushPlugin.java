package com.renvanix.taojiyun.push;

import android.os.Handler;

import com.renvanix.taojiyun.TempData;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

public class PushPlugin implements EventChannel.StreamHandler {

    static EventChannel channel ;

    public static String CHANNEL = "com.renvanix.taojiyun/push";

    public static void  registerWith(FlutterEngine flutterEngine){
        // This name must match the Dart side's EventChannel name, or no events arrive.
        channel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),CHANNEL);
        channel.setStreamHandler(new PushPlugin());
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        // After a short delay, deliver any pending push payload once and clear it
        // The handler binds to the looper of the thread calling onListen, so the delayed send runs
        // on that same thread.
        new Handler().postDelayed(() -> {
            if(!TempData.pushData.isEmpty()){
                eventSink.success(TempData.pushData);
                // Clearing stops a later listen from sending the same payload again.
                TempData.pushData = "";
            }
        },1000);
    }

    @Override
    public void onCancel(Object arguments) {

    }
}
