/*
 * Stand-in for the unserved groundrecycleradapter library: a tap on a group's title row.
 */
package com.githang.groundrecycleradapter;

import android.view.View;

public interface OnGroupClickListener {
    void onGroupItemClick(View itemView, int groupPosition);
}
