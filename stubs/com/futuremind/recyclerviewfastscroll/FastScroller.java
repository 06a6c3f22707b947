/*
 * Stand-in for the unserved recyclerviewfastscroll library: the view that layouts hold beside a
 * RecyclerView. The app calls nothing on it, so it is a plain view.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FastScroller extends LinearLayout {
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
