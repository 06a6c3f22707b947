/*
 * Holds the title TextView of a group header row and, on each bind from SelectLine's adapter, sets
 * it to the group's title.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Team view holder
 */
class TeamViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitleView;

    TeamViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
    }

    void update(Team group) {
        mTitleView.setText(group.title);
    }
}
