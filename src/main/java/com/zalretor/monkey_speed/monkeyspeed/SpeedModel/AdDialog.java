/*
 * Builds a full-screen, non-cancelable dialog from the ad_dialog layout. A Builder collects two
 * description texts and two click listeners. create() inflates the layout, fills the texts, loads
 * a logo and a background image through Glide, and wires the buttons. Image paths come from
 * GetLocalFileStr, which picks the VIP or free AdsModel held by AppConfigModel according to
 * ConfigManager's VIP flag and resolves the chosen name through ConfigManager. The config must
 * therefore be loaded before create() runs.
 */
package com.zalretor.monkey_speed.monkeyspeed.SpeedModel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalretor.monkey_speed.monkeyspeed.R;

import java.io.File;

/**
 * Only constructors are added here; Builder.create() uses the themed one with R.style.Dialog.
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context) {
        super(context);
    }

    public AdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }



    /**
     * Holds the values set before create(); both setters return the same Builder so calls can be
     * chained.
     */
    public static class Builder {
        private Context context;
        private String appDesc;

        private String appDesc2;


        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Stores both texts and both listeners in one call. A null first text later hides the
         * positive button in create() and leaves both buttons without click handlers. A null
         * listener leaves only its own button without a handler.
         */
        public Builder setPositiveButton(
                String appDesc,String appDesc2,
                                         DialogInterface.OnClickListener listener       ,DialogInterface.OnClickListener listener2) {

            this.appDesc = appDesc;
            this.appDesc2 = appDesc2;
            this.positiveButtonClickListener = listener;
            this.negativeButtonClickListener = listener2;
            return this;
        }


        public AdDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final AdDialog dialog = new         AdDialog(context,R.style.Dialog);
            // Inflated with no parent, so its size comes from the LayoutParams passed just below
            // rather than from the layout's root attributes.
            View layout = inflater.inflate(R.layout.ad_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            ImageView logo = layout.findViewById(R.id.ad_logo);

            // Any type other than "main" resolves to the ADSIMG entry, so "img" loads that image
            // into the logo view.
            Glide.with(context).load(GetLocalFileStr("img")).into(logo);





            Glide.with(context)
                    .load("")
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {


                        }
                    });


            TextView appDescTv = layout.findViewById(R.id.ad_app_desc);

            TextView appDescTv2 = layout.findViewById(R.id.ad_app_desc2);


            appDescTv.setText(appDesc);

            appDescTv2.setText(appDesc2);


            final LinearLayout linearLayout = layout.findViewById(R.id.ad_dialog);


            // The background loads as a Bitmap asynchronously, so the dialog can already be
            // showing when onResourceReady sets it. It stays without that background if the load
            // never completes.
            Glide.with(context).load(GetLocalFileStr("main")).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);

                    linearLayout.setBackground(bitmapDrawable);

                }
            });


            // set the positive button
            if (appDesc != null) {
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.negativeButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // without a description just set the confirm button's visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            dialog.setContentView(layout);

            // With cancelable set to false, the back key does not close the dialog, so the button
            // listeners are the only way out that this builder wires.
            dialog.setCancelable(false);
            // Setting both window dimensions to MATCH_PARENT makes the dialog fill the screen; the
            // enter and exit animation comes from R.style.mystyle.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setWindowAnimations(R.style.mystyle);
            return dialog;
        }



        /**
         * Returns a local image path for the ad. For a free user with type "main", it reads
         * FREEADS.getADSIMGMAIN() and passes that to GetLocalImgFile. For a VIP user with any
         * other type, it reads VIPADS.getADSIMG(). Both names are read before the type is checked,
         * so the selected AdsModel must be non-null. type must also be non-null because equals is
         * called on it.
         */
        public String GetLocalFileStr(String type){

            String adsimgmain = "";
            String adsimg = "";


            if(ConfigManager.Instance.isVip() == true)
            {
                adsimgmain = AppConfigModel.GetInstance().getVIPADS().getADSIMGMAIN();
                adsimg = AppConfigModel.GetInstance().getVIPADS().getADSIMG();
            }
            else{
                adsimgmain = AppConfigModel.GetInstance().getFREEADS().getADSIMGMAIN();
                adsimg = AppConfigModel.GetInstance().getFREEADS().getADSIMG();
            }


            String temp = "";
            if(type.equals("main")){
            temp = ConfigManager.Instance.GetLocalImgFile(adsimgmain);
            }
            else{
            temp = ConfigManager.Instance.GetLocalImgFile(adsimg);
            }

            return temp;

        }

    }
}
