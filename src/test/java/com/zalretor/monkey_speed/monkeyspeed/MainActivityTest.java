/*
 * Drives MainActivity through its VPN switch, dialogs and navigation drawer on top of
 * AppTestBase's fresh install. JUnit runs the superclass @Before first, so openMain builds the
 * activity from the sample config with Wi-Fi up. A connect is the switch turned on and the looper
 * idled; the VPN start the app requests runs only when runStartedVpnService is called. NodeInfos
 * preferences and the app's own preferences are written beforehand to put the app into
 * expired-trial, ad or rating states.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AdDialog;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.DateUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.SPUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.VIPStatus;
import com.zalretor.monkey_speed.monkeyspeed.core.LocalVpnService;

import android.support.design.widget.NavigationView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import server.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    MainActivity main;
    SwitchButton vpnSwitch;
    /**
     * Filled by the billing listener that openMain installs, so each test sees only its own
     * purchase failures.
     */
    List<Integer> purchaseFails;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        vpnSwitch = main.findViewById(R.id.item_switch);
        purchaseFails = recordPurchaseFails();
    }

    void connect() {
        vpnSwitch.setChecked(true);
        idle();
    }

    void putNodeInfo(String key, Object value) {
        // NodeInfos is the preferences file that the app reads for trial expiry, rating state and
        // round number.
        SPUtil.put(app, "NodeInfos", key, value);
    }

    @Test
    public void mainShowsDefaultFreeLineFlagAndExpiry() {
        TextView line = main.findViewById(R.id.select_nodes);
        // The label comes from the sample config's default free line; its flag is the left
        // compound drawable, index 0.
        assertEquals("United States (Free)", line.getText().toString());
        assertNotNull(line.getCompoundDrawables()[0]);
        putNodeInfo("FreeExpiration", "2030-01-02 03:04:05");
        // SetExpDateTime reads FreeExpiration again, and the label shows it converted from UTC to
        // local time.
        main.SetExpDateTime();
        assertEquals("Expires: " + DateUtil.utc2Local("2030-01-02 03:04:05"),
                ((TextView) main.findViewById(R.id.ExpDate)).getText().toString());
    }

    @Test
    public void connectRunsVpnOnChosenLineThenDisconnects() {
        connect();
        // The switch handler sets ProxyUrl before the service runs; the toast naming the host
        // appears only after the service has started.
        assertTrue(LocalVpnService.ProxyUrl.startsWith("ss://"));
        runStartedVpnService();
        assertTrue(vpnSwitch.isChecked());
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Connected to us[12]\\.example\\.net:8388"));
        // A new user's trial starts with the first connect.
        assertTrue(((TextView) main.findViewById(R.id.ExpDate)).getText().toString().startsWith("Expires: "));
        // No subscription is seen (billing is unavailable here): the user stays unpaid.
        assertEquals(VIPStatus.NO, ConfigManager.Instance.vipStatus);
        assertEquals("null", SPUtil.get(app, "NodeInfos", "VIPExpirationDate", "null"));

        vpnSwitch.setChecked(false);
        idle();
        // Turning the switch off must stop the service and leave the switch off.
        assertFalse(LocalVpnService.IsRunning);
        assertFalse(vpnSwitch.isChecked());
    }

    @Test
    public void trialOverRefusesConnectAndBuysOnceVpnIsUp() {
        // A trial that ended a minute ago makes the connect ask for a purchase instead of starting
        // the VPN.
        putNodeInfo("FreeExpiration", DateUtil.formatDate(new Date(System.currentTimeMillis() - 60000)));
        connect();
        assertEquals(null, nextVpnStart());
        AlertDialog buy = latestAlert();
        assertEquals(main.getString(R.string.exp_msg_desc), messageOf(buy));

        // Accepting the buy alert sets startStatus to 1 and requests a VPN start; the purchase is
        // attempted once that service runs.
        press(buy, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ConfigManager.Instance.startStatus);
        runStartedVpnService();
        // No Play Store here: billing answers BILLING_UNAVAILABLE (3) to the purchase.
        assertEquals(List.of(3), purchaseFails);
    }

    @Test
    public void noticeShowsOncePerId() {
        // ShowNotices returns false when it shows a notice and true when this notice id was
        // already shown; the VIP notice has its own id, so it shows once more.
        assertFalse(main.ShowNotices());
        assertEquals("Free lines are open to everyone during the trial.", messageOf(latestAlert()));
        assertTrue(main.ShowNotices());
        ConfigManager.Instance.vipStatus = VIPStatus.YES;
        assertFalse(main.ShowNotices());
        assertEquals("All VIP lines are open to you.", messageOf(latestAlert()));
    }

    @Test
    public void connectShowsNoticeThenNoticeIsNotShownAgain() {
        connect();
        runStartedVpnService();
        AlertDialog notice = latestAlert();
        assertEquals("Free lines are open to everyone during the trial.", messageOf(notice));
        vpnSwitch.setChecked(false);
        idle();
        connect();
        runStartedVpnService();
        // Comparing identity proves the second connect showed no new alert.
        assertTrue(notice == latestAlert());
    }

    void disconnect() {
        vpnSwitch.setChecked(false);
        idle();
    }

    void navigate(int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer handler is called directly with the menu item instead of tapping the view.
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void noNetworkConnectShowsNetworkDialog() {
        // Type 0 with a null name leaves no network at all.
        connectNetwork(0, null);
        connect();
        assertEquals(main.getString(R.string.networkDesc), messageOf(latestAlert()));
        assertEquals(null, nextVpnStart());
    }

    @Test
    public void adDialogEveryFrequencyConnectsOnceImagesAreLocal() throws Exception {
        // Marking notice free-1 as seen keeps the notice alert out of the way; ClickNum 1 makes
        // the next connect click 2. The sample's ad frequency is 2 (see ConfigTest), so clicks 2
        // and 4 fall on it.
        main.sharedPreferences.edit().putString("FREENOTICESHOWID", "free-1").putInt("ClickNum", 1).apply();
        // 2 is the IsRating value that the rating flow stores once done (see the rating test).
        putNodeInfo("IsRating", 2);
        connect();  // click 2: on the frequency, but the ad images are not on disk
        assertFalse(ShadowDialog.getLatestDialog() instanceof AdDialog);
        // No interstitial has loaded here, so none is shown or counted.
        assertEquals(0, main.sharedPreferences.getInt("showAds", 0));
        runStartedVpnService();
        disconnect();

        HttpServer server = ConfigServer.start();
        try {
            connect();  // click 3: off the frequency; the connect fetches the images
            assertFalse(ShadowDialog.getLatestDialog() instanceof AdDialog);
            await(() -> ConfigManager.Instance.GetLocalFileIsExists());
        } finally {
            server.stop(0);
        }
        runStartedVpnService();
        disconnect();

        connect();  // click 4
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdDialog);
        ad.findViewById(R.id.positiveButton).performClick();
        assertEquals("market://details?id=com.example.speedgame",
                shadowOf(main).getNextStartedActivity().getDataString());
        // Pressing the ad's button opens its store page and counts one shown ad alert.
        assertEquals(1, main.sharedPreferences.getInt("FREEAdsAlertCount", 0));
    }

    @Test
    @Config(qualifiers = "zh")
    public void ratingOpensStoreAndItsRewardLengthensTrialOnce() throws Exception {
        // The trial end read after this first call is the base that the rating reward is measured
        // against.
        main.IsPrime();
        Date trialEnd = DateUtil.parseDate(SPUtil.get(app, "NodeInfos", "FreeExpiration", "").toString());
        HttpServer server = ConfigServer.start();
        try {
            navigate(R.id.nav_rating);
            // The first rating tap asks the user to rate, with the reward of 2 days in its text;
            // accepting opens the app's store page.
            assertEquals(main.getString(R.string.rating_msg, "2"), messageOf(latestAlert()));
            press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
            assertEquals("market://details?id=" + main.getPackageName(),
                    shadowOf(main).getNextStartedActivity().getDataString());
            navigate(R.id.nav_rating);
            // The second tap needs the server date, so the test waits for internetDate before
            // stopping the server.
            await(() -> ConfigManager.Instance.internetDate != null);
        } finally {
            server.stop(0);
        }
        assertEquals(main.getString(R.string.rating_msg2, "2"), messageOf(latestAlert()));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // Accepting the second dialog marks the rating as done with IsRating 2.
        assertEquals(2, SPUtil.get(app, "NodeInfos", "IsRating", 0));

        main.IsPrime();
        main.IsPrime();
        Date rewarded = DateUtil.parseDate(SPUtil.get(app, "NodeInfos", "FreeExpiration", "").toString());
        // Two IsPrime calls after the reward lengthen the trial by exactly 2 days (172,800,000
        // ms), so the reward is added once, not per call.
        assertEquals(2L * 24 * 3600 * 1000, rewarded.getTime() - trialEnd.getTime());
    }

    @Test
    public void shareAndContact() {
        main.findViewById(R.id.btn_share).performClick();
        // Share and contact go through a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.share_desc, "Monkey Speed",
                "https://play.google.com/store/apps/details?id=" + main.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));

        navigate(R.id.nav_contact);
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
    }

    @Test
    public void drawerOpensEachScreen() {
        // items and screens are parallel arrays: the drawer item at each index must open the
        // activity at the same index.
        int[] items = {R.id.nav_buy, R.id.nav_toggle_global, R.id.nav_faq, R.id.nav_version, R.id.nav_experience};
        Class<?>[] screens = {BuyActivity.class, GlobalActivity.class, FAQ.class, AboutActivity.class, ExperiencActivity.class};
        for (int i = 0; i < items.length; i++) {
            navigate(items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.buy_vip_service).performClick();
        assertEquals(BuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
