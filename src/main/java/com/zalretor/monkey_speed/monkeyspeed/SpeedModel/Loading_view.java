package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog that shows only a progress spinner while a purchase is being prepared.
 */
public class Loading_view extends Dialog {

    public Loading_view(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
    }
}
