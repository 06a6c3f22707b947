/*
 * Presents the subscription plans and starts a purchase through ConfigManager.BuyPrime, but only
 * while the local VPN service is running. A plan click first checks connectivity. With the VPN
 * already up it buys at once; otherwise it stores the chosen SKU in buySku and starts the VPN, and
 * onStatusChanged completes the purchase when the service reports running. OpenTem sets
 * ConfigManager's startStatus to 1, which the Up button uses to stop the VPN on exit, and onStop
 * stops it whenever checkFreeUse returns false. Each click also opens a loading dialog that closes
 * itself after three seconds.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.billingclient.api.SkuDetails;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.Loading_view;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.MikCommonDialog2;
import com.zalretor.monkey_speed.monkeyspeed.core.LocalVpnService;
import com.zalretor.monkey_speed.monkeyspeed.util.GoogleBillingUtil;

import java.util.List;

public class BuyActivity extends BaseActivity implements View.OnClickListener, LocalVpnService.onStatusChangedListener {
    Button btn_a_year;
    Button btn_free7_day;
    Button btn_month;
    Button btn_quarterly;
    private GoogleBillingUtil googleBillingUtil = null;
    private MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    private MyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();
    /**
     * SKU waiting for a running VPN, where empty means nothing is pending; every plan click sets
     * it, and onStatusChanged consumes and clears it.
     */
    private String buySku = "";
    /**
     * Static so that dismissLoading can close the latest dialog without an activity reference;
     * each click replaces it.
     */
    private static Loading_view loading;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_buy1);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);// 设置返回键可用
            actionBar.setTitle(R.string.menu_item_buy);
        }
        btn_a_year = findViewById(R.id.a_year);
        btn_quarterly = findViewById(R.id.btn_quarterly);
        btn_month = findViewById(R.id.btn_a_month);
        btn_free7_day = findViewById(R.id.free7_day);
        btn_a_year.setOnClickListener(this);
        btn_quarterly.setOnClickListener(this);
        btn_month.setOnClickListener(this);
        btn_free7_day.setOnClickListener(this);
        findViewById(R.id.use_free_line).setOnClickListener(this);
        this.initView();
        LocalVpnService.addOnStatusChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The billing helper is rebuilt on every start and given the query listener.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .build();
        // Records whether the VPN was running when the screen became visible, in a field inherited
        // from BaseActivity.
        beforeConnectState = LocalVpnService.IsRunning;
    }

    private class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {
        @Override
        public void onSetupSuccess() {
            Log.d("onSetupSuccess", "onSetupSuccess");
        }

        @Override
        public void onSetupError() {
            Log.d("onSetupError", "onSetupError");
        }

        @Override
        public void onSetupFail(int billingResponseCode) {
        }
    }

    private class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

        @Override
        public void onQueryFail(int billingResponseCode) {
        }

        @Override
        public void onQuerySuccess(List<SkuDetails> detailsList) {
        }

        @Override
        public void onQueryError() {
        }
    }

    public void initView() {
        WindowManager wm = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        LinearLayout priceLayout = findViewById(R.id.price_layout);
        // Sizes the price panel to 60% of the screen width; on a display 1080 pixels wide that is
        // 648 pixels.
        priceLayout.getLayoutParams().width = (int) (width * 0.6);

        Log.d("width", String.valueOf(width));
        Log.d("height", String.valueOf(height));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Stops the VPN only when startStatus is 1, the value OpenTem sets before starting the
            // service.
            if (ConfigManager.Instance.startStatus == 1)
                LocalVpnService.StopVPN();

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The final local copy lets the delayed task close the dialog this click opened, even
        // after a later click has replaced the static field.
        final Loading_view shown = new Loading_view(this, R.style.CustomDialog);
        loading = shown;
        loading.show();
        Handler handler = new Handler();
        // The dialog closes itself after 3000 ms unless something has dismissed it first.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (shown.isShowing()) {
                            shown.dismiss();
                        }
                    }
                }, 3000);
        // True only when the connection check passes and the VPN is already running; it decides
        // whether the purchase can start right now.
        boolean network = false;
        // The use_free_line button skips all checks and only closes the screen in the switch
        // below.
        if (v.getId() != R.id.use_free_line) {
            // With no connection a notice is shown and the method returns before any SKU is
            // stored, so no purchase follows later; the loading dialog still closes on its timer.
            if (!BaseApplication.isNetworkAvailable()) {
                MikCommonDialog2 alertDialog = new MikCommonDialog2(this,getString(R.string.networkDesc),
                        getString(R.string.msg_btn_title),getString(R.string.btn_ok));
                alertDialog.setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                    @Override
                    public void dialogPositiveListener(View view, DialogInterface dialog, int whichButton) {
                    }
                }).showDialog();
                return ;
            } else if (LocalVpnService.IsRunning) {
                network = true;
            } else {
                // The VPN is not running yet, so it is started and network stays false; the switch
                // below then only records the SKU.
                OpenTem();
            }
        }

        // When the VPN is not yet running, the purchase starts from onStatusChanged
        switch (v.getId()) {
            case R.id.a_year:
                buySku = "com.deervpn.yearly";
                if (network)
                    ConfigManager.getInstance().BuyPrime(BuyActivity.this, "com.deervpn.yearly");
                break;
            case R.id.btn_quarterly:
                buySku = "com.deervpn.quarterly";
                if (network)
                    ConfigManager.getInstance().BuyPrime(BuyActivity.this, "com.deervpn.quarterly");
                break;
            case R.id.btn_a_month:

                buySku = "com.deervpn.monthly";
                if (network)
                    ConfigManager.getInstance().BuyPrime(BuyActivity.this, "com.deervpn.monthly");
                break;
            case R.id.free7_day:
                buySku = "com.deervpn.free_year";
                if (network)
                    ConfigManager.getInstance().BuyPrime(BuyActivity.this, "com.deervpn.free_year");
                break;
            case R.id.use_free_line:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChanged(String status, Boolean isRunning) {
        // Runs on every status change. The empty check, together with clearing buySku afterwards,
        // means a stored plan is bought once, on the first report that the service is running.
        if (isRunning && !buySku.equals("")) {
            ConfigManager.getInstance().BuyPrime(BuyActivity.this, buySku);
            buySku = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalVpnService.removeOnStatusChangedListener(this);
    }

    public void OpenTem() {
        // Marks that this screen started the VPN, which the Up handler checks to stop it again.
        ConfigManager.getInstance().startStatus = 1;
        Intent intent = LocalVpnService.prepare(this);
        // A null intent is treated as consent already given, so the service starts at once;
        // otherwise the consent screen is launched with request code 1 and handled in
        // onActivityResult.
        if (intent == null) {
            LocalVpnService.ProxyUrl = readProxyUrl();
            startService(new Intent(this, LocalVpnService.class));
        } else {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches OpenTem. On RESULT_OK the service starts just as on the direct path; a
        // refusal starts nothing, so any stored buySku stays pending.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                LocalVpnService.ProxyUrl = readProxyUrl();
                startService(new Intent(this, LocalVpnService.class));
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void dismissLoading() {
        // Closes the dialog opened by the most recent click.
        loading.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalVpnService.removeOnStatusChangedListener(this);
        // Unregistering here means a later status change cannot trigger a purchase while the
        // screen is hidden; the VPN is stopped unless checkFreeUse returns true.
        if ( !ConfigManager.Instance.checkFreeUse()){
            LocalVpnService.StopVPN();
        }
    }
}
