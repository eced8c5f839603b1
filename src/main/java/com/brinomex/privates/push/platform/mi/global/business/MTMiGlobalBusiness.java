/*
 * Connects the app to the MiPush SDK in its Global region and reports each outcome to the main
 * process. init resolves the app id and key from the passed Bundle or from manifest metadata,
 * checks device support, registers, and passes any registration id already available to onToken.
 * Status goes out through onNode as message 3022 with platform byte 1. init sets the shared
 * isSupport and region fields: turnOnPush, turnOffPush and clearNotification return at once until
 * isSupport is true, and onToken copies region into the token message. onNotificationMessage
 * separately turns an incoming push message into a NotificationMessage.
 */
package com.brinomex.privates.push.platform.mi.global.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.xiaomi.channel.commonutils.android.Region;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public class MTMiGlobalBusiness {
    private final static String TAG = "MTMiGlobalBusiness";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile MTMiGlobalBusiness instance = null;
    private static final String XIAOMI_GLOBAL_APPID = "XIAOMI_GLOBAL_APPID";
    private static final String XIAOMI_GLOBAL_APPKEY = "XIAOMI_GLOBAL_APPKEY";

    /**
     * False until init passes the support check; any throw inside init sets it back to false,
     * which turns the toggle and clear methods into no-ops.
     */
    private boolean isSupport;
    /**
     * Null until init reaches the supported branch, so a token passed to onToken before that
     * carries a null region.
     */
    private String region;

    public static MTMiGlobalBusiness getInstance() {
        if (instance == null) {
            synchronized (MTMiGlobalBusiness.class) {
                if (instance == null) {
                    instance = new MTMiGlobalBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * A missing id or key only logs and returns, with no onNode report; the support check and
     * registration run only when both are present.
     */
    public void init(Context context, Bundle args) {
        try {
            String xiaomiGlobalAppId = getAppId(context, args);
            if (TextUtils.isEmpty(xiaomiGlobalAppId)) {
                MTCommonLog.e(TAG, "not support xiaomi push, xiaomi appId is empty");
                return;
            }
            String xiaomiGlobalAppKey = getAppKey(context, args);
            if (TextUtils.isEmpty(xiaomiGlobalAppKey)) {
                MTCommonLog.e(TAG, "not support xiaomi push, xiaomi appKey is empty");
                return;
            }
            isSupport = MiPushClient.shouldUseMIUIPush(context);
            if (!isSupport) {
                MTCommonLog.e(TAG, "not support xiaomi push");
                // Unsupported device: reports action 3002 with mCode 0, type 3900 and from 1, and
                // skips registration.
                onNode(context
                    , 3002
                    , 0
                    , 3900
                    , 1);
                return;
            }
            // 支持
            MTCommonLog.d(TAG, "support xiaomi push");
            // The region is set before registerPush is called, and the same name is stored for
            // onToken to copy.
            MiPushClient.setRegion(Region.Global);
            region = "Global";

            MiPushClient.registerPush(context, xiaomiGlobalAppId, xiaomiGlobalAppKey);
            // Reads whatever registration id the SDK holds at this point; an empty one is reported
            // as action 3003 with mCode 1, and init ends without a token.
            String token = MiPushClient.getRegId(context);
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                onNode(context
                    , 3003
                    , 1
                    , 3900
                    , 1);
                return;
            }
            MTCommonLog.d(TAG, "onTokenSuccess:get token is " + token);
            onToken(context, token, 1);
        } catch (Throwable e) {
            // Any failure, including one from the SDK calls, leaves the platform marked
            // unsupported.
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }


    /**
     * A non-empty Bundle value wins; an empty one logs a warning, and manifest metadata is used
     * instead. Either source has its first three characters dropped, so "abc123" yields "123". A
     * value shorter than three characters throws, the catch logs it and null is returned; when the
     * Bundle value causes the throw, the metadata fallback is skipped.
     */
    private String getAppId(Context context, Bundle args) {
        String appId = null;
        try {
            if (args != null && args.containsKey(XIAOMI_GLOBAL_APPID)) {
                String value = args.getString(XIAOMI_GLOBAL_APPID);
                if (TextUtils.isEmpty(value)) {
                    MTCommonLog.w(TAG, "api config : " + XIAOMI_GLOBAL_APPID + " - not empty !");
                } else {
                    appId = value.substring(3);
                }
            }
            if (TextUtils.isEmpty(appId)) {
                String metaData = MTGlobal.getMetaData(context, XIAOMI_GLOBAL_APPID);
                if (!TextUtils.isEmpty(metaData)) {
                    appId = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.e(TAG, " config info error: " + XIAOMI_GLOBAL_APPID + " - " + throwable);
        }
        return appId;
    }

    /**
     * Same lookup and three-character trim as getAppId, applied to the key.
     */
    private String getAppKey(Context context, Bundle args) {
        String appKey = null;
        try {
            if (args != null && args.containsKey(XIAOMI_GLOBAL_APPKEY)) {
                String value = args.getString(XIAOMI_GLOBAL_APPKEY);
                if (TextUtils.isEmpty(value)) {
                    MTCommonLog.w(TAG, "api config : " + XIAOMI_GLOBAL_APPKEY + " - not empty !");
                } else {
                    appKey = value.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                String metaData = MTGlobal.getMetaData(context, XIAOMI_GLOBAL_APPKEY);
                if (!TextUtils.isEmpty(metaData)) {
                    appKey = metaData.substring(3);
                }
            }
        } catch (Throwable throwable) {
            MTCommonLog.e(TAG, " config info error: " + XIAOMI_GLOBAL_APPKEY + " - " + throwable);
        }
        return appKey;
    }

    /**
     * An empty token is dropped without any status report. Otherwise the token and the stored
     * region go to the main process as message 3021, and then action 3008 with type 3901 is
     * reported, tagged with the caller's from value (init passes 1).
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }
        PlatformTokenMessage message = new PlatformTokenMessage()
            .setPlatform((byte) 1)
            .setToken(token)
            .setRegion(region);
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
     * The action argument is stored under "code" and the code argument under "mCode". The given
     * context is used as is, whereas onToken sends with the application context.
     */
    public void onNode(Context context, int action, int code, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 1);
        bundle.putInt("code", action);
        bundle.putInt("mCode", code);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, bundle);
    }


    /**
     * The code argument only picks the log line and becomes the message id forwarded to the main
     * process, so 3002 and 3003 go out under those ids. The method returns silently when the
     * content is empty, has no message id according to NotificationUtil, or lacks an "m_content"
     * object. A missing n_title or n_content becomes an empty string through optString. Parse
     * errors and a null message are caught and logged.
     */
    public void onNotificationMessage(Context context, int code, MiPushMessage miPushMessage) {
        try {
            String extras = miPushMessage.getContent();
            MTCommonLog.d(TAG, "onNotificationMessage:" + miPushMessage.toString());
            if (TextUtils.isEmpty(extras)) {
                return;
            }
            // The content must be a JSON object; anything else throws JSONException, which the
            // catch below handles.
            JSONObject extrasObject = new JSONObject(extras);
            switch (code) {
                case 3002:
                    MTCommonLog.d(TAG, "onNotificationMessageArrived:" + MTCommonLog.toLogString(extrasObject));
                    break;
                case 3003:
                    MTCommonLog.d(TAG, "onNotificationMessageClicked:" + MTCommonLog.toLogString(extrasObject));
                    break;
                default:
                    MTCommonLog.d(TAG, "onNotificationMessage:" + MTCommonLog.toLogString(extrasObject));
            }

            String messageId = NotificationUtil.getMessageId(extrasObject);
            if (TextUtils.isEmpty(messageId)) {
                return;
            }
            JSONObject mContentJson = extrasObject.optJSONObject("m_content");
            if (mContentJson == null) {
                return;
            }
            String title = mContentJson.optString("n_title");
            String content = mContentJson.optString("n_content");
            JSONObject notificationExtrasJson = mContentJson.optJSONObject("n_extras");
            Bundle notificationExtras = NotificationUtil.convertJsonToBundle(notificationExtrasJson);

            NotificationMessage message = new NotificationMessage()
                .setMessageId(messageId)
                .setPlatform((byte) 1)
                .setPlatformMessageId(miPushMessage.getMessageId())
                .setNotificationId(miPushMessage.getNotifyId())
                .setTitle(title)
                .setContent(content)
                .setExtras(notificationExtras);

            Bundle bundle = new Bundle();
            bundle.putParcelable("message", message);
            MTPushPrivatesApi.init(context);
            // The caller's code is the message id here, unlike onToken's fixed 3021.
            MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), code, bundle);
        } catch (Throwable throwable) {
            MTCommonLog.w(TAG, "onNotificationMessage failed " + throwable.getMessage());
        }
    }

    /**
     * SDK 开启推送
     */
    public void turnOnPush(Context context) {
        // Does nothing unless init set isSupport; after resumePush it reports action 3101, type
        // 3902, from 0.
        try {
            if (!isSupport) return;
            MiPushClient.resumePush(context, null);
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
     */
    public void turnOffPush(Context context) {
        // Same gating as turnOnPush; after pausePush it reports action 3102, type 3903.
        try {
            if (!isSupport) return;
            MiPushClient.pausePush(context, null);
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
     * 清除设备的通知栏
     *
     * @param context Context
     * @param args    内容包含通知id
     */
    public void clearNotification(Context context, Bundle args) {
        try {
            if (!isSupport) return;
            // A missing key yields 0 from getInt; a null args throws, and the throw is only
            // logged.
            int notificationId = args.getInt("notification_id");
            //清除推送通知
            MiPushClient.clearNotification(context, notificationId);
        } catch (Throwable throwable) {
            MTCommonLog.w(TAG, "clearNotification failed " + throwable.getMessage());
        }

    }
}
