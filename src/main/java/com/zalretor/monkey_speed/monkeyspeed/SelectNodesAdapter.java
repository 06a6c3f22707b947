/*
 * Adapter over "label,icon" strings that shows each label with its mipmap icon on the left and
 * passes row taps to a single listener. The selected index is kept in mPosition and set through
 * setDefSelect.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class SelectNodesAdapter extends RecyclerView.Adapter<SelectNodesAdapter.NodeViewHolder> {

    private final String[] mDataset;
    private final Context mContext;
    /**
     * Index of the selected row. It is 0 until setDefSelect changes it.
     */
    private int mPosition = 0;
    private OnItemClickListener mOnItemClickListener;
    SelectNodesAdapter(Context context, String[] strings) {
        this.mContext = context;
        this.mDataset = strings;
    }

    /**
     * Redraws every row, since any row's selected state may have changed.
     */
    public void setDefSelect(int position)
    {
        mPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public NodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(NodeViewHolder holder, int i) {
        String p[] = mDataset[i].split(",");
        String labelName=p[0];
        String iconName=p[1];
        // getIdentifier returns 0 for an unknown icon name, and a 0 passed to
        // setCompoundDrawablesWithIntrinsicBounds leaves that side without a drawable.
        int id = mContext.getResources().getIdentifier(iconName,"mipmap",
                mContext.getPackageName());
        holder.mTextView.setText(labelName);
        holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        if (mPosition == -1) {

        }
        else if(mPosition == i)
        {
        }
        else
        {
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    class NodeViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public NodeViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.node_labale);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The position is read at tap time so it matches the current layout. With
                        // no listener set, taps are ignored.
                        mOnItemClickListener.onItemClick(view, getLayoutPosition(), mDataset[getLayoutPosition()]);
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String value);
    }

    /**
     * Replaces any earlier listener, and passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
