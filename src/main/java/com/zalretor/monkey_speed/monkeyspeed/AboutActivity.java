/*
 * Shows an About screen with an up-navigation action bar, the app's version label and a web view
 * that ShowGame makes visible and points at a remote page with JavaScript on. LoadAds creates an
 * interstitial ad and reloads it after every close, and ShowAd displays it only when one is loaded
 * and isDebug is false. webView is assigned in onCreate and mInterstitialAd only in LoadAds, so
 * ShowGame needs onCreate to have run and ShowAd needs LoadAds to have run first.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean isDebug =true;
    private InterstitialAd mInterstitialAd;
    WebView webView;
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.menu_item_about);
        }

        TextView labelVersion = findViewById(R.id.lab_version);
        // getVersion yields the version_name text followed by the installed versionName, or an
        // empty label if the lookup fails.
        labelVersion.setText(getVersion());
        webView = findViewById(R.id.about_webview);



    }
    @Override
    protected void onStart(){
        super.onStart();
    }


    @Override
    public void onClick(View v) {
        String tag =   v.getTag().toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow just finishes this activity; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public String getVersion() {
        try {
            PackageManager manager = getPackageManager();
            // Flags of 0 request no extra package details, since only versionName is read.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            return getString(R.string.version_name) + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public  void ShowGame()
    {
        ViewGroup.LayoutParams params =  webView.getLayoutParams();

        webView.setLayoutParams(params);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.loadUrl("https://demo-games.example/gamesDemo/PlaneWar/");
        // setMediaPlaybackRequiresUserGesture exists from API 17, hence the check; turning it off
        // lets the page start audio or video without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }
    public void LoadAds()
    {
        MobileAds.initialize(this, "<ADMOB_APP_ID>");

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("<ADMOB_AD_UNIT_ID>");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Each close loads a fresh ad so a later ShowAd has one ready; the listener is attached
        // right after the first load request.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });
    }
    public void ShowAd()
    {
        // An ad is shown only once one has finished loading and isDebug is false; with isDebug set
        // to true as declared, nothing is ever shown.
        if (mInterstitialAd.isLoaded()&&(!isDebug)) {
            mInterstitialAd.show();
        }
    }
}
