package com.brinomex.privates.push;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.api.PlatformTokenMessage;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands on the bus as the main process and records what reaches it for the given actions.
 */
public class BusRecorder extends MTObserver {
    public final List<Integer> actions = new CopyOnWriteArrayList<>();
    public final List<Bundle> args = new CopyOnWriteArrayList<>();
    private final List<Integer> supported;

    public BusRecorder(Integer... actionIds) {
        supported = Arrays.asList(actionIds);
        MTCommonPrivatesApi.registerObserver(this);
    }

    /**
     * Runs what is queued on every looper, the bus's worker threads and the main one.
     */
    public static void flush() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    /**
     * The "code" of each status report (3022) of that platform, in order.
     */
    public List<Integer> statusCodes(int platform) {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i) == 3022 && args.get(i).getByte("platform") == platform) {
                codes.add(args.get(i).getInt("code"));
            }
        }
        return codes;
    }

    /**
     * Each token message (3021) of that platform, in order.
     */
    public List<PlatformTokenMessage> tokens(int platform) {
        List<PlatformTokenMessage> tokens = new ArrayList<>();
        for (int i = 0; i < actions.size(); i++) {
            PlatformTokenMessage token = actions.get(i) == 3021 ? args.get(i).getParcelable("message") : null;
            if (token != null && token.getPlatform() == platform) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    public void clear() {
        actions.clear();
        args.clear();
    }

    @Override
    public void dispatchMessage(Context context, int actionId, Bundle bundle) {
        // Crosses a Parcel, as it would between processes.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        parcel.setDataPosition(0);
        actions.add(actionId);
        args.add(parcel.readBundle(getClass().getClassLoader()));
        parcel.recycle();
    }

    @Override
    public boolean isSupport(int actionId) {
        return supported.contains(actionId);
    }
}
