/*
 * Builds a grouped list of VPN lines from the free and VIP line lists in AppConfigModel and saves
 * the tapped line to the "NodeInfos" preferences before closing. onCreate fills teams through
 * UpDateLine before the adapter is created, because the adapter is handed that same list. For a
 * non-VIP user, a tap on group 1 opens a dialog whose button runs ClickVipLine. ClickVipLine
 * starts a purchase in one of three ways: at once if the VPN service is running, after a
 * successful HTTP probe, or, if the probe fails, after starting the VPN, in which case
 * onStatusChanged finishes the job. The activity registers as a VPN status listener in onCreate
 * and unregisters in onDestroy.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.Purchase;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.githang.groundrecycleradapter.OnChildClickListener;
import com.githang.groundrecycleradapter.OnGroupClickListener;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.HttpUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.LINEMODEL;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.LineManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.Loading_view;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.MikCommonDialog2;
import com.zalretor.monkey_speed.monkeyspeed.core.LocalVpnService;
import com.zalretor.monkey_speed.monkeyspeed.util.GoogleBillingUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectLine extends BaseActivity implements LocalVpnService.onStatusChangedListener  {

    /**
     * Groups shown by the adapter, which keeps this same list object. For a non-VIP user the free
     * group is at index 0 and the VIP group at index 1. For a VIP user the only group is the VIP
     * one at index 0, or there are no groups at all.
     */
    List<Team> teams;
    SharedPreferences sp;
    /**
     * Set in onStart each time the activity becomes visible.
     */
    GoogleBillingUtil googleBillingUtil = null;
    MyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
    /**
     * Static, so dismissLoading can close the dialog from outside. It holds the most recent dialog
     * from ClickVipLine and stays null until ClickVipLine has run once.
     */
    private static Loading_view loading;
    /**
     * Set when the probe in ClickVipLine fails and the VPN is started instead. onStatusChanged
     * reads it to start the purchase once the service reports running, then clears it.
     */
    private boolean isClickBuy = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_line);
        // The same preference file and keys are written by SelectNodes, so "SelectIndex" there and
        // here refer to one shared value.
        sp=getSharedPreferences("NodeInfos", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_lines);
        }

        teams = new ArrayList<>();
        // Must run before the adapter is built below, since the adapter reads teams directly.
        UpDateLine();
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paired with removeOnStatusChangedListener in onDestroy.
        LocalVpnService.addOnStatusChangedListener(this);
        // The adapter to display the data.
        final GroupRecyclerAdapter<Team, TeamViewHolder, MemberViewHolder> recyclerAdapter
                = new GroupRecyclerAdapter<Team, TeamViewHolder, MemberViewHolder>(teams) {

            @Override
            protected TeamViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TeamViewHolder(layoutInflater.inflate(R.layout.item_team_title, parent, false));
            }

            @Override
            protected MemberViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new MemberViewHolder(layoutInflater.inflate(R.layout.item_team_member, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TeamViewHolder holder, int groupPosition) {
                holder.update(getGroup(groupPosition));
            }

            @Override
            protected void onBindChildViewHolder(MemberViewHolder holder, int groupPosition, int childPosition) {
                holder.update(getGroup(groupPosition).members.get(childPosition));

                // imgName is the lower-cased country code, so a line with code "US" looks up
                // mipmap "us". getIdentifier returns 0 when no such resource exists.
                int id = getApplicationContext().getResources().getIdentifier(
                        getGroup(groupPosition).members.get(childPosition).imgName,"mipmap",
                        getApplicationContext().getPackageName());
                holder.mImageView.setImageResource(id);
                // The row is marked only when its group equals ConfigManager's selGroupIndex and
                // its child index equals the stored SelectIndex, which defaults to 0. For example,
                // with selGroupIndex 0 and nothing stored yet, the first free line is marked.
                if(groupPosition == ConfigManager.Instance.selGroupIndex
                        && childPosition ==sp.getInt("SelectIndex",0)){
                    holder.mImageLogo.setImageResource(R.drawable.disable_location);
                } else {
                    // A recycled row may still carry the mark of the line it showed before.
                    holder.mImageLogo.setImageDrawable(null);
                }
            }

            @Override
            protected int getChildCount(Team group) {
                return group.members.size();
            }
        };
        recyclerView.setAdapter(recyclerAdapter);

        // The decoration asks the adapter where each group starts, so it can draw one divider
        // between groups and another under each title.
        final GroupItemDecoration groupItemDecoration = new GroupItemDecoration(recyclerAdapter);
        groupItemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_16_dp, null));
        groupItemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        recyclerView.addItemDecoration(groupItemDecoration);

        recyclerAdapter.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public void onGroupItemClick(View view, int position) {
            }
        });

        recyclerAdapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {
                Member member = recyclerAdapter.getGroup(groupPosition).members.get(childPosition);
                // Index 1 is the VIP group only when the free group sits at index 0, that is, for
                // non-VIP users. A VIP user's lone VIP group is at index 0 and takes the else
                // branch below.
                if(groupPosition == 1){//顶级节点
                    // VIP users save the choice and finish without calling setResult, so the
                    // caller receives RESULT_CANCELED. The else branch below returns RESULT_OK
                    // instead.
                    if(ConfigManager.Instance.isVip()){
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("SelectIndex", childPosition);
                        editor.putString("SelectName",member.name);
                        editor.putString("SelectImgName",member.imgName);
                        editor.putString("SelectLineID",member.lineId);
                        editor.apply();
                        recyclerAdapter.notifyDataSetChanged();
                        SelectLine.this.finish();
                    }
                    else if( BaseApplication.isNetworkAvailable() == false){
                        new MikCommonDialog2(SelectLine.this, getString(R.string.networkDesc),getString(R.string.msg_btn_title)
                                ,getString(R.string.btn_ok)).setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                            @Override
                            public void dialogPositiveListener(View v, DialogInterface dialog, int which) {

                            }
                        }).showDialog();
                    }
                    else {
                        int onLineModel = AppConfigModel.Instance.getONLINEMODEL();
                        int onLineFlag = AppConfigModel.Instance.getQIANGZHIGOUMAI();
                        // When both config values are 1, the dialog offers only the buy button.
                        // Otherwise it also has a cancel button that does nothing.
                        if( onLineModel == 1 && onLineFlag == 1){
                            new MikCommonDialog2(SelectLine.this, getString(R.string.buy_vip_msg),getString(R.string.selLine_remind_title)
                                    ,getString(R.string.selLine_remind_btn)).setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                                @Override
                                public void dialogPositiveListener(View v, DialogInterface dialog, int which) {
                                    ClickVipLine();
                                }
                            }).showDialog();
                        }
                        else{
                            new MikCommonDialog2(SelectLine.this, getString(R.string.buy_vip_msg),getString(R.string.selLine_remind_title)
                                    ,getString(R.string.selLine_remind_btn),getString(R.string.msg_btn_cancel)).setOnDiaLogListener(new MikCommonDialog2.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener(View v, DialogInterface dialog, int which) {
                                    ClickVipLine();
                                }
                                @Override
                                public void dialogNegativeListener(View v, DialogInterface dialog, int which) {

                                }
                            }).showDialog();
                        }
                    }
                }else{
                    // Saves the same four keys as the VIP branch, then reports RESULT_OK with
                    // "data_return" = "click" to the caller.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("SelectIndex", childPosition);
                    editor.putString("SelectName",member.name);
                    editor.putString("SelectImgName",member.imgName);
                    editor.putString("SelectLineID",member.lineId);
                    editor.apply();
                    recyclerAdapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("data_return", "click");
                    SelectLine.this.setResult(RESULT_OK, intent);
                    SelectLine.this.finish();

                }
            }
        });

    }
    /**
     * Converts each LINEMODEL into a Member. GetCountryName is called with true for free lines and
     * false for VIP lines. The shown latency text is random: 150–239 ms for free lines and 30–149
     * ms for VIP lines. Groups are appended without clearing teams, so a second call would add
     * duplicate groups. If the user is VIP and getVIPVPNLINESHOW() is not 1, teams stays empty.
     */
    private void UpDateLine(){
        List<LINEMODEL> freeVpnLines = AppConfigModel.Instance.getFREEVPNLINE();
        List<LINEMODEL> vipVpnLines = AppConfigModel.Instance.getVIPVPNLINE();
        List<Member> freeMembers = new ArrayList<>();
        for(int i = 0;i < freeVpnLines.size();i++){
            LINEMODEL md = freeVpnLines.get(i);
            String title = GetCountryName(md.getCOUNTRYCODE(),true);
            String img = md.getCOUNTRYCODE().toLowerCase();
            String lineId =  md.getLINEID();
            Member member = new Member(title,GetSpeed(150,240),img,lineId);
            freeMembers.add(member);
        }

        List<Member> vipMembers = new ArrayList<>();
        for(int i = 0;i < vipVpnLines.size();i++){
            LINEMODEL md = vipVpnLines.get(i);
            String title = GetCountryName(md.getCOUNTRYCODE(),false);
            String img = md.getCOUNTRYCODE().toLowerCase();
            String lineId =  md.getLINEID();
            Member member = new Member(title,GetSpeed(30,150),img,lineId);
            vipMembers.add(member);
        }
        if(ConfigManager.Instance.isVip()){
            if(AppConfigModel.Instance.getVIPVPNLINESHOW() == 1){
                teams.add(new Team(getString(R.string.vip_line_title), vipMembers));
            }
        }
        else{
            teams.add(new Team(getString(R.string.free_line_title), freeMembers));
            teams.add(new Team(getString(R.string.vip_line_title), vipMembers));
        }
    }

    public void ClickVipLine(){
        // Each call creates a new dialog. The static field always points at the newest one, while
        // the timer below closes this particular one.
        final Loading_view shown = new Loading_view(SelectLine.this, R.style.CustomDialog);
        loading = shown;
        loading.show();
        // Handler() binds to the looper of the calling thread. Each timer closes its own dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.dismiss();
            }
        }, 3000);
        // When offline, the method returns here, but the loading dialog still closes after 3000
        // ms.
        if( BaseApplication.isNetworkAvailable() == false){
            return;
        }
        if(LocalVpnService.IsRunning){
            ConfigManager.getInstance().BuyPrime(this, AppConfigModel.GetInstance().getMUSTBEBUYID());
        }

        else{
            // startStatus is set to 1 before the probe, and OpenTem sets it again on failure.
            ConfigManager.Instance.startStatus = 1;
            final String url = "http://www.google.com";
            HttpUtil.sendOkHttpRequest(url, new okhttp3.Callback(){
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only status 200 starts the purchase. Any other status just closes the
                    // response and does nothing more.
                    if(response.code() == 200){
                        ConfigManager.getInstance().BuyPrime(SelectLine.this, AppConfigModel.GetInstance().getMUSTBEBUYID());
                    }
                    response.close();
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed probe starts the VPN and raises isClickBuy, so the purchase begins
                    // from onStatusChanged once the service is running.
                    OpenTem();
                    isClickBuy = true;
                }
            });
        }
    }
    @Override
    public void onStatusChanged(String status, Boolean isRunning) {
        if(isRunning){
            if(isClickBuy){
                ConfigManager.getInstance().BuyPrime(SelectLine.this, AppConfigModel.GetInstance().getMUSTBEBUYID());
                isClickBuy = false;
            }
        }

    }
    public static void dismissLoading(){
        loading.dismiss();
    }

    public void OpenTem()
    {
        ConfigManager.Instance.startStatus = 1;
        // prepare returns null when VPN permission is already granted, and the service starts at
        // once with the proxy URL from readProxyUrl. Otherwise the system consent screen is
        // launched, and its answer arrives in onActivityResult with request code 1.
        Intent intent = LocalVpnService.prepare(this);
        if (intent == null)
        {
            LocalVpnService.ProxyUrl = readProxyUrl();
            startService(new Intent(this, LocalVpnService.class));

        }
        else
        {
            startActivityForResult(intent, 1);
        }

    }

    /**
     * On purchase failure with a nonzero code, or on a purchase error, the VPN is stopped. A
     * successful purchase changes nothing here.
     */
    private class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        public MyOnPurchaseFinishedListener() {
        }
        @Override
        public void onPurchaseFail(int responseCode) {
            if(responseCode != 0){
                LocalVpnService.StopVPN();
            }
        }

        @Override
        public void onPurchError() {
            LocalVpnService.StopVPN();
        }

        //Called to notify that an in-app purchase was successful to Google Play.
        @Override
        public void onPurchaseSuccess(List<Purchase> dataList) {
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            new LineManager();
            LineManager.Instance.back = 0;
            SelectLine.this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a random whole number from min up to max − 1 with "ms" appended. For example,
     * GetSpeed(150, 240) yields 150 + (0..89), which gives "150ms" to "239ms".
     */
    public static String GetSpeed(double min, double max) {
        return (int) min + (int) (Math.random() * (max - min)) + "ms";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The billing helper is rebuilt on every start with this activity's listener.
        // beforeConnectState records whether the VPN was running when the screen appeared.
        googleBillingUtil = GoogleBillingUtil.getInstance().setOnPurchaseFinishedListener(mOnPurchaseFinishedListener).build();
        beforeConnectState = LocalVpnService.IsRunning;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalVpnService.removeOnStatusChangedListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the VPN whenever checkFreeUse() returns false as the activity leaves the
        // foreground.
        if(!ConfigManager.Instance.checkFreeUse()){
            LocalVpnService.StopVPN();
        }
    }
}
