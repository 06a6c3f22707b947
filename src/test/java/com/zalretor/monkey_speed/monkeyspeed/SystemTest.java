/*
 * Robolectric tests for how the app reports network changes and lists launcher apps.
 * broadcastConnectivity hooks a temporary listener onto the receiver from
 * NetWorkStateReceiver.getInstance(), sends the system connectivity broadcast, idles, then unhooks
 * the listener, so changes gains only the calls made while that broadcast is handled. The network
 * tests set the receiver's oldState to none and then change the shadowed connectivity between
 * broadcasts, checking each recorded old/new pair. The app-list test fakes two installed launcher
 * apps and lays out a real RecyclerView to read the adapter's order and bound rows.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalretor.monkey_speed.monkeyspeed.core.AppProxyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemTest extends AppTestBase {

    /**
     * One {oldState, newState} pair per onChange call. JUnit 4 builds a new test instance for each
     * test method, so every test starts with an empty list.
     */
    final List<int[]> changes = new ArrayList<>();

    /**
     * Sends the connectivity broadcast as Android does and records what the receiver's listeners get.
     */
    void broadcastConnectivity() {
        NetWorkStateReceiver.OnNetWorkChange listener = new NetWorkStateReceiver.OnNetWorkChange() {
            @Override
            public void onChange(int wifiCode, int mobileCode, int vpnCode, int noneCode, int oldState, int newState) {
                changes.add(new int[]{oldState, newState});
            }
        };
        // The listener is removed in finally, so a failing broadcast cannot leave it on the
        // receiver instance that getInstance returns to later tests.
        NetWorkStateReceiver.getInstance().setOnNetWorkChange(listener);
        try {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The broadcast is delivered through the looper, so idle() has to run before the
            // listener is removed, or onChange would reach no recorded listener.
            idle();
        } finally {
            NetWorkStateReceiver.getInstance().delOnNetWorkChange(listener);
        }
    }

    @Test
    public void networkChangesReachListenersWithOldAndNewState() {
        assertTrue(BaseApplication.isNetworkAvailable());
        NetWorkStateReceiver receiver = NetWorkStateReceiver.getInstance();
        // Forcing the old state to none makes the first broadcast a change from none to the
        // current network, whatever state an earlier test left behind.
        receiver.oldState = receiver.none;
        broadcastConnectivity();
        connectNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        broadcastConnectivity();
        // Traced: the first broadcast gives none to wifi, and after switching to mobile the second
        // gives wifi to mobile, so each new state becomes the next old state.
        assertEquals(2, changes.size());
        assertEquals(receiver.none, changes.get(0)[0]);
        assertEquals(receiver.wifi, changes.get(0)[1]);
        assertEquals(receiver.wifi, changes.get(1)[0]);
        assertEquals(receiver.mobile, changes.get(1)[1]);

        // With type 0 and no name, no network is left available, as the next assertion checks.
        connectNetwork(0, null);
        assertFalse(BaseApplication.isNetworkAvailable());
        // Every connection dropped: the listeners are told so.
        broadcastConnectivity();
        assertEquals(3, changes.size());
        assertEquals(receiver.mobile, changes.get(2)[0]);
        assertEquals(receiver.none, changes.get(2)[1]);
    }

    @Test
    public void wifiOnlyDeviceBeforeLollipopIsOnlineOnWifi() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The wifi slot gets the info of the first listed network, so a lookup by TYPE_WIFI finds
        // a connected network.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, manager.getNetworkInfo(manager.getAllNetworks()[0]));
        // No mobile radio, as on a wifi-only tablet.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        NetWorkStateReceiver receiver = NetWorkStateReceiver.getInstance();
        receiver.oldState = receiver.none;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT becomes KITKAT (19), below Lollipop (21), so code that checks the version sees a
        // pre-Lollipop device; the finally block restores it even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            assertTrue(BaseApplication.isNetworkAvailable());
            broadcastConnectivity();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // A single change, none to wifi, even though the mobile slot is null.
        assertEquals(1, changes.size());
        assertEquals(receiver.wifi, changes.get(0)[1]);
    }

    /**
     * Registers an activity with a MAIN/LAUNCHER filter so launcher queries find it; the label
     * goes in nonLocalizedLabel, so loading it needs no resources.
     */
    static void installLauncherApp(ShadowPackageManager packages, String packageName, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new android.content.pm.ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        ComponentName component = new ComponentName(packageName, activity.name);
        packages.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void appListShowsLauncherAppsByLabel() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        installLauncherApp(packages, "org.example.zebra", "Zebra");
        installLauncherApp(packages, "org.example.apple", "Apple");
        // Built after both fake installs; the instance itself is not kept.
        new AppProxyManager(app);

        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        AppManagerAdapter adapter = new AppManagerAdapter();
        list.setAdapter(adapter);
        // Measuring and laying out over 480x2000 makes the RecyclerView create and bind holders;
        // without this, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // This app's own launcher entry is listed too.
        assertEquals(3, adapter.getItemCount());
        // Rows are in label order: Apple at 0, Monkey Speed at 1, Zebra at 2.
        assertEquals("Apple", adapter.getSectionTitle(0));
        assertEquals("Monkey Speed", adapter.getSectionTitle(1));
        TextView label = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name);
        assertEquals("Zebra", label.getText().toString());
    }
}
