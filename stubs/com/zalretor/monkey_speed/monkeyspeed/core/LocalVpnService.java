/*
 * Stand-in for the VPN packet engine, which is not part of this project. It reads the ss:// link
 * in ProxyUrl, reports the server it would use and runs a stop timer, but establishes no
 * interface and carries no packets.
 */
package com.zalretor.monkey_speed.monkeyspeed.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalVpnService extends VpnService {

    public static volatile boolean IsRunning = false;
    public static String ProxyUrl;

    /**
     * A start that nobody confirms with StopServiceTimer stops after this time.
     */
    static final long STOP_DELAY_MILLIS = 120000;

    private static final Pattern SS_LINK = Pattern.compile("^([^:]+):(.*)@([^@:]+):(\\d+)$");
    private static final List<onStatusChangedListener> listeners = new ArrayList<>();
    private static final Runnable stopTimer = new Runnable() {
        @Override
        public void run() {
            StopVPN();
        }
    };
    private static LocalVpnService running;

    public interface onStatusChangedListener {
        void onStatusChanged(String status, Boolean isRunning);
    }

    public static void addOnStatusChangedListener(onStatusChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeOnStatusChangedListener(onStatusChangedListener listener) {
        listeners.remove(listener);
    }

    private static Handler handler;

    private static Handler mainHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static void onStatusChanged(final String status, final boolean isRunning) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (onStatusChangedListener listener : new ArrayList<>(listeners)) {
                    listener.onStatusChanged(status, isRunning);
                }
            }
        });
    }

    /**
     * Gives "host:port" of an ss:// link to Base64 of method:password@host:port, or null.
     */
    static String serverOf(String proxyUrl) {
        if (proxyUrl == null || !proxyUrl.startsWith("ss://")) {
            return null;
        }
        try {
            String plain = new String(Base64.decode(proxyUrl.substring(5), Base64.DEFAULT), "ASCII");
            Matcher m = SS_LINK.matcher(plain);
            return m.matches() ? m.group(3) + ":" + m.group(4) : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String server = serverOf(ProxyUrl);
        if (server == null) {
            IsRunning = false;
            onStatusChanged("Invalid proxy url: " + ProxyUrl, false);
            stopSelf();
            return START_NOT_STICKY;
        }
        running = this;
        IsRunning = true;
        onStatusChanged("Connected to " + server, true);
        mainHandler().removeCallbacks(stopTimer);
        mainHandler().postDelayed(stopTimer, STOP_DELAY_MILLIS);
        return START_NOT_STICKY;
    }

    public static void StopServiceTimer() {
        mainHandler().removeCallbacks(stopTimer);
    }

    public static void StopVPN() {
        StopServiceTimer();
        if (running != null) {
            running.stopSelf();
            running = null;
        }
        if (IsRunning) {
            IsRunning = false;
            onStatusChanged("Disconnected", false);
        }
    }
}
