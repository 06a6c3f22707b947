/*
 * Keeps one row's icon and label views, found once when the holder is made, and fills them from an
 * AppInfo on every bind.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalretor.monkey_speed.monkeyspeed.core.AppInfo;

/**
 * One row of AppManagerAdapter: the app's icon and label.
 */
class AppViewHolder extends RecyclerView.ViewHolder {
    private final ImageView mIconView;
    private final TextView mLabelView;

    AppViewHolder(View itemView) {
        super(itemView);
        mIconView = itemView.findViewById(R.id.img_logo);
        mLabelView = itemView.findViewById(R.id.name);
    }

    /**
     * Runs on each rebind, so both views are overwritten with the new row's values.
     */
    void bind(AppInfo appInfo) {
        mIconView.setImageDrawable(appInfo.getAppIcon());
        mLabelView.setText(appInfo.getAppLabel());
    }
}
