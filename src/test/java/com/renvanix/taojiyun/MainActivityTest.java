/*
 * Checks the whole path on one app start: the start yields one token, and a clicked notification's
 * extras reach a Dart listener on the push channel after one second and only once.
 */
package com.renvanix.taojiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinomex.privates.push.BusRecorder;
import com.brinomex.privates.push.platform.mi.global.business.MTMiGlobalBusiness;
import com.renvanix.taojiyun.push.PushPlugin;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startGivesATokenAndAClickedPayloadReachesDartOnce() {
        ShadowBuild.setManufacturer("Xiaomi");
        BusRecorder bus = new BusRecorder(3021);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusRecorder.flush();
        // One start gives exactly one platform-1 token.
        assertEquals(1, bus.tokens(1).size());

        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"msg_id\":\"m1\",\"m_content\":{\"n_extras\":{\"page\":\"order\"}}}");
        MTMiGlobalBusiness.getInstance().onNotificationMessage(activity, 3003, message);

        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        List<Object> events = new ArrayList<>();
        messenger.listen(PushPlugin.CHANNEL, null, events::add);
        // The payload must wait: nothing arrives in the first 999 ms, and the next millisecond
        // delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The extras page=order arrive as the JSON text {"page":"order"}.
        assertEquals(Collections.singletonList("{\"page\":\"order\"}"), events);

        // A second listener given two more seconds gets nothing, so the payload is delivered once
        // and not kept for a repeat.
        messenger.listen(PushPlugin.CHANNEL, null, events::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, events.size());
    }
}
