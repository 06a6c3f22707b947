/*
 * Holds process-wide statics set in onCreate: the application as Context, the main thread, its id
 * and a java.util.logging.Handler whose publish and flush do nothing and whose close only logs. It
 * also registers the NetWorkStateReceiver singleton for connectivity-change broadcasts and
 * unregisters it in onTerminate. isNetworkAvailable and getContext rely on mContext, so they only
 * work once onCreate has run.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.zalretor.monkey_speed.monkeyspeed.util.GoogleBillingUtil;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class BaseApplication extends Application {
    private GoogleBillingUtil googleBillingUtil =null;
    private boolean isDebug = true;
    private String Tag = "BaseApplication";
    private static int mMainThreadId;
    private static Handler mMainThreadHandler;
    private static Thread mMainThread;
    private static BaseApplication mContext;
    private NetWorkStateReceiver netWorkStateReceiver;
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the static getters return this instance from here on.
        mContext = BaseApplication.this;

        mMainThreadHandler = new Handler() {

            @Override
            public void publish(LogRecord logRecord) {

            }

            @Override
            public void flush() {

            }

            @Override
            public void close() throws SecurityException {
                showLog("onTerminate", "onTerminate");
            }
        };
        // onCreate runs on the main thread, so the current thread and its Linux thread id are the
        // main thread's.
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myTid();

        // Listens for the CONNECTIVITY_CHANGE broadcast action so NetWorkStateReceiver hears about
        // network changes.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkStateReceiver = NetWorkStateReceiver.getInstance();
        registerReceiver(netWorkStateReceiver,filter);
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();
        // onTerminate is only invoked in emulated process environments, so on a device the
        // receiver stays registered until the process dies.
        unregisterReceiver(netWorkStateReceiver);
    }



    public static BaseApplication getApplication() {
        return mContext;
    }

    public static Handler getMainThreadHandler_2() {
        return mMainThreadHandler;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static boolean isNetworkAvailable() {
        // Below API 21 the type-based lookup is used; taken together, the three branches return
        // true when mobile or Wi-Fi is connected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络服务

            NetworkInfo info_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo info_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(info_mobile != null && info_mobile.isConnected() &&info_wifi.isConnected())
                return true;
            if(info_mobile != null && info_mobile.isConnected() &&!info_wifi.isConnected())
                return true;
            if((info_mobile == null || !info_mobile.isConnected()) &&info_wifi.isConnected())
                return true;
        } else {
            // ConnectivityManager 连接管理
            System.out.println("API level 大于23");
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = manager.getAllNetworks();
            StringBuilder netArray = new StringBuilder();

            // Returns true at the first network of type WIFI or MOBILE that is connected; other
            // types such as VPN or ETHERNET are passed over.
            for (int i = 0; i < networks.length; i++) {

                NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                // A network that went away while the list was read has no info left.
                if (networkInfo == null) continue;
                netArray.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
                if (networkInfo.getTypeName().equals("WIFI") &&
                        networkInfo.isConnected()) {
                    return true;
                }
                if (networkInfo.getTypeName().equals("MOBILE") &&
                        networkInfo.isConnected()) {
                    return true;
                }
            }
            }
        return false;
    }


    protected void showLog(String tag, String msg) {
        // Messages are logged at error level and only while isDebug is true.
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
