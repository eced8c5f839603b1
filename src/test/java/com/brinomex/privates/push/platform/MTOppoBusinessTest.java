/*
 * Robolectric tests that call MTOppoBusiness directly rather than through the bus, with the push
 * SDK keeping its state in "heytap_push" preferences, and check the platform-4 tokens and status
 * codes the recorder collects.
 */
package com.brinomex.privates.push.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.brinomex.privates.push.BusRecorder;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;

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
public class MTOppoBusinessTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sdk = context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
    private final MTOppoBusiness oppo = MTOppoBusiness.getInstance();
    private BusRecorder bus;

    @Before
    public void setUp() {
        ShadowBuild.setManufacturer("OPPO");
        // The recorder comes before any init, so each test sees everything its own inits report.
        bus = new BusRecorder(3021, 3022);
    }

    /**
     * Only the app id varies; key and secret are fixed. The flush is needed because the register
     * id is posted to the main looper rather than handed back at once.
     */
    private void init(String appId) {
        Bundle args = new Bundle();
        args.putString("OPPO_APPID", appId);
        args.putString("OPPO_APPKEY", "xyzkey");
        args.putString("OPPO_APPSECRET", "xyzsecret");
        oppo.init(context, args);
        BusRecorder.flush();
    }

    @Test
    public void initOnOppoGivesTheTokenThroughTheCallback() {
        init("xyz30001");

        // The first register id arrives later, through MTOppoCallback.
        assertEquals(Arrays.asList(3003, 3008), bus.statusCodes(4));
        // Besides the status codes 3003 then 3008, exactly one token is expected, region GLOBAL,
        // without the "CN_" prefix under the default locale.
        List<PlatformTokenMessage> tokens = bus.tokens(4);
        assertEquals(1, tokens.size());
        assertEquals("GLOBAL", tokens.get(0).getRegion());
        assertFalse(tokens.get(0).getToken().contains("CN_"));

        bus.clear();
        // Clearing the preferences drops the stored register id, so the second init starts afresh
        // under the China locale, whose id gets the "CN_" prefix and region CN.
        sdk.edit().clear().commit();
        RuntimeEnvironment.setQualifiers("zh-rCN");
        init("xyz30001");
        assertTrue(bus.tokens(4).get(0).getToken().startsWith("CN_"));
        assertEquals("CN", bus.tokens(4).get(0).getRegion());
    }

    @Test
    public void togglesAndPermissionWorkOnlyAfterASupportedInit() {
        ShadowBuild.setManufacturer("Google");
        init("xyz30001");
        oppo.turnOffPush(context);
        oppo.requestNotificationPermission(context);
        BusRecorder.flush();
        // On an unsupported manufacturer init reports only 3002, and neither toggle nor the
        // permission request writes to the SDK preferences.
        assertEquals(Collections.singletonList(3002), bus.statusCodes(4));
        assertTrue(bus.tokens(4).isEmpty());
        assertFalse(sdk.contains("paused") || sdk.contains("permission_requested"));

        ShadowBuild.setManufacturer("OPPO");
        init("xyz30001");
        bus.clear();
        oppo.turnOffPush(context);
        assertTrue(sdk.getBoolean("paused", false));
        oppo.turnOnPush(context);
        assertFalse(sdk.getBoolean("paused", true));
        oppo.requestNotificationPermission(context);
        assertTrue(sdk.getBoolean("permission_requested", false));
        BusRecorder.flush();
        // Only two status codes come after the clear, 3102 then 3101; the permission request adds
        // none.
        assertEquals(Arrays.asList(3102, 3101), bus.statusCodes(4));
    }

    @Test
    public void missingOrTooShortCredentialSendsNoReport() {
        init("");
        init("ab");

        // An empty app id and a two-character one both end with nothing recorded.
        assertTrue(bus.actions.isEmpty());
    }
}
