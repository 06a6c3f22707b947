package com.zalretor.monkey_speed.monkeyspeed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.LINEMODEL;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.Loading_view;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.SPUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.VIPStatus;
import com.zalretor.monkey_speed.monkeyspeed.util.GoogleBillingUtil;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public abstract class BaseActivity extends AppCompatActivity {

    private Calendar mCalendar;
    GoogleBillingUtil googleBillingUtil =null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final boolean isDebug = true;
    public static boolean beforeConnectState = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        mCalendar = Calendar.getInstance();
    }

    //简化findViewById
    protected <T extends View> T findView(int viewId) {
        return findViewById(viewId);
    }

    //显示吐司
    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Loading_view loading;

    // 根据所选线路生成 ss:// 链接
    String readProxyUrl() {

        LINEMODEL selInfo;

        // Users with VIP status NO index the free line list, every other status the VIP list;
        // selIndex must be within the chosen list.
        if(ConfigManager.Instance.vipStatus == VIPStatus.NO)
        selInfo = AppConfigModel.Instance.getFREEVPNLINE().get(ConfigManager.Instance.selIndex);
        else
        selInfo = AppConfigModel.Instance.getVIPVPNLINE().get(ConfigManager.Instance.selIndex);

        // HOSTS holds hosts separated by '|'; split takes a regex, so the bar is escaped.
        String[] hostarr = selInfo.getHOSTS().split("\\|");
        int roundnum;
        if( AppConfigModel.Instance.getSAFEMODE() ==  0) {
            // Math.random()*1990 truncates to 0..1989, so roundnum falls in 10..1999; with
            // SAFEMODE 0 it is drawn anew on every call.
            roundnum = 10+(int)(Math.random()*1990);
        }
        else {
            roundnum = 10+(int)(Math.random()*1990);
            // In safe mode a stored RoundNum is reused; the stored default of 0 means none yet, so
            // the fresh number is saved and later calls read it back.
            String last =  SPUtil.get(BaseApplication.getContext(), ConfigManager.Instance.NodeInfos, "RoundNum", 0).toString();
            if(Integer.parseInt(last)<=0)
                SPUtil.put(BaseApplication.getContext(), ConfigManager.Instance.NodeInfos, "RoundNum", roundnum);
            else
                roundnum = Integer.parseInt(last);
        }
        Log.d("leng",String.valueOf(hostarr.length));
        Log.d("roundnum",String.valueOf(roundnum));
        // Example: HOSTS "a|b|c" and roundnum 1000 give 1000 % 3 = 1, so the host is "b".
        String host= hostarr[ roundnum % hostarr.length ];
        String code = "aes-256-cfb:"+ selInfo.getLINESSPWD()+"@"+host+":"+selInfo.getLINEPROT();
        String shadowsocksUrl  =null;
        try {  shadowsocksUrl = "ss://"+ new String(Base64.encode(code.getBytes("ASCII"), Base64.DEFAULT));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Base64.DEFAULT wraps output at 76 characters and ends it with a newline, so newlines are
        // stripped to keep the link on one line.
        shadowsocksUrl = shadowsocksUrl.replace("\n","");

        return shadowsocksUrl;
    }

    /**
     * 简单的有效的URL验证。
     *
     * @param urlString URL的需要验证。
     * @return 是否验证了urlString。
     *
     * @see Uri#parse
     */
    boolean isValidUrl(String urlString) {
        try {
            if (urlString == null || urlString.isEmpty()) {
                return  false;
            }
            if (urlString.startsWith("ss://")) {
                return true;
            }
            final Uri uri = Uri.parse(urlString);
            if(!("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())))
                return false;
            return uri.getHost() != null;
        } catch (Exception ignored) { }
        return false;
    }

    @SuppressLint("DefaultLocale")
    public void onLogReceived(String logString) {
        // The shared Calendar is reset to now on each call; fields are zero-padded, e.g. 9:05:03
        // gives "[09:05:03] msg". Output goes to logcat only.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        final String outstr =  String.format("[%1$02d:%2$02d:%3$02d] %4$s\n", mCalendar.get(Calendar.HOUR_OF_DAY),  mCalendar.get(Calendar.MINUTE),
                mCalendar.get(Calendar.SECOND), logString);
        Log.d("outstr",outstr);

    }

    public String GetCountryName(String label, boolean free)
    {
        String countryname = "";
        String[] countries = getResources().getStringArray(R.array.countries);
        for (String country: countries) {
            // Each countries entry is "name,label"; the first entry whose second field equals
            // label gives the name, with free_line appended when free. No match returns "".
            String[] countryInfo = country.split(",");
            if(countryInfo[1].equals( label))
            {
                countryname =  countryInfo[0];
                if(free)
                    countryname += getString(R.string.free_line);
                break;
            }
        }
        return countryname;
    }

}
