/*
 * Runnable demo of the app start on a MiPush device: it prints the token and status codes the
 * start produces, feeds one clicked notification to the business object and prints what the Dart
 * side then receives on the push channel.
 */
package com.renvanix.taojiyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinomex.privates.push.BusRecorder;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.mi.global.business.MTMiGlobalBusiness;
import com.renvanix.taojiyun.push.PushPlugin;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/**
 * Starts the app on a Xiaomi device and prints what it does: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        ShadowBuild.setManufacturer("Xiaomi");
        // Made before the activity, so the reports from its init are recorded.
        BusRecorder bus = new BusRecorder(3003, 3021, 3022);
        // setup() runs onCreate, which registers the click observer and starts the SDK.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusRecorder.flush();
        for (PlatformTokenMessage token : bus.tokens(1)) {
            System.out.println("token: platform " + token.getPlatform() + ", region " + token.getRegion()
                + ", " + token.getToken());
        }
        System.out.println("status codes: " + bus.statusCodes(1));

        // The MiPush SDK reports a clicked notification.
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"msg_id\":\"1001\",\"m_content\":{\"n_title\":\"Order\","
            + "\"n_content\":\"Your order has shipped\",\"n_extras\":{\"page\":\"order\",\"id\":\"42\"}}}");
        // The activity serves as context; the click observer stores the extras as JSON text for
        // the plugin.
        MTMiGlobalBusiness.getInstance().onNotificationMessage(activity, 3003, message);
        System.out.println("clicked: " + bus.actions.contains(3003));

        // The Dart side listens on the push channel.
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
            .listen(PushPlugin.CHANNEL, null, event -> System.out.println("Dart received: " + event));
        // One second is enough: the payload is expected to arrive after exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
