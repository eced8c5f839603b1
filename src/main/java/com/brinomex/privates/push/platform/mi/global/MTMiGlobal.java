/*
 * Routes push-platform actions for the MiPush Global SDK onto a worker thread named from the
 * common log tag plus "PLATFORM". dispatchMessage posts each action under that thread name, which
 * is the same name getThreadName reports. handleMessage then passes ids 3101 to 3104 to the shared
 * MTMiGlobalBusiness instance and ignores any other id.
 */
package com.brinomex.privates.push.platform.mi.global;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.mi.global.business.MTMiGlobalBusiness;

public class MTMiGlobal extends MTObserver {
    private static final String THREAD_PLATFORM = MTCommonConstants.getLogTag() + "PLATFORM";

    @Override
    public String[] getThreadName() {
        return new String[]{THREAD_PLATFORM};
    }

    @Override
    public void dispatchMessage(Context context, int actionId, Bundle args) {
        // Only hands the action to MTCommonPrivatesApi; the business call happens later, in
        // handleMessage.
        MTCommonPrivatesApi.sendMessage(context, THREAD_PLATFORM, actionId, args);
    }

    @Override
    public void handleMessage(Context context, int actionId, Bundle args) {
        switch (actionId) {
            case 3101:
                MTMiGlobalBusiness.getInstance().init(context, args);
                break;
            case 3102:
                MTMiGlobalBusiness.getInstance().turnOnPush(context);
                break;
            case 3103:
                MTMiGlobalBusiness.getInstance().turnOffPush(context);
                break;
            case 3104:
                MTMiGlobalBusiness.getInstance().clearNotification(context, args);
                break;
            default:
                break;
        }
    }

    /**
     * Must list the same ids as the switch in handleMessage; an id handled there but missing here
     * is reported as unsupported.
     */
    @Override
    public boolean isSupport(int actionId) {
        switch (actionId) {
            case 3101:
            case 3102:
            case 3103:
            case 3104:
                return true;
            default:
                return false;
        }
    }
}
