package com.zalretor.monkey_speed.monkeyspeed;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ConfigServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: runs the config stand-in, launches the
 * launcher, waits for MainActivity and prints what the main screen shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Idles the main thread until the activity has started another one, for up to ten seconds.
     */
    static Intent awaitNextActivity(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        HttpServer server = ConfigServer.start();
        try {
            // The user grants the storage permission that the trial needs.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = awaitNextActivity(splash);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("Main screen");
            System.out.println("  line:   " + ((TextView) main.findViewById(R.id.select_nodes)).getText());
            System.out.println("  switch: " + (((SwitchButton) main.findViewById(R.id.item_switch)).isChecked() ? "on" : "off"));
            System.out.println("  " + ((TextView) main.findViewById(R.id.ExpDate)).getText());
        } finally {
            server.stop(0);
        }
    }
}
