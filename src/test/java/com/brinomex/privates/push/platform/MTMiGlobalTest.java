/*
 * Robolectric tests of the MiPush platform observer, driven through the bus: each test sends
 * actions with send, or feeds a clicked message straight to the business object, and checks what
 * the BusRecorder saw and what the SDK left in its "mipush" preferences.
 */
package com.brinomex.privates.push.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.push.BusRecorder;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.mi.global.business.MTMiGlobalBusiness;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTMiGlobalTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sdk = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    private BusRecorder bus;

    @Before
    public void setUp() {
        // The manufacturer is set before init; the recorder is made only after the flush, so
        // nothing init reported here shows up in bus.actions.
        ShadowBuild.setManufacturer("Xiaomi");
        MTPushPrivatesApi.init(context);
        BusRecorder.flush();
        bus = new BusRecorder(3003, 3021, 3022);
    }

    /**
     * sendMessageToMainProcess only calls the observers; the flush then runs whatever they posted
     * to worker threads or the main looper, so assertions see every report.
     */
    private void send(int actionId, Bundle args) {
        MTCommonPrivatesApi.sendMessageToMainProcess(context, actionId, args);
        BusRecorder.flush();
    }

    private static Bundle credentials(String appId, String appKey) {
        Bundle args = new Bundle();
        args.putString("XIAOMI_GLOBAL_APPID", appId);
        args.putString("XIAOMI_GLOBAL_APPKEY", appKey);
        return args;
    }

    /**
     * Goes straight to the business object with action 3003; the message id "mi-1" and notify id 5
     * are what the click test expects back as platform message id and notification id.
     */
    private void click(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        message.setMessageId("mi-1");
        message.setNotifyId(5);
        MTMiGlobalBusiness.getInstance().onNotificationMessage(context, 3003, message);
    }

    @Test
    public void initOnXiaomiReportsTokenThenStatus() {
        send(3101, null);

        // Exactly one token (3021) and then one status (3022) are expected, with the token equal
        // to the SDK's own registration id and region "Global".
        assertEquals(Arrays.asList(3021, 3022), bus.actions);
        PlatformTokenMessage token = bus.tokens(1).get(0);
        assertEquals("Global", token.getRegion());
        assertNotNull(token.getToken());
        assertEquals(MiPushClient.getRegId(context), token.getToken());
        assertEquals(Collections.singletonList(3008), bus.statusCodes(1));
    }

    @Test
    public void initOnOtherMakerReportsUnsupportedAndTogglesStayOff() {
        ShadowBuild.setManufacturer("Google");
        send(3101, null);
        // A later 3103 on this device must not reach the SDK, so no "paused" key is written.
        send(3103, null);

        assertEquals(Collections.singletonList(3002), bus.statusCodes(1));
        assertTrue(bus.tokens(1).isEmpty());
        assertFalse(sdk.contains("paused"));
    }

    @Test
    public void turnOffAndOnPauseTheSdkAndReport() {
        send(3101, null);
        // Dropping init's reports leaves only the two toggles' status codes, expected as 3102 then
        // 3101.
        bus.clear();

        send(3103, null);
        assertTrue(sdk.getBoolean("paused", false));
        send(3102, null);
        // The default true makes this fail if the key was never written, not only if it is still
        // true.
        assertFalse(sdk.getBoolean("paused", true));
        assertEquals(Arrays.asList(3102, 3101), bus.statusCodes(1));
    }

    @Test
    public void clearCancelsThatNotification() {
        send(3101, null);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = new Notification.Builder(context, "push")
            .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        manager.notify(7, notification);
        manager.notify(8, notification);

        Bundle args = new Bundle();
        args.putInt("notification_id", 7);
        send(3104, args);

        // Of notifications 7 and 8, only 8 may remain after 3104 names 7.
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(8));
    }

    @Test
    public void clickedNotificationReachesTheBus() {
        click("{\"msg_id\":\"m1\",\"m_content\":{\"n_title\":\"T\",\"n_content\":\"C\","
            + "\"n_extras\":{\"page\":\"order\",\"id\":42}}}");

        // In this content msg_id gives the message id, n_title and n_content give title and
        // content, and n_extras becomes the extras, where the number 42 comes back as the text
        // "42".
        assertEquals(Collections.singletonList(3003), bus.actions);
        NotificationMessage message = bus.args.get(0).getParcelable("message");
        assertEquals("m1", message.getMessageId());
        assertEquals("mi-1", message.getPlatformMessageId());
        assertEquals(5, message.getNotificationId());
        assertEquals("T", message.getTitle());
        assertEquals("C", message.getContent());
        assertEquals("order", message.getExtras().getString("page"));
        assertEquals("42", message.getExtras().getString("id"));
    }

    @Test
    public void credentialsDropThreeCharactersAndEmptyOnesFallBackToMetaData() {
        // The manifest holds "MI-" and these "xyz" before the same id and key.
        send(3101, credentials("", ""));
        // Clearing the SDK's preferences keeps the second init from starting on what the first one
        // stored.
        sdk.edit().clear().commit();
        send(3101, credentials("xyz2882303761517000001", "xyz5421234567001"));

        List<PlatformTokenMessage> tokens = bus.tokens(1);
        assertEquals(2, tokens.size());
        // Both routes must yield the same token, one per init.
        assertEquals(tokens.get(0).getToken(), tokens.get(1).getToken());
    }

    @Test
    public void missingCredentialSendsNoReport() {
        // Too short to trim: the lookup fails without falling back to the manifest.
        send(3101, credentials("ab", "xyz5421234567001"));

        // Neither a token nor a status is expected.
        assertTrue(bus.actions.isEmpty());
    }

    @Test
    public void contentWithoutMessageIdOrMContentOrNotJsonSendsNothing() {
        click("{\"m_content\":{\"n_title\":\"T\"}}");
        click("{\"msg_id\":\"m1\"}");
        click("not json");

        // Contents lacking msg_id, lacking m_content, or not JSON at all each reach nobody.
        assertTrue(bus.actions.isEmpty());
    }
}
