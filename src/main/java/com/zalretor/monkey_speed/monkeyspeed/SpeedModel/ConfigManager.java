package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.zalretor.monkey_speed.monkeyspeed.BaseApplication;
import com.zalretor.monkey_speed.monkeyspeed.R;
import com.zalretor.monkey_speed.monkeyspeed.util.GoogleBillingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The user's state: the free trial, the VIP subscription, the chosen line and the local ad images.
 * The trial's end is kept in NodeInfos under FreeExpiration as a UTC string (DateUtil).
 */
public class ConfigManager {

    public static ConfigManager Instance;

    public final String NodeInfos = "NodeInfos";
    public final String FreeExpiration = "FreeExpiration";
    /**
     * Set once the rating reward has lengthened the trial, so it is added only once.
     */
    private final String HaopingAdded = "HaopingAdded";

    /**
     * 0 for a normal start, 1 for a temporary start made for a purchase.
     */
    public int startStatus = 0;
    public int selIndex = 0;
    public int selGroupIndex = 0;
    public VIPStatus vipStatus = VIPStatus.NO;
    /**
     * The server's date as a UTC string, null until getInternetDate has an answer.
     */
    public String internetDate;

    public static ConfigManager getInstance() {
        if (Instance == null) {
            Instance = new ConfigManager();
        }
        return Instance;
    }

    private Context context() {
        return BaseApplication.getContext();
    }

    public boolean isVip() {
        return vipStatus == VIPStatus.YES;
    }

    /**
     * A VIP may always connect; anyone else while now (the server's date when known) is before
     * the end of the trial. A user with no trial yet gets it started first.
     */
    public boolean checkFreeUse() {
        if (isVip()) {
            return true;
        }
        StartTrial();
        Date today = new Date();
        if (internetDate != null) {
            today = DateUtil.parseDate(internetDate);
        }
        Date expiration = DateUtil.parseDate(SPUtil.get(context(), NodeInfos, FreeExpiration, "null").toString());
        return expiration != null && today.before(expiration);
    }

    /**
     * Starts the trial if needed, adds the rating reward once it is stored, and fetches the ad
     * images that are not on disk yet.
     */
    public void SetInitModel() {
        StartTrial();
        String haoping = SPUtil.get(context(), NodeInfos, "haoping", "null").toString();
        boolean added = (Boolean) SPUtil.get(context(), NodeInfos, HaopingAdded, false);
        if (!haoping.equals("null") && !added) {
            String freeExpiration = SPUtil.get(context(), NodeInfos, FreeExpiration, "null").toString();
            SPUtil.put(context(), NodeInfos, FreeExpiration,
                    AddDays(DateUtil.parseDate(freeExpiration), AppConfigModel.GetInstance().getHAOPINGFREE()));
            SPUtil.put(context(), NodeInfos, HaopingAdded, true);
        }
        AdsModel ads = CurrentAds();
        DownloadImg(ads.getADSIMGMAIN());
        DownloadImg(ads.getADSIMG());
    }

    private void StartTrial() {
        if (SPUtil.get(context(), NodeInfos, FreeExpiration, "null").toString().equals("null")) {
            SPUtil.put(context(), NodeInfos, FreeExpiration,
                    AddDays(new Date(), AppConfigModel.GetInstance().getFREEMUSTDAYS()));
        }
    }

    private String AddDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return DateUtil.formatDate(calendar.getTime());
    }

    public boolean IsPermission() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private AdsModel CurrentAds() {
        return isVip() ? AppConfigModel.GetInstance().getVIPADS() : AppConfigModel.GetInstance().getFREEADS();
    }

    /**
     * The file in the app's external files folder, named after the URL's last path segment.
     */
    public String GetLocalImgFile(String url) {
        return new File(context().getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1)).getPath();
    }

    public boolean GetLocalFileIsExists() {
        AdsModel ads = CurrentAds();
        return new File(GetLocalImgFile(ads.getADSIMGMAIN())).exists()
                && new File(GetLocalImgFile(ads.getADSIMG())).exists();
    }

    private void DownloadImg(String url) {
        final File file = new File(GetLocalImgFile(url));
        if (file.exists()) {
            return;
        }
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                // Written beside the target and renamed, so a half-written image never counts.
                File part = new File(file.getPath() + ".part");
                try (FileOutputStream out = new FileOutputStream(part)) {
                    out.write(response.body().bytes());
                }
                part.renameTo(file);
            }
        });
    }

    public String GetSysLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Asks the config server and keeps the Date header of its answer in internetDate.
     */
    public void getInternetDate() {
        HttpUtil.sendOkHttpRequest(context().getString(R.string.config_url), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                Date date = response.headers().getDate("Date");
                if (date != null) {
                    internetDate = DateUtil.formatDate(date);
                }
                response.close();
            }
        });
    }

    public void BuyPrime(Activity activity, String sku) {
        GoogleBillingUtil.getInstance().purchaseSubs(activity, sku);
    }

    /**
     * An active subscription makes the user VIP until its purchase time plus the plan's length,
     * which is stored as VIPExpirationDate and shown after title; none leaves the user unpaid.
     */
    public void QueryVipSubStatus(final Activity activity, final String title) {
        GoogleBillingUtil.getInstance().querySubs(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(purchase.getPurchaseTime());
                    calendar.add(Calendar.MONTH, PlanMonths(purchase.getSkus().get(0)));
                    final String expiration = DateUtil.formatDate(calendar.getTime());
                    vipStatus = VIPStatus.YES;
                    SPUtil.put(context(), NodeInfos, "VIPExpirationDate", expiration);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) activity.findViewById(R.id.ExpDate)).setText(title + DateUtil.utc2Local(expiration));
                        }
                    });
                    return;
                }
                vipStatus = VIPStatus.NO;
            }
        });
    }

    /**
     * The plans are com.deervpn.monthly, .quarterly, .yearly and .free_year.
     */
    static int PlanMonths(String sku) {
        if (sku.endsWith("monthly")) {
            return 1;
        }
        if (sku.endsWith("quarterly")) {
            return 3;
        }
        return 12;
    }
}
