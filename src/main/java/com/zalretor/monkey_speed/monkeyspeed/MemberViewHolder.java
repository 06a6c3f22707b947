/*
 * Binds a Member's name and memo into a RecyclerView row and colours the memo according to the
 * number it contains.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MemberViewHolder extends RecyclerView.ViewHolder {
    private int mPosition =0;
    private final TextView mNameView;
    private final TextView mMemoView;
    public ImageView mImageView;
    public ImageView mImageLogo;

    MemberViewHolder(View view) {
        super(view);

        mImageView = view.findViewById(R.id.img_logo);
        mNameView = view.findViewById(R.id.name);
        mMemoView = view.findViewById(R.id.memo);
        mImageLogo = view.findViewById(R.id.select_tag);
     }

    void update(Member member) {
        mNameView.setText(member.name);
        mMemoView.setText(member.memo);
        // The memo must be an integer once "ms" is removed, so "150ms" gives 150; any other text
        // makes parseInt throw NumberFormatException.
        int num = Integer.parseInt(member.memo.replace("ms", ""));
        // Values up to 100 take the first colour, 101 to 199 the second, and 200 and above the
        // third; 150 falls in the middle band.
        if(num<=100){
            mMemoView.setTextColor(Color.parseColor("#42DD3F"));
        }else if (num>100&&num <200){
            mMemoView.setTextColor(Color.parseColor("#F69833"));
        }else if (num >=200){
            mMemoView.setTextColor(Color.parseColor("#E61610"));
        }
    }

    String getNameValue(){
        return mNameView.getText().toString();
    }
}
