/*
 * Tests the secondary screens one by one on top of AppTestBase's fresh install with the sample
 * config. Each test builds the activity with Robolectric and clicks views or list rows, then
 * checks the stored preferences, the result or started intent and the shown text. List rows are
 * reached through row, which lays out the RecyclerView at a fixed size so its view holders exist.
 * The line-picking test alone carries state across activities: it connects on MainActivity, picks
 * a line in SelectLine, hands the result back and checks the reconnect.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.VIPStatus;
import com.zalretor.monkey_speed.monkeyspeed.core.LocalVpnService;
import com.zalretor.monkey_speed.monkeyspeed.core.ProxyConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    SharedPreferences nodeInfos() {
        // Mode 0 is MODE_PRIVATE, the same NodeInfos file that the app writes.
        return app.getSharedPreferences("NodeInfos", 0);
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // A RecyclerView binds no rows until measured and laid out; 4000 px of height fits every
        // row of the sample lists, and a position that is not laid out would give a null holder
        // here.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity activity, int listId, int position, int textId) {
        return ((TextView) row(activity, listId, position).findViewById(textId)).getText().toString();
    }

    @Test
    public void pickedLineIsSavedShownOnMainAndReconnected() throws Exception {
        // The default line is the second free line, so picking the first one must stand.
        AppConfigModel.Instance.setFREESELECTLINEID("f2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((CompoundButton) main.findViewById(R.id.item_switch)).setChecked(true);
        idle();
        runStartedVpnService();

        main.findViewById(R.id.select_nodes).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Pausing the main activity mimics SelectLine covering it before the result comes back.
        controller.pause();
        SelectLine select = Robolectric.buildActivity(SelectLine.class, open).setup().get();
        // Rows: free title, us, jp, VIP title, sg, de.
        assertEquals("Free lines", rowText(select, R.id.recycler_view, 0, R.id.title));
        assertEquals("VIP lines", rowText(select, R.id.recycler_view, 3, R.id.title));
        assertEquals("Singapore", rowText(select, R.id.recycler_view, 4, R.id.name));
        // Row 1 is the first free line; picking it returns RESULT_OK and stores its index within
        // the free lines, 0.
        row(select, R.id.recycler_view, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(select.isFinishing());
        assertEquals(0, nodeInfos().getInt("SelectIndex", -1));

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        controller.resume();
        assertEquals("United States (Free)", ((TextView) main.findViewById(R.id.select_nodes)).getText().toString());
        // The looper clock is advanced 500 ms so that reconnect work posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        runStartedVpnService();
        // The proxy URL is the failure message, so a wrong host shows in the report.
        assertTrue(LocalVpnService.ProxyUrl, ConfigTest.decode(LocalVpnService.ProxyUrl).contains("example.net:8388"));
    }

    @Test
    public void onlyThePickedLineKeepsItsMarkWhenRowsAreReused() {
        // SelectIndex 0 marks the first free line, which is row 1 after the title row.
        nodeInfos().edit().putInt("SelectIndex", 0).apply();
        SelectLine select = Robolectric.buildActivity(SelectLine.class).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Rows that scroll away are reused at once, as in a list longer than the screen.
        list.setItemViewCacheSize(0);
        list.measure(0, 0);
        // A 120 px tall list lays out only the top rows, so scrolling to the end reuses their
        // views for other positions.
        list.layout(0, 0, 480, 120);
        ImageView firstMark = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_tag);
        assertNotNull(firstMark.getDrawable());
        list.scrollBy(0, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView mark = list.getChildAt(i).findViewById(R.id.select_tag);
            // Title rows have no mark view, hence the null check; every reused row must have lost
            // the first line's mark.
            assertTrue(mark == null || mark.getDrawable() == null);
        }
    }

    @Test
    public void vipLineOffersPurchaseToNonVip() {
        SelectLine select = Robolectric.buildActivity(SelectLine.class).setup().get();
        // Row 5 is the second VIP line; a non-VIP gets the buy alert and the picker stays open.
        row(select, R.id.recycler_view, 5).performClick();
        assertEquals(select.getString(R.string.buy_vip_msg), messageOf(latestAlert()));
        assertFalse(select.isFinishing());
    }

    @Test
    public void vipSeesOnlyVipLines() {
        ConfigManager.Instance.vipStatus = VIPStatus.YES;
        SelectLine select = Robolectric.buildActivity(SelectLine.class).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // A VIP sees 3 rows: the VIP title and the two VIP lines, with the free section left out.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("VIP lines", rowText(select, R.id.recycler_view, 0, R.id.title));
    }

    @Test
    public void memberLatencyColourBands() {
        View view = LayoutInflater.from(app).inflate(R.layout.item_team_member, null);
        MemberViewHolder holder = new MemberViewHolder(view);
        TextView memo = view.findViewById(R.id.memo);
        int[] expected = {Color.parseColor("#42DD3F"), Color.parseColor("#F69833"), Color.parseColor("#E61610")};
        // The bands meet at 100 ms and 200 ms: 100ms is still green, 101ms is orange and 200ms is
        // red.
        String[] memos = {"100ms", "101ms", "200ms"};
        for (int i = 0; i < memos.length; i++) {
            holder.update(new Member("Japan", memos[i], "jp", "f2"));
            // The memo is the failure message, so a failing band names its latency.
            assertEquals(memos[i], expected[i], memo.getCurrentTextColor());
        }
    }

    @Test
    public void countryPickerSavesChoice() {
        SelectNodes nodes = Robolectric.buildActivity(SelectNodes.class).setup().get();
        assertEquals("Singapore", rowText(nodes, R.id.node_list, 2, R.id.node_labale));
        row(nodes, R.id.node_list, 2).performClick();
        // The country picker stores the index, the label and the code of the picked row, then
        // closes.
        assertEquals(2, nodeInfos().getInt("SelectIndex", -1));
        assertEquals("Singapore", nodeInfos().getString("SelectValue1", ""));
        assertEquals("sg", nodeInfos().getString("SelectValue2", ""));
        assertTrue(nodes.isFinishing());
    }

    @Test
    public void planStartsVpnThenBuysWithBillingsAnswer() {
        List<Integer> fails = recordPurchaseFails();
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // Choosing the yearly plan first requests a VPN start; the purchase runs with that service
        // and fails with billing's code 3.
        buy.findViewById(R.id.a_year).performClick();
        assertEquals(1, ConfigManager.Instance.startStatus);
        runStartedVpnService();
        assertEquals(List.of(3), fails);

        buy.findViewById(R.id.use_free_line).performClick();
        assertTrue(buy.isFinishing());
    }

    @Test
    public void globalModeRestoredAndStored() {
        SharedPreferences globe = app.getSharedPreferences("globe", 0);
        // The stored flag (key spelled as the app reads it) must be restored into the switch and
        // ProxyConfig on start.
        globe.edit().putBoolean("globleModel", true).apply();
        GlobalActivity global = Robolectric.buildActivity(GlobalActivity.class).setup().get();
        Switch toggle = global.findViewById(R.id.global_switch);
        assertTrue(toggle.isChecked());
        assertTrue(ProxyConfig.Instance.globalMode);
        toggle.setChecked(false);
        assertFalse(ProxyConfig.Instance.globalMode);
        // The default true means this passes only if unchecking wrote false.
        assertFalse(globe.getBoolean("globleModel", true));
    }

    @Test
    public void aboutShowsVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.lab_version)).getText().toString());
    }

    @Test
    public void experienceLoadsGame() {
        ExperiencActivity experience = Robolectric.buildActivity(ExperiencActivity.class).setup().get();
        WebView web = experience.findViewById(R.id.about_webview);
        assertEquals("https://arcade-demo.example/gamesDemo/PlaneWar/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void faqShowsText() {
        FAQ faq = Robolectric.buildActivity(FAQ.class).setup().get();
        assertEquals("FAQ", faq.getSupportActionBar().getTitle().toString());
        // The FAQ text is the first child of a scroll view that is the first child of the content
        // frame.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(faq.getString(R.string.faq_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
