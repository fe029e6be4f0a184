package com.nordavik.app;

import static app.ads2.AdDisplayHelperTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.account.ControlCenterApi;
import app.ads.AppContextHolder;
import app.config.AppConfig;
import app.reporting.AnalyticsClient;
import app.wire.BytesMessage;
import support.ApiException;

import com.nordavik.app.utility.DiskCache;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.LocalServer;
import start.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CameraAppTest {

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    @Test
    public void startUpRunsEachStepAndAppliesTheFetchedEventConfig() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CameraApp);
        assertNotNull(AppContextHolder.getContext());
        assertTrue(((CameraApp) RuntimeEnvironment.getApplication()).isManagerReady());
        assertTrue(logged("event_app_create"));

        await("first launch bookkeeping", () -> AppConfig.getInstance().getInt("version_code") == 5);
        assertTrue(AppConfig.getInstance().getLong("first_launch_time") > 0);
        // the server's events config disables event_any_start
        await("event config applied", () -> !AnalyticsClient.getInstance().isEventEnabled("event_any_start"));
        assertTrue(AnalyticsClient.getInstance().isEventEnabled("event_app_create"));
    }

    @Test
    public void theSignedApiGroupIsCachedAndATamperedSignatureIsRefused() throws Exception {
        await("event config applied", () -> !AnalyticsClient.getInstance().isEventEnabled("event_any_start"));
        LocalServer server = LocalServer.shared();
        LocalServer.Handler navi = server.handler("/navi");
        AtomicInteger calls = new AtomicInteger();
        server.route("/navi", (s, r) -> {
            calls.incrementAndGet();
            return navi.handle(s, r);
        });
        try {
            assertEquals(server.apiUrl("events"), ControlCenterApi.fetchApiGroup("events").toBlocking().first());
            int afterFirst = calls.get();
            assertEquals(server.apiUrl("feedback"), ControlCenterApi.fetchApiGroup("feedback").toBlocking().first());
            assertEquals("a second fetch within 12 h uses the cached answer", afterFirst, calls.get());
        } finally {
            server.route("/navi", navi);
        }

        BytesMessage cached = BytesMessage.parseFrom(DiskCache.getInstance().read("control_center_response"));
        assertNotNull(ControlCenterApi.parseVerifiedResponse(cached));
        cached.signature[cached.signature.length - 1] ^= 1;
        try {
            ControlCenterApi.parseVerifiedResponse(cached);
            fail("a tampered signature was accepted");
        } catch (ApiException expected) {
        }
    }
}
