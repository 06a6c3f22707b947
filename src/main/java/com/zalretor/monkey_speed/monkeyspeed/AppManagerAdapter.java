/*
 * Backs a fast-scroll RecyclerView with the shared list AppProxyManager.Instance.mlistAppInfo,
 * inflating one row per entry and handing each entry to AppViewHolder.bind. Item count, binding
 * and section titles all read that same list by position, so any change to it must be followed by
 * a notify call on this adapter.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.zalretor.monkey_speed.monkeyspeed.core.AppProxyManager;

class AppManagerAdapter extends RecyclerView.Adapter<AppViewHolder> implements SectionTitleProvider {

    @Override
    public AppViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate
                (R.layout.layout_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, int position) {
        holder.bind(AppProxyManager.Instance.mlistAppInfo.get(position));
    }


    @Override
    public int getItemCount() {
        return AppProxyManager.Instance.mlistAppInfo.size();
    }


    @Override
    public String getSectionTitle(int position) {
        return AppProxyManager.Instance.mlistAppInfo.get(position).getAppLabel();
    }


}
