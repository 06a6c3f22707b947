package com.zalretor.monkey_speed.monkeyspeed;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void launcherLoadsConfigThenOpensMain() throws Exception {
        // Clearing the model that freshInstall parsed ensures the values checked below come from
        // the launcher's own download.
        AppConfigModel.Instance = null;
        HttpServer server = ConfigServer.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = AppStart.awaitNextActivity(splash);
            assertNotNull(next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            assertEquals("f1", AppConfigModel.Instance.getFREESELECTLINEID());
            assertEquals(2, AppConfigModel.Instance.getVIPVPNLINE().size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void launcherWithoutConfigShowsNetworkDialog() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No server is running in this test, so the config load fails and the launcher answers
        // with the network dialog.
        await(() -> latestAlert() != null);
        assertEquals(splash.getString(R.string.networkDesc), messageOf(latestAlert()));
        assertNull(org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
