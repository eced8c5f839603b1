package com.brinomex.privates.common.observer;

import android.content.Context;
import android.os.Bundle;

/**
 * A party on the message bus. dispatchMessage receives each action that isSupport accepts;
 * handleMessage runs on the worker threads named by getThreadName when the observer posts there.
 */
public abstract class MTObserver {

    public String[] getThreadName() {
        return new String[0];
    }

    public abstract void dispatchMessage(Context context, int actionId, Bundle args);

    public void handleMessage(Context context, int actionId, Bundle args) {
    }

    public abstract boolean isSupport(int actionId);
}
