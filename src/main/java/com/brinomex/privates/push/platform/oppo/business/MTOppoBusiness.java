/*
 * Connects the app to the Heytap push SDK and reports each outcome to the main process with
 * platform byte 4. init resolves the app id, key and secret from the passed Bundle or from
 * manifest metadata, initialises the SDK, checks support, registers with an MTOppoCallback, and
 * forwards any register id already available to onToken. The isSupport field set by init gates
 * turnOnPush, turnOffPush and requestNotificationPermission. onToken derives the region from the
 * token text instead of reading a stored field.
 */
package com.brinomex.privates.push.platform.oppo.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallback;
import com.heytap.msp.push.HeytapPushManager;

public class MTOppoBusiness {
    private final static String TAG = "MTOppoBusiness";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile MTOppoBusiness instance = null;

    private static final String OPPO_APPKEY = "OPPO_APPKEY";
    private static final String OPPO_APPSECRET = "OPPO_APPSECRET";
    private static final String OPPO_APPID = "OPPO_APPID";
    /**
     * False until init passes the support check, and reset to false if init throws.
     */
    private boolean isSupport;

    public static MTOppoBusiness getInstance() {
        if (instance == null) {
            synchronized (MTOppoBusiness.class) {
                if (instance == null) {
                    instance = new MTOppoBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * The three credentials are checked in the order id, key, secret, and the first empty one ends
     * init with only a log line. The id is only checked for presence; register receives just the
     * key and the secret.
     */
    public void init(Context context, Bundle args) {
        try {
            String appId = getAppId(context, args);
            if (TextUtils.isEmpty(appId)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appId is empty");
                return;
            }
            String appKey = getAppKey(context, args);
            if (TextUtils.isEmpty(appKey)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appKey is empty");
                return;
            }
            String appSecret = getAppSecret(context, args);
            if (TextUtils.isEmpty(appSecret)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appSecret is empty");
                return;
            }
            HeytapPushManager.init(context, true);
            isSupport = HeytapPushManager.isSupportPush(context);
            // 不支持
            if (!isSupport) {
                MTCommonLog.d(TAG, "not support oppo push");
                // Unsupported device: reports action 3002 with mCode 0, type 3900 and from 1, and
                // stops before registering.
                onNode(context
                    , 3002
                    , 0
                    , 3900
                    , 1);
                return;
            }
            // 支持
            MTCommonLog.d(TAG, "support oppo push");
            // The callback gets the context passed to init; the register id is read right after
            // register returns.
            HeytapPushManager.register(context, appKey, appSecret, new MTOppoCallback(context));
            String token = HeytapPushManager.getRegisterID();
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                // An empty id is reported as action 3003 with mCode 0, where MTMiGlobalBusiness
                // sends mCode 1 for the same case.
                onNode(context
                    , 3003
                    , 0
                    , 3900
                    , 1);
                return;
            }
            MTCommonLog.d(TAG, "onTokenSuccess:get token is " + token);
            onToken(context, token, 1);
        } catch (Throwable e) {
            // Any throw marks the platform unsupported, so the toggle and permission methods
            // return early.
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }

    /**
     * The Bundle value is tried first, and manifest metadata is used if that value is empty or
     * missing. The first three characters are dropped from either, so "abc789" yields "789". A
     * value shorter than three characters throws; the catch logs it and returns null, without
     * trying metadata when the Bundle value caused the throw.
     */
    private String getAppId(Context context, Bundle args) {
        String appId = null;
        try {
            if (args != null && args.containsKey(OPPO_APPID)) {
                String value = args.getString(OPPO_APPID);
                if (TextUtils.isEmpty(value)) {
                    MTCommonLog.w(TAG, "api config : " + OPPO_APPID + " - not empty !");
                } else {
                    appId = value.substring(3);
                }
            }
            if (TextUtils.isEmpty(appId)) {
                String metaData = MTGlobal.getMetaData(context, OPPO_APPID);
                if (!TextUtils.isEmpty(metaData)) {
                    appId = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.e(TAG, " config info error: " + OPPO_APPID + " - " + throwable);
        }
        return appId;
    }

    /**
     * Same lookup and three-character trim as getAppId.
     */
    private String getAppKey(Context context, Bundle args) {
        String appKey = null;
        try {
            if (args != null && args.containsKey(OPPO_APPKEY)) {
                String value = args.getString(OPPO_APPKEY);
                if (TextUtils.isEmpty(value)) {
                    MTCommonLog.w(TAG, "api config : " + OPPO_APPKEY + " - not empty !");
                } else {
                    appKey = value.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                String metaData = MTGlobal.getMetaData(context, OPPO_APPKEY);
                if (!TextUtils.isEmpty(metaData)) {
                    appKey = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.e(TAG, " config info error: " + OPPO_APPKEY + " - " + throwable);
        }
        return appKey;
    }

    /**
     * Same lookup and trim as getAppId, applied to the secret.
     */
    private String getAppSecret(Context context, Bundle args) {
        String appSecret = null;
        try {
            if (args != null && args.containsKey(OPPO_APPSECRET)) {
                String value = args.getString(OPPO_APPSECRET);
                if (TextUtils.isEmpty(value)) {
                    MTCommonLog.w(TAG, "api config : " + OPPO_APPSECRET + " - not empty !");
                } else {
                    appSecret = value.substring(3);
                }
            }
            if (TextUtils.isEmpty(appSecret)) {
                String metaData = MTGlobal.getMetaData(context, OPPO_APPSECRET);
                if (!TextUtils.isEmpty(metaData)) {
                    appSecret = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.e(TAG, " config info error: " + OPPO_APPSECRET + " - " + throwable);
        }
        return appSecret;
    }

    /**
     * An empty token is dropped with no report. Otherwise the token and its derived region go out
     * as message 3021, and then action 3008 with type 3901 is reported with the caller's from
     * value.
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }
        String region = getRegion(token);
        PlatformTokenMessage message = new PlatformTokenMessage()
            .setPlatform((byte) 4)
            .setRegion(region)
            .setToken(token);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, bundle);
        onNode(context, 3008
            , 0
            , 3901
            , from);
    }

    /**
     * Matches "CN_" anywhere in the token, not just at the start: "CN_abc" and "xCN_abc" both give
     * "CN", "abc" gives "GLOBAL", and an empty token gives null.
     */
    private String getRegion(String token) {
        try {
            String region = null;
            if (!TextUtils.isEmpty(token)) {
                if (token.contains("CN_")) {
                    region = "CN";
                } else {
                    region = "GLOBAL";
                }
            }
            return region;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The action argument goes under "code" and the code argument under "mCode", with platform
     * byte 4 fixed.
     */
    public void onNode(Context context, int action, int code, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 4);
        bundle.putInt("code", action);
        bundle.putInt("mCode", code);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, bundle);
    }

    /**
     * SDK 开启推送
     *
     * @param context Context
     */
    public void turnOnPush(Context context) {
        // No-op until init sets isSupport; after resumePush it reports action 3101, type 3902,
        // from 0.
        try {
            if (!isSupport) return;
            HeytapPushManager.resumePush();
            onNode(context
                , 3101
                , 0
                , 3902
                , 0);
        } catch (Throwable throwable) {
            MTCommonLog.w(TAG, "turnOnPush failed " + throwable.getMessage());
        }
    }

    /**
     * SDK 关闭推送
     *
     * @param context Context
     */
    public void turnOffPush(Context context) {
        // Same gating; after pausePush it reports action 3102, type 3903.
        try {
            if (!isSupport) return;
            HeytapPushManager.pausePush();
            onNode(context
                , 3102
                , 0
                , 3903
                , 0);
        } catch (Throwable throwable) {
            MTCommonLog.w(TAG, "turnOffPush failed " + throwable.getMessage());
        }
    }

    /**
     * 申请通知栏权限
     */
    public void requestNotificationPermission(Context context) {
        // Unlike turnOnPush and turnOffPush, this has no try block, so an SDK exception reaches
        // the caller, and it reports nothing through onNode.
        if (!isSupport) return;
        HeytapPushManager.requestNotificationPermission();
    }

}
