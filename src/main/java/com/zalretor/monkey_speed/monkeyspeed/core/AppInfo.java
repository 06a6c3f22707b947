/*
 * Holds an app's label, package name and icon, all fixed when it is made. AppProxyManager makes
 * one per launcher activity and sorts them by label, and AppViewHolder shows the icon and label.
 */
package com.zalretor.monkey_speed.monkeyspeed.core;

import android.graphics.drawable.Drawable;

/**
 * An installed app that has a launcher entry.
 */
public class AppInfo {
    private final String appLabel;
    private final String pkgName;
    private final Drawable appIcon;

    public AppInfo(String appLabel, String pkgName, Drawable appIcon) {
        this.appLabel = appLabel;
        this.pkgName = pkgName;
        this.appIcon = appIcon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
