/*
 * Runs the main screen of a VPN client: a switch starts and stops LocalVpnService, and buttons and
 * a navigation drawer lead to line selection, purchase, rating, sharing and contact screens.
 * Turning the switch on goes through onCheckedChanged, the system VPN consent, startVPNService,
 * IsPrime and connectCheck before the service is started. The service reports back through
 * onStatusChanged, which syncs the switch and may show a rating prompt or start a pending
 * purchase. State is shared through the NodeInfos preferences (click, ad, notice and rating
 * counters) and the ConfigManager singleton (startStatus, selIndex, selGroupIndex). The status
 * listener is registered in onCreate and removed in onDestroy.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.kyleduo.switchbutton.SwitchButton;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AdDialog;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.DateUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.LINEMODEL;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.MikCommonDialog2;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.SPUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.VIPStatus;
import com.zalretor.monkey_speed.monkeyspeed.core.AppProxyManager;
import com.zalretor.monkey_speed.monkeyspeed.core.LocalVpnService;
import com.zalretor.monkey_speed.monkeyspeed.util.GoogleBillingUtil;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.List;

/**
 * The activity is the click, switch, VPN status and drawer listener for its own views, so each
 * callback below tells its sources apart by view tag, checked state or menu id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        LocalVpnService.onStatusChangedListener,
        NavigationView.OnNavigationItemSelectedListener {

    private static final String CONFIG_URL_KEY = "CONFIG_URL_KEY";
    /**
     * Request code for the VPN consent intent started in onCheckedChanged and matched in
     * onActivityResult.
     */
    private static final int START_VPN_SERVICE_REQUEST_CODE = 1985;
    /**
     * Key under which the rating step is stored through SPUtil. Local variables named IsRating
     * shadow this constant, so the code reaches the key as this.IsRating or MainActivity.IsRating.
     */
    private static final String IsRating = "IsRating";
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Result for this code makes onActivityResult reconnect when the chosen line changed.
     */
    private static final int START_SELECT_LINE_CODE = 0x70;
    private static final int START_BUY_CODE = 0x71;
    private static final int START_RATING_CODE = 0x72;
    /**
     * In-memory copy of the persisted ClickNum count, refreshed and incremented by
     * connectClickPlus; the ad, interstitial and rating checks take it modulo their configured
     * frequencies.
     */
    private int clickNum;
    /**
     * Preferences file named by NodeInfos, holding the selected line, the click count, the ad
     * counters and the notice IDs already shown.
     */
    SharedPreferences sharedPreferences;
    public final String NodeInfos = "NodeInfos";
    private AdView mAdView;
    /**
     * Loaded in LoadAds and shown from connectCheck only once it reports loaded.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Result of ConfigManager.checkFreeUse from the latest connectCheck; false sends the
     * connection to BuyVip unless an ad dialog is shown first.
     */
    boolean isFreeUse;

    /**
     * SKU of a purchase waiting for the VPN to come up. BuyVip's dialog sets it, and
     * onStatusChanged buys and clears it. Empty means nothing is pending.
     */
    private String Buysku = "";

    /**
     * Set by TemStartVPN; onStatusChanged starts the purchase only when this is true and Buysku is
     * not empty.
     */
    boolean isexpbuy = false;

    public Handler myHandler;

    /**
     * Request code passed with PERMISSIONS_STORAGE and checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shows the selected line's name and flag. onActivityResult compares its text with the stored
     * SelectName to detect a line change.
     */
    private TextView selectButton;
    private SwitchButton switchProxy;
    TextView expDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);

        //崩溃日志上传
        Fabric.with(this, new Crashlytics());
        // Opened before any other step reads preferences; onResume, connectCheck and ShowNotices
        // all use this field.
        sharedPreferences = getSharedPreferences(NodeInfos, Context.MODE_PRIVATE);

        //admob实例化
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        setSupportActionBar(toolbar);
        selectButton = findView(R.id.select_nodes);
        expDate = findViewById(R.id.ExpDate);

        DrawerLayout drawer = findView(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer; syncState makes the icon match the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findView(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        switchProxy = findView(R.id.item_switch);
        // The switch is set to the service state before its listener is attached, so this first
        // setChecked does not reach onCheckedChanged.
        switchProxy.setChecked(LocalVpnService.IsRunning);
        switchProxy.setOnCheckedChangeListener(this);

        // These three views are dispatched in onClick by their tag strings (NodeSelect,
        // buy_vip_service, btn_share), so each must carry the matching tag in the layout.
        findView(R.id.select_nodes).setOnClickListener(this);
        findView(R.id.buy_vip_service).setOnClickListener(this);
        findView(R.id.btn_share).setOnClickListener(this);
        // Paired with removal in onDestroy; onStatusChanged is called on this instance until then.
        LocalVpnService.addOnStatusChangedListener(this);

        // The manager is constructed only on Lollipop and later, and the instance is not kept in a
        // field here.
        if (AppProxyManager.isLollipopOrAbove) {
            new AppProxyManager(this);
        }
    }

    /**
     * Below Android M nothing happens, since storage permissions are granted at install there. On
     * M and later, when write access is missing, either a dialog explains the need first and its
     * OK button makes the request, or the request is made directly.
     */
    public void GetFileAccess() {
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String title = getString(R.string.selLine_remind_title);
                    String msg = getString(R.string.req_perm);
                    String ok = getString(R.string.msg_btn_ok);
                    String cancel = getString(R.string.msg_btn_cancel);
                    new MikCommonDialog2(MainActivity.this, msg,
                            title, ok, cancel)
                            .setOnDiaLogListener(new MikCommonDialog2.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                                    verifyStoragePermissions(MainActivity.this);
                                }

                                @Override
                                public void dialogNegativeListener(View view, DialogInterface dialog, int which) {

                                }
                            }).showDialog();
                } else {
                    //请求权限方法
                    verifyStoragePermissions(MainActivity.this);
                }
            }
        }
    }

    /**
     * Requests both read and write storage when write access is not granted. The answer arrives in
     * onRequestPermissionsResult under REQUEST_EXTERNAL_STORAGE.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have read or write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs after checking ConfigManager.IsPermission; no further setup is triggered from
        // here.
        if (requestCode == REQUEST_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断权限是否已经授予
            if (ConfigManager.Instance.IsPermission()) {
                Log.e("123", "123");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by tag, not id, so every view registered with this listener needs a
        // non-null tag for toString() to work.
        if (v.getTag().toString().equals("NodeSelect")) {
            Intent sleActIntent = new Intent(MainActivity.this, SelectLine.class);
            this.startActivityForResult(sleActIntent, START_SELECT_LINE_CODE);
            // Opening line selection also counts as a click toward the ad and rating frequencies.
            connectClickPlus();
        } else if (v.getTag().toString().equals("buy_vip_service")) {
            Intent buyActIntent = new Intent(MainActivity.this, BuyActivity.class);
            this.startActivityForResult(buyActIntent, START_BUY_CODE);
        } else if (v.getTag().toString().equals("btn_share")) {
            Share();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_buy) {
            Intent buyActIntent = new Intent(MainActivity.this, BuyActivity.class);
            this.startActivityForResult(buyActIntent, START_SELECT_LINE_CODE);
        } else if (id == R.id.nav_rating) {
            Rating();
        } else if (id == R.id.nav_toggle_global) {
            Intent globalActIntent = new Intent(MainActivity.this, GlobalActivity.class);
            this.startActivity(globalActIntent);
        } else if (id == R.id.nav_faq) {
            Intent faqActIntent = new Intent(MainActivity.this, FAQ.class);
            this.startActivity(faqActIntent);
        } else if (id == R.id.nav_contact) {
            // Builds a mailto URI from the configured contact address and a subject of app name
            // plus email title; the chooser lets the user pick the mail app.
            String subject = getString(R.string.app_name) + " " + getString(R.string.email_title);
            String emailModel = AppConfigModel.Instance.getEMAIL();
            String title = getString(R.string.select_email);
            Uri uri = Uri.parse("mailto:" + emailModel);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            startActivity(Intent.createChooser(intent, title));
        } else if (id == R.id.nav_version) {
            Intent aboutActIntent = new Intent(MainActivity.this, AboutActivity.class);
            this.startActivityForResult(aboutActIntent, 111);
        } else if (id == R.id.nav_experience) {
            Intent ExActIntent = new Intent(MainActivity.this, ExperiencActivity.class);
            this.startActivity(ExActIntent);
        }

        // The drawer closes for every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no SelectIndex stored, the default line from the config is shown. ShowSelectLine
        // does not store SelectIndex, so this path repeats on each resume until something else
        // stores it.
        int selIndex = sharedPreferences.getInt("SelectIndex", -1);
        if (selIndex == -1) {
            ShowSelectLine();
        } else {
            // Restores the saved line name and flag. getIdentifier returns 0 when no mipmap has
            // that name, which leaves the button without a left drawable.
            selectButton.setText(sharedPreferences.getString("SelectName", ""));
            String selImgName = sharedPreferences.getString("SelectImgName", "");
            int imageid = this.getResources().
                    getIdentifier(selImgName, "mipmap", this.getPackageName());

            selectButton.setCompoundDrawablesWithIntrinsicBounds(imageid, 0, 0, 0);
            // SelectIndex is known to be present here (not -1), so the default 0 is not used.
            ConfigManager.Instance.selIndex = sharedPreferences.getInt("SelectIndex", 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Answer to the system VPN consent dialog. Acceptance goes on with startVPNService;
            // refusal puts the switch back to off and makes it usable again.
            case START_VPN_SERVICE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    startVPNService();
                } else {
                    switchProxy.setChecked(false);
                    switchProxy.setEnabled(true);
                }
                // Returns without calling super for this request code.
                return;
            // Android delivers results before onResume, so selectButton still shows the name set
            // in the last onResume; a different stored SelectName means the line changed while
            // connected.
            case START_SELECT_LINE_CODE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (switchProxy.isChecked() && !(selectButton.getText().equals(sharedPreferences.getString("SelectName", "")))) {
                    // Reconnects on the new line. The first toggle turns the switch off, which
                    // stops the VPN through onCheckedChanged, and the second toggle 500 ms later
                    // turns it on again, running the full connect flow.
                    switchProxy.toggle();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchProxy.toggle();
                        }
                    }, 500);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only when the switch disagrees with the service, so setChecked calls that just
        // mirror the running state (as in onStatusChanged and onStart) do nothing.
        if (LocalVpnService.IsRunning != isChecked) {
            // Disabled while the attempt is in progress; onStatusChanged, onActivityResult,
            // startVPNService and the runnable below enable it again.
            switchProxy.setEnabled(false);
            if (isChecked) {
                // The switch goes back to off right after this callback and shows on again only
                // when onStatusChanged reports the service running.
                switchProxy.post(new Runnable() {
                    @Override
                    public void run() {
                        switchProxy.setChecked(false);
                        switchProxy.setEnabled(true);
                    }
                });

                // A null intent is treated as no consent dialog being needed, so the service
                // starts at once; otherwise the consent screen is shown and its answer comes back
                // in onActivityResult.
                Intent intent = LocalVpnService.prepare(this);
                if (intent == null) {
                    startVPNService();
                } else {
                    // The consent screen is shown only when IsPrime allows it; otherwise the
                    // posted reset leaves the switch off.
                    if (IsPrime()) {
                        startActivityForResult(intent, START_VPN_SERVICE_REQUEST_CODE);
                    }
                }
            } else {
                LocalVpnService.StopVPN();
            }
        }
    }

    /**
     * Reads the persisted count, adds one and writes it back with apply; clickNum keeps the new
     * value. Example: a stored 5 becomes 6, and with a frequency of 3 the next check sees 6 % 3 ==
     * 0.
     */
    public void connectClickPlus() {
        clickNum = sharedPreferences.getInt("ClickNum", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        clickNum++;
        editor.putInt("ClickNum", clickNum);
        editor.apply();
    }


    /**
     * Shows the configured notice for the user's tier (VIP or free) once per notice ID. If
     * NOTICESHOW is 1 and the stored ID differs from the configured one, the dialog is shown, the
     * ID is stored and false is returned. In every other case it returns true, so callers read
     * true as no notice shown now.
     */
    public boolean ShowNotices() {
        if (ConfigManager.Instance.vipStatus == VIPStatus.YES) {
            // The string "null" is the default for no notice seen yet.
            String VIPNOTICESHOWID = sharedPreferences.getString("VIPNOTICESHOWID", "null");
            if (AppConfigModel.GetInstance().getVIPNOTICE().getNOTICESHOW() == 1) {
                if (!VIPNOTICESHOWID.equals(AppConfigModel.GetInstance().getVIPNOTICE().getNOTICESHOWID())) {
                    new MikCommonDialog2(this, AppConfigModel.Instance.getVIPNOTICE().getNOTICEDESC(),
                            AppConfigModel.Instance.getVIPNOTICE().getNOTICETITLE(),
                            getString(R.string.msg_btn_ok)).setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                        @Override
                        public void dialogPositiveListener(View view, DialogInterface dialog, int which) {

                        }
                    }).showDialog();

                    // Stored right after showing, so this notice ID is not shown again; a new ID
                    // in the config makes a new notice appear.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("VIPNOTICESHOWID", AppConfigModel.GetInstance().getVIPNOTICE().getNOTICESHOWID());
                    editor.apply();
                    return false;
                }
            }
            return true;
        } else {
            String FREENOTICESHOWID = sharedPreferences.getString("FREENOTICESHOWID", "null");
            if (AppConfigModel.GetInstance().getFREENOTICE().getNOTICESHOW() == 1) {
                if (!FREENOTICESHOWID.equals(AppConfigModel.GetInstance().getFREENOTICE().getNOTICESHOWID())) {
                    new MikCommonDialog2(this, AppConfigModel.Instance.getFREENOTICE().getNOTICEDESC(),
                            AppConfigModel.Instance.getFREENOTICE().getNOTICETITLE(),
                            getString(R.string.msg_btn_ok)).setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                        @Override
                        public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                            if (LocalVpnService.IsRunning) {
                                //预留
                            }
                        }
                    }).showDialog();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("FREENOTICESHOWID", AppConfigModel.GetInstance().getFREENOTICE().getNOTICESHOWID());
                    editor.apply();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Decides, before each connect, whether to show an ad dialog, an interstitial or the purchase
     * prompt, and returns whether the connection may go on. It counts the click first. When
     * checkFreeUse is false, an ad dialog may be shown and true returned; otherwise BuyVip is
     * shown and false returned. When it is true, every path returns true, whether or not an ad
     * appears.
     */
    public boolean connectCheck() {
        isFreeUse = ConfigManager.Instance.checkFreeUse();

        // The click is counted before any frequency check, so the checks below see the new
        // clickNum.
        connectClickPlus();
        Log.d("GetSysLanguage", ConfigManager.getInstance().GetSysLanguage());
        if (!isFreeUse) {
            // VIPAdsAlertCount caps the promotion dialog at two showings in total.
            int VIPAdsAlertCount = sharedPreferences.getInt("VIPAdsAlertCount", 0);
            String NoticeshowId = sharedPreferences.getString("VIPNOTICESHOWID", "null");
            String VIPAdsAppId = sharedPreferences.getString("VIPAdsAppId", "null");
            int adsFrequency = AppConfigModel.GetInstance().getVIPADS().getADSFREQUENCY();
            // All must hold: the VIP notice is off or already seen, ads are on, the frequency is
            // positive, the click count is a multiple of it, fewer than two dialogs were shown, an
            // app ID is configured and ConfigManager finds its local file. The positive-frequency
            // test comes before the modulo and && stops at the first false, so a zero frequency
            // never reaches the division. Example: frequency 3 passes at clickNum 6 and fails at
            // 7.
            if ((AppConfigModel.GetInstance().getVIPNOTICE().getNOTICESHOW() != 1 ||
                    NoticeshowId.equals(AppConfigModel.GetInstance().getVIPNOTICE().getNOTICESHOWID())) &&
                    AppConfigModel.GetInstance().getVIPADS().getADSSHOW() == 1 &&
                    AppConfigModel.GetInstance().getVIPADS().getADSFREQUENCY() > 0 &&
                    clickNum % adsFrequency == 0 && VIPAdsAlertCount < 2 &&
                    AppConfigModel.GetInstance().getVIPADS().getADSAPPID() != null && ConfigManager.Instance.GetLocalFileIsExists()) {
                // The first showing uses the TITLE1 text and the second the TITLE2 text; system
                // languages other than Chinese get the EN variants.
                if (VIPAdsAlertCount == 0) {
                    String title = getString(R.string.app_name);
                    String msg = AppConfigModel.GetInstance().getVIPADS().getADSTITLE1();
                    if (!ConfigManager.getInstance().GetSysLanguage().contains("zh")) {
                        title = getString(R.string.app_name);
                        msg = AppConfigModel.GetInstance().getVIPADS().getADSTITLE1EN();
                    }

                    // The positive button opens the promoted app in the store; the negative one
                    // only dismisses.
                    new AdDialog.Builder(MainActivity.this)
                            .setPositiveButton(title, msg,

                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            launchAppDetail(AppConfigModel.GetInstance().getVIPADS().getADSAPPID());

                                            dialog.dismiss();

                                        }
                                    },

                                    // set the negative button
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    })

                            .create().show();
                    // In the VIP branch the count rises when the dialog is shown, whichever button
                    // is pressed.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("VIPAdsAppId", AppConfigModel.GetInstance().getVIPADS().getADSAPPID());
                    editor.putInt("VIPAdsAlertCount", VIPAdsAlertCount + 1);
                    editor.apply();
                    return true;
                } else {
                    String title = getString(R.string.app_name);
                    String msg = AppConfigModel.GetInstance().getVIPADS().getADSTITLE2();
                    if (!ConfigManager.getInstance().GetSysLanguage().contains("zh")) {
                        title = getString(R.string.app_name);
                        msg = AppConfigModel.GetInstance().getVIPADS().getADSTITLE2EN();
                    }
                    new AdDialog.Builder(MainActivity.this)
                            .setPositiveButton(title, msg,
                                    // set the action for positive response
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            launchAppDetail(AppConfigModel.GetInstance().getVIPADS().getADSAPPID());
                                            dialog.dismiss();

                                        }
                                    },

                                    // set the negative button
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    })


                            .create().show();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("VIPAdsAppId", AppConfigModel.GetInstance().getVIPADS().getADSAPPID());
                    editor.putInt("VIPAdsAlertCount", VIPAdsAlertCount + 1);
                    editor.apply();
                    return true;
                }
            }
        } else {
            int adsFrequency = AppConfigModel.GetInstance().getFREEADS().getADSFREQUENCY();
            // One-element array so the click listeners below can update the captured count.
            final int[] FREEAdsAlertCount = {sharedPreferences.getInt("FREEAdsAlertCount", 0)};
            String FREENOTICESHOWID = sharedPreferences.getString("FREENOTICESHOWID", "null");
            String FREEADSAPPIDA = sharedPreferences.getString("FREEADSAPPID", "null");
            // Rating step read through SPUtil; 2 or more means both rating dialogs were accepted.
            // Free-tier ads need that step unless HAOPINGFREE is 0 or less.
            int IsRating = Integer.parseInt(SPUtil.get(BaseApplication.getContext(), NodeInfos, this.IsRating, 0).toString());
            // The same gates as the VIP branch, taken from the free-tier config, plus the rating
            // condition.
            if ((AppConfigModel.GetInstance().getFREENOTICE().getNOTICESHOW() != 1 ||
                    FREENOTICESHOWID.equals(AppConfigModel.GetInstance().getFREENOTICE().getNOTICESHOWID())) &&
                    AppConfigModel.GetInstance().getFREEADS().getADSSHOW() == 1 &&
                    adsFrequency > 0 &&
                    clickNum % adsFrequency == 0 && FREEAdsAlertCount[0] < 2 &&
                    AppConfigModel.GetInstance().getFREEADS().getADSAPPID() != null
                    && ConfigManager.Instance.GetLocalFileIsExists() &&
                    (IsRating >= 2 || AppConfigModel.GetInstance().getHAOPINGFREE() <= 0)) {
                if (FREEAdsAlertCount[0] == 0) {
                    String title = getString(R.string.app_name);
                    String msg = AppConfigModel.GetInstance().getFREEADS().getADSTITLE1();
                    if (!ConfigManager.getInstance().GetSysLanguage().contains("zh")) {
                        title = getString(R.string.app_name);
                        msg = AppConfigModel.GetInstance().getFREEADS().getADSTITLE1EN();
                    }
                    new AdDialog.Builder(MainActivity.this)
                            .setPositiveButton(title, msg,
                                    // set the action for positive response
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // For free users the count rises only when the
                                            // positive button is pressed, so declining leaves the
                                            // dialog eligible on later matching clicks.
                                            FREEAdsAlertCount[0]++;
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putString("FREEADSAPPID", AppConfigModel.GetInstance().getFREEADS().getADSAPPID());
                                            editor.putInt("FREEAdsAlertCount", FREEAdsAlertCount[0]);
                                            editor.apply();
                                            launchAppDetail(AppConfigModel.GetInstance().getFREEADS().getADSAPPID());
                                            dialog.dismiss();
                                        }
                                    },

                                    // set the negative button
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .create().show();
                } else {
                    String title = getString(R.string.app_name);
                    String msg = AppConfigModel.GetInstance().getFREEADS().getADSTITLE2();
                    if (!ConfigManager.getInstance().GetSysLanguage().contains("zh")) {
                        title = getString(R.string.app_name);
                        msg = AppConfigModel.GetInstance().getFREEADS().getADSTITLE2EN();
                    }
                    new AdDialog.Builder(MainActivity.this)
                            .setPositiveButton(title, msg,
                                    // set the action for positive response
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            FREEAdsAlertCount[0]++;
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            // The second dialog stores only the new count;
                                            // FREEADSAPPID is written only by the first.
                                            editor.putInt("FREEAdsAlertCount", FREEAdsAlertCount[0]);
                                            editor.apply();
                                            launchAppDetail(AppConfigModel.GetInstance().getFREEADS().getADSAPPID());
                                            dialog.dismiss();
                                        }
                                    },

                                    // set the negative button
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .create().show();
                }
                // A shown dialog ends the check with true, so the caller goes on connecting.
                return true;
            }
            // The interstitial is considered when a free notice ID has been stored or ONLINEMODEL
            // is 0 or more; both outcomes return true.
            if (!FREENOTICESHOWID.equals("null") || AppConfigModel.GetInstance().getONLINEMODEL() >= 0) {

                // showAds counts every interstitial shown so far and is compared with
                // TANCHUANGGOUMAIMAX.
                int ShowAds = sharedPreferences.getInt("showAds", 0);

                // Example: frequency 2 and a maximum of 3 show an ad on clicks 2, 4 and 6 while
                // one is loaded, then none once showAds reaches 3. startStatus must be 0, which
                // onStart sets and TemStartVPN changes to 1.
                if (mInterstitialAd.isLoaded() &&
                        AppConfigModel.GetInstance().getGOOGLEADMOBFREQUENCY() > 0 &&
                        clickNum % AppConfigModel.GetInstance().getGOOGLEADMOBFREQUENCY() == 0 &&
                        AppConfigModel.GetInstance().getTANCHUANGGOUMAIMAX() > ShowAds &&
                        ConfigManager.getInstance().startStatus == 0 &&
                        (IsRating >= 2 || AppConfigModel.GetInstance().getHAOPINGFREE() <= 0) &&
                        ConfigManager.Instance.vipStatus == VIPStatus.NO
                        ) {
                    // Uses up the loaded ad; the listener set in LoadAds requests the next one
                    // after it closes.
                    mInterstitialAd.show();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("showAds", ShowAds + 1);
                    editor.apply();

                    return true;
                } else {
                    // Off the frequency or past the limits no interstitial is shown or counted.
                    return true;

                }
            }
        }
        // Reached when no ad dialog was shown. Only the non-free path stops here, offering the
        // purchase and refusing the connection.
        if (!isFreeUse) {
            BuyVip();
            return false;
        }
        return true;
    }

    /**
     * Shows the default line for the user's tier. It scans the VIP or free line list for the entry
     * whose LINEID equals the configured default ID, shows its country name and flag, and records
     * its group (1 VIP, 0 free) and index in ConfigManager and its name and lowercased country
     * code in preferences. With no match nothing changes; with several, the last one wins because
     * the loop never stops early.
     */
    public void ShowSelectLine() {
        int imageid;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (ConfigManager.Instance.isVip()) {
            List<LINEMODEL> vpnLineList = AppConfigModel.Instance.getVIPVPNLINE();
            for (int i = 0; i < vpnLineList.size(); i++) {
                if (vpnLineList.get(i).getLINEID().equals(AppConfigModel.Instance.getVIPSELECTLINEID())) {
                    selectButton.setText(GetCountryName(vpnLineList.get(i).getCOUNTRYCODE(), false));
                    // Flag icons are mipmaps named by the lowercased country code, so code US
                    // looks up the name us; a missing one gives id 0 and no icon.
                    imageid = this.getResources()
                            .getIdentifier(vpnLineList.get(i).getCOUNTRYCODE().toLowerCase(), "mipmap",
                                    this.getPackageName());
                    selectButton.setCompoundDrawablesWithIntrinsicBounds(imageid, 0, 0, 0);
                    ConfigManager.Instance.selGroupIndex = 1;
                    ConfigManager.Instance.selIndex = i;
                    editor.putString("SelectValue1", vpnLineList.get(i).getLINENAME());
                    editor.putString("SelectValue2", vpnLineList.get(i).getCOUNTRYCODE().toLowerCase());
                    editor.apply();
                }
            }
        } else {
            List<LINEMODEL> vpnLineList = AppConfigModel.Instance.getFREEVPNLINE();
            for (int i = 0; i < vpnLineList.size(); i++) {
                if (vpnLineList.get(i).getLINEID().equals(AppConfigModel.Instance.getFREESELECTLINEID())) {
                    selectButton.setText(GetCountryName(vpnLineList.get(i).getCOUNTRYCODE(), true));
                    imageid = this.getResources()
                            .getIdentifier(vpnLineList.get(i).getCOUNTRYCODE().toLowerCase(), "mipmap",
                                    this.getPackageName());
                    selectButton.setCompoundDrawablesWithIntrinsicBounds(imageid, 0, 0, 0);
                    ConfigManager.Instance.selGroupIndex = 0;
                    ConfigManager.Instance.selIndex = i;
                    editor.putString("SelectValue1", vpnLineList.get(i).getLINENAME());
                    editor.putString("SelectValue2", vpnLineList.get(i).getCOUNTRYCODE().toLowerCase());
                    editor.apply();
                }
            }
        }
    }

    /**
     * Called by LocalVpnService on each status change. It re-enables the switch and mirrors the
     * reported running state on every call.
     */
    @Override
    public void onStatusChanged(String status, Boolean isRunning) {
        switchProxy.setEnabled(true);
        switchProxy.setChecked(isRunning);
        onLogReceived(status);
        // startStatus 0 marks a normal connect. A start made by TemStartVPN (1) skips the toast,
        // the rating prompt and the subscription query.
        if (ConfigManager.getInstance().startStatus == 0) {
            Toast.makeText(MainActivity.this, status, Toast.LENGTH_SHORT).show();
            if (isRunning) {
                Log.d("123123", "123123");
                LocalVpnService.StopServiceTimer();
                int IsRating = Integer.parseInt(SPUtil.get(BaseApplication.getContext(), NodeInfos, this.IsRating, 0).toString());
                String ExpirationDate = SPUtil.get(BaseApplication.getContext(), NodeInfos, "VIPExpirationDate", "null").toString();

                // The rating prompt needs online mode 1, no notice shown now, a rating step below
                // the configured maximum, a positive reward, no stored VIP expiration, and a click
                // count that is a multiple of the prompt frequency. ShowNotices runs only once the
                // mode test passes, so the notice itself may appear from this check.
                if (AppConfigModel.GetInstance().getONLINEMODEL() == 1 && ShowNotices() &&
                        IsRating < AppConfigModel.GetInstance().getTANCHUANGHAOPINGMAX() &&
                        AppConfigModel.GetInstance().getHAOPINGFREE() > 0 && ExpirationDate.equals("null") &&
                        clickNum % AppConfigModel.GetInstance().getTANCHUANGHAOPINGFREQUENCY() == 0
                ) {
                    Log.e("TEst", "test");
                    Rating();
                }
                if (ConfigManager.getInstance().IsPermission()) {
                    SetExpDateTime();
                }
                // The subscription state is queried after each normal connect that reports
                // running.
                ConfigManager.Instance.QueryVipSubStatus(this, getString(R.string.exp_date_title));

            }
        }
        // A purchase waits until the VPN is up. After BuyVip's dialog started the service through
        // TemStartVPN, the stored SKU is bought here once and then cleared, so later callbacks do
        // not buy again.
        if (isRunning) {
            if (!Buysku.equals("") && isexpbuy) {
                ConfigManager.getInstance().BuyPrime(this, Buysku);
                Buysku = "";
                isexpbuy = false;
            }
        }
    }

    /**
     * Runs the gates in order: network, storage permission (IsPrime), then connectCheck's ad and
     * purchase logic. The proxy URL is read and the service started only after all three pass.
     */
    private void startVPNService() {
        if (!BaseApplication.isNetworkAvailable()) {
            new MikCommonDialog2(this, getString(R.string.networkDesc),
                    getString(R.string.msg_btn_title),
                    getString(R.string.btn_ok)).setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                @Override
                public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                }
            }).showDialog();
            return;
        }
        if (!IsPrime()) {
            return;
        }

        if (!connectCheck()) {
            return;
        }

        String globalFilePath = readProxyUrl();
        if (isValidUrl(globalFilePath)) {
            onLogReceived("starting...");
            // The URL is handed to the service through a static field set before startService,
            // since the intent carries no extras.
            LocalVpnService.ProxyUrl = globalFilePath;
            startService(new Intent(this, LocalVpnService.class));
            SetExpDateTime();
        } else {
            // An invalid URL leaves the service stopped, and the switch is reset to off and usable
            // on a later pass of the message loop.
            switchProxy.post(new Runnable() {
                public void run() {
                    switchProxy.setChecked(false);
                    switchProxy.setEnabled(true);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!GoogleBillingUtil.getInstance().isServiceConnected()) {
            googleBillingUtil = GoogleBillingUtil.getInstance().build();
        }
        // Syncs the switch with the service each time the screen becomes visible; a matching state
        // does nothing in onCheckedChanged.
        switchProxy.setChecked(LocalVpnService.IsRunning);
        if (ConfigManager.getInstance().IsPermission()) {
            SetExpDateTime();
        }
        // Resets the start mode, so the next status callback and connectCheck treat the connection
        // as a normal one until TemStartVPN sets 1 again.
        ConfigManager.getInstance().startStatus = 0;
        //广告加载
        LoadAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in onCreate, so the service stops calling this destroyed
        // activity.
        LocalVpnService.removeOnStatusChangedListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When checkFreeUse reports false, the VPN is stopped each time the screen goes to the
        // background.
        if (!ConfigManager.Instance.checkFreeUse()) {
            LocalVpnService.StopVPN();
        }
    }

    /**
     * Opens the store page of the given package, or the configured RATEURL when the package is
     * null, and restricts the intent to the Play Store app. Any failure to start it, such as no
     * app handling the intent, is caught and only printed.
     */
    public void launchAppDetail(String appName) {
        try {
            Uri uri;
            if (appName != null) {
                uri = Uri.parse("market://details?id=" + appName);
            } else {
                uri = Uri.parse(AppConfigModel.Instance.getRATEURL());
            }
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);


            // The test is on a non-empty literal, so the package is always set.
            if (!TextUtils.isEmpty("com.android.vending")) {
                marketIntent.setPackage("com.android.vending");
            }
            this.startActivityForResult(marketIntent, START_RATING_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats share_desc with the app name and the app's Play Store URL and offers the text
     * through the share chooser; the lint suppression covers the format arguments of that
     * resource.
     */
    @SuppressLint("StringFormatMatches")
    public void Share() {
        String url = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        String title = String.format(MainActivity.this.getString(R.string.share_desc), getString(R.string.app_name), url);
        Intent intent1 = new Intent(Intent.ACTION_SEND);
        intent1.setType("text/plain");
        intent1.putExtra(Intent.EXTRA_TEXT, title);
        startActivity(Intent.createChooser(intent1, "Share"));
    }

    /**
     * Takes the user through a two-step rating reward stored under IsRating. At step 0 the first
     * dialog's OK stores 1. At step 1 the second dialog's OK stores 2 and the internet date under
     * haoping, shows the reward toast and refreshes the expiry line. Both OKs open the store. With
     * ONLINEMODEL 0, a non-Chinese system language or a step of 2 or more, the store page opens
     * directly.
     */
    @SuppressLint("StringFormatInvalid")
    public void Rating() {
        ConfigManager.getInstance().getInternetDate();
        int IsRating = Integer.parseInt(SPUtil.get(BaseApplication.getContext(), NodeInfos, this.IsRating, 0).toString());
        Log.e("ratingLog", String.valueOf(IsRating));
        if (AppConfigModel.GetInstance().getONLINEMODEL() == 0) {
            launchAppDetail(MainActivity.this.getPackageName());
        } else {
            if (ConfigManager.getInstance().GetSysLanguage().contains("zh")) {
                if (IsRating == 0) {
                    // The next step is fixed now but written only from the positive button, so
                    // cancelling leaves the step as it was and the same dialog comes back next
                    // time.
                    final int finalIsRating = IsRating + 1;
                    String msg = String.format(getString(R.string.rating_msg), String.valueOf(AppConfigModel.GetInstance().getHAOPINGFREE()));
                    new MikCommonDialog2(MainActivity.this, msg,
                            getString(R.string.msg_btn_title),
                            getString(R.string.rating_btn_ok), getString(R.string.rating_btn_cancel))
                            .setOnDiaLogListener(new MikCommonDialog2.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                                    launchAppDetail(MainActivity.this.getPackageName());
                                    SPUtil.put(BaseApplication.getContext(), NodeInfos, MainActivity.IsRating, finalIsRating);
                                }

                                @Override
                                public void dialogNegativeListener(View view, DialogInterface dialog, int which) {

                                }
                            }).showDialog();
                    Log.e("ratingLog1", String.valueOf(finalIsRating));
                } else if (IsRating == 1) {
                    String msg = String.format(getString(R.string.rating_msg2), String.valueOf(AppConfigModel.GetInstance().getHAOPINGFREE()));
                    final int finalIsRating = IsRating + 1;
                    new MikCommonDialog2(MainActivity.this, msg,
                            getString(R.string.rating_title),
                            getString(R.string.rating_btn_ok), getString(R.string.rating_btn_cancel))
                            .setOnDiaLogListener(new MikCommonDialog2.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                                    SPUtil.put(BaseApplication.getContext(), NodeInfos, MainActivity.IsRating, finalIsRating);
                                    SPUtil.put(BaseApplication.getContext(), NodeInfos, "haoping", ConfigManager.Instance.internetDate);
                                    String msg = String.format(getString(R.string.haoping_msg), String.valueOf(AppConfigModel.GetInstance().getHAOPINGFREE()));

                                    showToast(msg);

                                    launchAppDetail(MainActivity.this.getPackageName());
                                    SetExpDateTime();
                                }

                                @Override
                                public void dialogNegativeListener(View view, DialogInterface dialog, int which) {

                                }
                            }).showDialog();
                    Log.e("ratingLog2", String.valueOf(finalIsRating));
                } else {
                    Log.e("ratingLog3", String.valueOf(IsRating));
                    launchAppDetail(MainActivity.this.getPackageName());
                }
            } else {
                launchAppDetail(MainActivity.this.getPackageName());
            }
        }
    }

    /**
     * Fills the expiry line. Nothing happens until a free expiration is stored; after that the VIP
     * expiration is shown when one is stored, else the free one, each after the localized title
     * and passed through DateUtil.utc2Local.
     */
    public void SetExpDateTime() {
        TextView expDate = this.findViewById(R.id.ExpDate);
        String vipExpirationDate = SPUtil.get(BaseApplication.getContext(), NodeInfos, "VIPExpirationDate", "null").toString();
        String freeExpiration = SPUtil.get(BaseApplication.getContext(), NodeInfos, ConfigManager.Instance.FreeExpiration, "null").toString();
        if (freeExpiration.equals("null")) {
            return;
        }
        Date today = new Date();
        if (ConfigManager.Instance.internetDate != null) {
            // The date from ConfigManager, when present, takes the place of the device clock.
            today = DateUtil.parseDate(ConfigManager.Instance.internetDate);
        }
        Date expiration = DateUtil.parseDate(freeExpiration);

        boolean expRes = today.before(expiration);

        if (vipExpirationDate.equals("null")) {
            expDate.setText(getString(R.string.exp_date_title) + DateUtil.utc2Local(freeExpiration));


        } else {
            expDate.setText(getString(R.string.exp_date_title) + DateUtil.utc2Local(vipExpirationDate));
        }
    }

    /**
     * Returns true below Android M, or on M and later when write storage access is granted, in
     * which case it also runs ConfigManager.SetInitModel and refreshes the expiry line. Without
     * that permission it shows a dialog and returns false: if a rationale is due, OK requests the
     * permission; otherwise OK opens the app's system settings page.
     */
    public boolean IsPrime() {
        // One-element array so the dialog listeners can write to it. Both permission-missing
        // branches set it to false right after showing their dialog, and the listeners only write
        // false, so their answers do not change the outcome.
        boolean[] rs = {true};
        String title =
                getString(R.string.msg_btn_title);
        String msg = getString(R.string.req_perm);
        String ok = getString(R.string.msg_btn_ok);
        String cancel = getString(R.string.msg_btn_cancel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new MikCommonDialog2(MainActivity.this, msg,
                            title, ok, cancel)
                            .setOnDiaLogListener(new MikCommonDialog2.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                                    verifyStoragePermissions(MainActivity.this);
                                }

                                @Override
                                public void dialogNegativeListener(View view, DialogInterface dialog, int which) {
                                    rs[0] = false;
                                }
                            }).showDialog();
                    rs[0] = false;
                } else {
                    new MikCommonDialog2(MainActivity.this, msg,
                            title, ok, cancel)
                            .setOnDiaLogListener(new MikCommonDialog2.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                }

                                @Override
                                public void dialogNegativeListener(View view, DialogInterface dialog, int which) {
                                    rs[0] = false;
                                }
                            }).showDialog();
                    rs[0] = false;
                }
            } else {
                ConfigManager.Instance.SetInitModel();
                SetExpDateTime();
            }
        }
        return rs[0];
    }

    /**
     * Starts a load unless one is already running. The listener, set again on each call, requests
     * a fresh ad after every closed one, so connectCheck can find one loaded next time.
     */
    public void LoadAds() {
        if (!mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Offers the purchase only with a network connection. With QIANGZHIGOUMAI 1 the dialog has
     * only OK, which starts the temporary VPN only when it is not running; otherwise OK and cancel
     * are offered and OK always starts it. Either way MUSTBEBUYID is kept in Buysku for
     * onStatusChanged to buy once the VPN is up.
     */
    public void BuyVip() {
        if (BaseApplication.isNetworkAvailable()) {
            if (AppConfigModel.Instance.getQIANGZHIGOUMAI() == 1) {
                new MikCommonDialog2(this, getString(R.string.exp_msg_desc),
                        getString(R.string.msg_btn_title),
                        getString(R.string.msg_btn_ok)).setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                    @Override
                    public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                        if (!LocalVpnService.IsRunning) {
                            TemStartVPN();
                            Buysku = AppConfigModel.GetInstance().getMUSTBEBUYID();
                        }
                    }
                }).showDialog();
            } else {
                new MikCommonDialog2(this, getString(R.string.exp_msg_desc),
                        getString(R.string.msg_btn_title),
                        getString(R.string.buy_btn_ok), getString(R.string.msg_btn_cancel)).setOnDiaLogListener(new MikCommonDialog2.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                        TemStartVPN();
                        Buysku = AppConfigModel.GetInstance().getMUSTBEBUYID();
                    }

                    @Override
                    public void dialogNegativeListener(View view, DialogInterface dialog, int which) {

                    }
                }).showDialog();
            }

        }
    }

    /**
     * Starts the service without the network, permission and connectCheck gates. startStatus 1
     * makes onStatusChanged skip its normal-connect block, and isexpbuy lets it start the pending
     * purchase once the service reports running.
     */
    private void TemStartVPN() {
        ConfigManager.getInstance().startStatus = 1;
        isexpbuy = true;
        LocalVpnService.ProxyUrl = readProxyUrl();
        startService(new Intent(this, LocalVpnService.class));
    }
}
