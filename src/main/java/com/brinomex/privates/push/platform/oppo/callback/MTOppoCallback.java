/*
 * Turns the push SDK's register result into a token for MTOppoBusiness, or into a warning log when
 * registration fails.
 */
package com.brinomex.privates.push.platform.oppo.callback;

import android.content.Context;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Receives the Heytap SDK's register result; code 0 hands the register id on as the token.
 */
public class MTOppoCallback implements ICallBackResultService {
    private final static String TAG = "MTOppoCallback";
    /**
     * Kept from construction because onRegister receives no context of its own but onToken needs
     * one.
     */
    private final Context context;

    public MTOppoCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onRegister(int code, String registerId) {
        if (code == 0) {
            MTOppoBusiness.getInstance().onToken(context, registerId, 0);
        } else {
            // Any non-zero code is only logged; no token is passed on.
            MTCommonLog.w(TAG, "onRegister failed, code:" + code);
        }
    }
}
