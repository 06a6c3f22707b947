/*
 * Turns connectivity broadcasts into wifi, mobile or none state codes and passes each one to the
 * registered OnNetWorkChange listeners. One instance is shared through getInstance, and listeners
 * are added to and removed from its list. setChange hands every listener the four code constants
 * together with the previous and new state, then records the new state as oldState for the next
 * report.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetWorkStateReceiver extends BroadcastReceiver{

    private static NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static NetWorkStateReceiver getInstance(){
        if(netWorkStateReceiver == null){
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        return netWorkStateReceiver;
    }

    /**
     * These codes go to every listener along with the states so that listeners can compare against
     * them; vpn is only ever sent as a code, never as a state.
     */
    public final int wifi = 3;
    public final int mobile = 2;
    public final int vpn = 1;
    public final int none = 0;

    /**
     * Starts at none, so the first report after creation carries an oldState of 0.
     */
    public int oldState = none;

    public List<OnNetWorkChange> onNetWorkChange = new ArrayList<OnNetWorkChange>();

    public void setOnNetWorkChange(OnNetWorkChange event) {
        // A listener that is already registered is ignored, so registering it twice still gives
        // one callback per change.
        if(onNetWorkChange.contains(event)) return;
        onNetWorkChange.add(event);
        Log.i("网络状态","添加一个回调。已设置："+ onNetWorkChange.size());
    }

    public void delOnNetWorkChange(OnNetWorkChange event) {
        if(onNetWorkChange.contains(event)) {
            onNetWorkChange.remove(event);
            Log.i("网络状态","删除一个回调。还有：" + onNetWorkChange.size());
        }
    }

    public interface OnNetWorkChange{
        void onChange(int wifiCode, int mobileCode, int vpnCode, int noneCode, int oldState, int newState);
    }

    /**
     * Listeners are called in registration order, and only then is oldState updated. If one
     * broadcast reports wifi and then mobile, the second call sees oldState 3 and newState 2.
     */
    private void setChange(int newState) {
        for (OnNetWorkChange change :onNetWorkChange){
            change.onChange(wifi,mobile,vpn,none,oldState,newState);
        }
        oldState = newState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Android5.0以前的获取网络状态API，可以判断wifi，gprs，vpn同时开启的情况
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprsInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // When wifi and mobile are both connected no call is made, so listeners keep the last
            // state they were given.
            if (wifiInfo.isConnected() && gprsInfo != null && gprsInfo.isConnected()) {
            } else if (wifiInfo.isConnected() && (gprsInfo == null || !gprsInfo.isConnected())) {
                setChange(wifi);
            } else if (!wifiInfo.isConnected() && gprsInfo != null && gprsInfo.isConnected()) {
                setChange(mobile);
            } else {
                // Covers wifi being down while mobile is absent or disconnected.
                setChange(none);
            }
        } else {
            // Android5.0以后的获取网络状态API，可以判断wifi与gprs同时开启的情况
            System.out.println("API level 大于23");

            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Each listed network is reported on its own, so one broadcast can produce several
            // setChange calls, and the last one decides oldState.
            Network[] networks = manager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            // With no network left at all the loop below has nothing to report, so none is sent.
            if (networks.length == 0) {
                setChange(none);
            }

            // 通过循环将网络信息逐个取出来
            for (int i = 0; i < networks.length; i++) {
                // 获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                // A network that went away while the list was read is skipped; the others still
                // report.
                if (networkInfo == null) {
                    continue;
                }
                // Disconnected wifi or mobile networks report nothing. A VPN is reported as none
                // only when it is the sole network listed; next to other networks it adds no
                // report of its own.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.isConnected()) {
                    setChange(wifi);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        && networkInfo.isConnected()) {
                    setChange(mobile);
                } else if (networks.length == 1
                        && networkInfo.getType() == ConnectivityManager.TYPE_VPN){
                    setChange(none);
                }
            }
        }
    }
}
