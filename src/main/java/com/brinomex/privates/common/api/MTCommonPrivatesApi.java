package com.brinomex.privates.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.brinomex.privates.common.observer.MTObserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message bus between the platform parts and the main process.
 */
public class MTCommonPrivatesApi {
    private static final CopyOnWriteArrayList<MTObserver> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    /**
     * An observer already registered is not added again, so it gets each action once.
     */
    public static void registerObserver(MTObserver observer) {
        OBSERVERS.addIfAbsent(observer);
    }

    /**
     * Hands the action to each registered observer that supports it.
     */
    public static void sendMessageToMainProcess(Context context, int actionId, Bundle args) {
        for (MTObserver observer : OBSERVERS) {
            if (observer.isSupport(actionId)) {
                observer.dispatchMessage(context, actionId, args);
            }
        }
    }

    /**
     * Runs handleMessage of each observer that names threadName and supports the action, on the
     * one HandlerThread of that name.
     */
    public static void sendMessage(Context context, String threadName, int actionId, Bundle args) {
        Handler handler = getHandler(threadName);
        for (MTObserver observer : OBSERVERS) {
            if (observer.isSupport(actionId) && Arrays.asList(observer.getThreadName()).contains(threadName)) {
                handler.post(() -> observer.handleMessage(context, actionId, args));
            }
        }
    }

    private static synchronized Handler getHandler(String threadName) {
        Handler handler = HANDLERS.get(threadName);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(threadName);
            thread.start();
            handler = new Handler(thread.getLooper());
            HANDLERS.put(threadName, handler);
        }
        return handler;
    }
}
