/*
 * Builds the app list once, in its constructor. It asks PackageManager for every activity that
 * answers a launcher intent, wraps each one in an AppInfo and sorts the list by label, ignoring
 * case. The newest instance is kept in Instance.
 */
package com.zalretor.monkey_speed.monkeyspeed.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The installed apps that have a launcher entry, sorted by label, for the per-app list.
 */
public class AppProxyManager {
    /**
     * Computed once, when the class loads, from the device's SDK level.
     */
    public static boolean isLollipopOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static AppProxyManager Instance;

    public List<AppInfo> mlistAppInfo = new ArrayList<>();

    public AppProxyManager(Context context) {
        Instance = this;
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // There is one entry per launcher activity, so an app with two launcher activities appears
        // twice.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            mlistAppInfo.add(new AppInfo(info.loadLabel(pm).toString(),
                    info.activityInfo.packageName, info.loadIcon(pm)));
        }
        Collections.sort(mlistAppInfo, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return a.getAppLabel().compareToIgnoreCase(b.getAppLabel());
            }
        });
    }
}
