/*
 * Shows a web page in a WebView and an interstitial ad over it. The ad is loaded in onCreate. Each
 * onStart reloads the page and then shows the ad if it has loaded and the openClick count stored
 * in the Experienc preferences is even and above 1, after which a new ad is requested.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class ExperiencActivity extends AppCompatActivity {
    WebView webView;
    private int openClick;
    SharedPreferences sharedPreferences;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experienc);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);  // 设置应用程序图标可用
            actionBar.setDisplayHomeAsUpEnabled(true);// 设置返回键可用
            actionBar.setTitle(R.string.menu_item_experienc);
        }

        sharedPreferences = getSharedPreferences("Experienc", MODE_PRIVATE );

        webView = this.findViewById(R.id.about_webview);
        // Reads the stored count and writes it back unchanged, which also caches it in the
        // openClick field.
        setOpenClick(getOpenClick());
        LoadAds();
    }

    @Override
    protected void onStart ()
    {
        super.onStart();
        // The page is reloaded each time the screen comes back to the foreground, before the ad
        // check runs.
        ShowGame();
        ShowAd();
    }


    public void ShowGame() {
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        webView.setLayoutParams(lp);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webView.loadUrl("https://arcade-demo.example/gamesDemo/PlaneWar/");
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    public int getOpenClick(){
        openClick = sharedPreferences.getInt("openClick",0);
        return openClick;
    }

    public void setOpenClick(int openClick){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("openClick",openClick);
        editor.apply();
        this.openClick = openClick;
    }

    public void LoadAds()
    {
    // Load an interstitial ad.

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }

    public void ShowAd()
    {
        // getOpenClick rereads the preferences on each call; counts 2, 4 and 6 pass, while 0, 1
        // and every odd count never show the ad.
        if (mInterstitialAd.isLoaded() && getOpenClick()%2 ==0&&getOpenClick()>1) {
            mInterstitialAd.show();
            // Requests a new ad so that a later onStart has one to show.
            LoadAds();
        }
    }
}
