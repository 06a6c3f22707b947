/*
 * Stand-in for the unserved groundrecycleradapter library: a RecyclerView adapter that lays out
 * each group as its title row followed by its child rows, and reports taps as group and child.
 */
package com.githang.groundrecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private final List<G> groups;
    private OnGroupClickListener onGroupClickListener;
    private OnChildClickListener onChildClickListener;

    public GroupRecyclerAdapter(List<G> groups) {
        this.groups = groups;
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        onGroupClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    /**
     * Gives {group, child} of an adapter position; child is -1 on a group's title row.
     */
    public int[] positionOf(int position) {
        for (int group = 0; group < groups.size(); group++) {
            int rows = 1 + getChildCount(groups.get(group));
            if (position < rows) {
                return new int[]{group, position - 1};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (G group : groups) {
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return positionOf(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = viewType == TYPE_GROUP
                ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int[] at = positionOf(position);
                if (at[1] < 0 && onGroupClickListener != null) {
                    onGroupClickListener.onGroupItemClick(v, at[0]);
                } else if (at[1] >= 0 && onChildClickListener != null) {
                    onChildClickListener.onChildClick(v, at[0], at[1]);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = positionOf(position);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, at[0]);
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1]);
        }
    }
}
