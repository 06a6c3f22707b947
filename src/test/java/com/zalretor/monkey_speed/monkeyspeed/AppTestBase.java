package com.zalretor.monkey_speed.monkeyspeed;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppVerModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.XmlParser;
import com.zalretor.monkey_speed.monkeyspeed.core.LocalVpnService;
import com.zalretor.monkey_speed.monkeyspeed.core.ProxyConfig;
import com.zalretor.monkey_speed.monkeyspeed.util.GoogleBillingUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ConfigServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a fresh install whose launcher has parsed the sample config of the config
 * stand-in, with the storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    Application app;

    /**
     * Tests edit this text with string replacements to build malformed configs, so it is read
     * fresh on each call rather than kept.
     */
    static String sampleConfig() throws Exception {
        return new String(Files.readAllBytes(Paths.get(ConfigServer.ROOT.getPath(), "app_config.xml")), StandardCharsets.UTF_8);
    }

    /**
     * Reflection reaches private static fields; getDeclaredField finds only fields declared on
     * type itself, not inherited ones.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void freshInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive a Robolectric test; a fresh install has none.
        AppConfigModel.Instance = null;
        AppVerModel.appVerModel = null;
        ConfigManager.Instance = null;
        ProxyConfig.Instance.globalMode = false;
        LocalVpnService.IsRunning = false;
        LocalVpnService.ProxyUrl = null;
        ((List<?>) getStatic(LocalVpnService.class, "listeners")).clear();
        // With the singleton nulled, the next GoogleBillingUtil.getInstance() builds a new one, so
        // listeners set by earlier tests are dropped.
        setStatic(GoogleBillingUtil.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Connect flows need a network; noNetworkConnectShowsNetworkDialog removes it again with
        // connectNetwork(0, null).
        connectNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        // The user gave the VPN consent before.
        ShadowVpnService.setPrepareResult(null);
        // The manager exists before the parse, which fills AppConfigModel.Instance (ConfigTest
        // reads Instance straight after this step).
        ConfigManager.getInstance();
        XmlParser.ParseXMLAppConfig(sampleConfig());
    }

    /**
     * Leaves the device on this one connected network, or on none when typeName is null.
     */
    void connectNetwork(int type, String typeName) {
        ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Clearing first means at most one network is ever present after this call.
        connectivity.clearAllNetworks();
        if (typeName != null) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                    NetworkInfo.State.CONNECTED);
            // ShadowNetworkInfo.newInstance takes no type name, so the name returned by
            // getTypeName is written into the field directly.
            ReflectionHelpers.setField(info, "mTypeName", typeName);
            // The network id is derived from the type, so a Wi-Fi network (type 1) gets id 101.
            connectivity.addNetwork(ShadowNetwork.newInstance(type + 100), info);
        }
    }

    static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main thread until the condition holds, for up to ten seconds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each wait; each round sleeps 100 ms so background
        // threads such as HTTP fetches can progress, then idles so their posted results run. 100
        // rounds give about ten seconds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        // A condition still false after the last round fails the test here instead of letting the
        // caller continue.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The next start of LocalVpnService that the app asked Android for, or null.
     */
    Intent nextVpnStart() {
        Intent intent;
        // Every service start is consumed from the shadow queue; starts of other services are
        // skipped and lost, and the first LocalVpnService start is returned.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && (intent.getComponent() == null
                || !LocalVpnService.class.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    /**
     * Runs the VPN service that the app asked Android to start, as Android would.
     */
    void runStartedVpnService() {
        Intent intent = nextVpnStart();
        if (intent == null) {
            throw new AssertionError("no LocalVpnService start");
        }
        // The service is created and then started with flags 0 and start id 1, the way Android
        // would deliver the intent.
        Robolectric.buildService(LocalVpnService.class, intent).create().startCommand(0, 1);
        // Work the service posted to the main thread during start runs here.
        idle();
    }

    /**
     * Records the purchase failures that billing reports: its response code, or -1 for an error.
     */
    static List<Integer> recordPurchaseFails() {
        final List<Integer> fails = new ArrayList<>();
        // Installs its listener on the billing singleton, replacing any earlier one, so it must
        // run after freshInstall has reset that singleton.
        GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseSuccess(List<Purchase> list) {
            }

            @Override
            public void onPurchaseFail(int responseCode) {
                fails.add(responseCode);
            }

            @Override
            public void onPurchError() {
                fails.add(-1);
            }
        });
        return fails;
    }

    static AlertDialog latestAlert() {
        // Returns the last alert shown by any code in this test, or null when none has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String messageOf(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void press(AlertDialog dialog, int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE; idling afterwards
        // runs what the click handler posted.
        dialog.getButton(which).performClick();
        idle();
    }
}
