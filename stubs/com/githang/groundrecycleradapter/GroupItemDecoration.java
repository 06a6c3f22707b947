/*
 * Stand-in for the unserved groundrecycleradapter library: draws the group divider above each
 * group's title row and the title divider under it.
 */
package com.githang.groundrecycleradapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable groupDivider;
    private Drawable titleDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setGroupDivider(Drawable divider) {
        groupDivider = divider;
    }

    public void setTitleDivider(Drawable divider) {
        titleDivider = divider;
    }

    private boolean isTitle(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && adapter.positionOf(position)[1] < 0;
    }

    private static int height(Drawable divider) {
        return divider == null ? 0 : divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isTitle(view, parent)) {
            outRect.set(0, height(groupDivider), 0, height(titleDivider));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isTitle(child, parent)) {
                continue;
            }
            if (groupDivider != null) {
                groupDivider.setBounds(parent.getPaddingLeft(), child.getTop() - height(groupDivider),
                        parent.getWidth() - parent.getPaddingRight(), child.getTop());
                groupDivider.draw(c);
            }
            if (titleDivider != null) {
                titleDivider.setBounds(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height(titleDivider));
                titleDivider.draw(c);
            }
        }
    }
}
