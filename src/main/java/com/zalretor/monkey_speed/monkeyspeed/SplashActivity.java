/*
 * Fetches the config on opening and passes the parsed result to showConfig, which moves to the UI
 * thread. With a config it opens MainActivity and closes itself; otherwise it shows a one-button
 * dialog whose OK closes this screen. ConfigManager is created first, so its instance exists
 * before MainActivity opens.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.AppConfigModel;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.ConfigManager;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.HttpUtil;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.MikCommonDialog2;
import com.zalretor.monkey_speed.monkeyspeed.SpeedModel.XmlParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The launcher: loads the XML config from config_url, then opens MainActivity. Without an answer
 * or a config it shows the no-network dialog.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance creates the ConfigManager on its first call; the returned value is not
        // needed here.
        ConfigManager.getInstance();
        HttpUtil.sendOkHttpRequest(getString(R.string.config_url), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request has no config, so it leads to the no-network dialog.
                showConfig(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even on an error status, but it is parsed only for a successful
                // one. A null parse result also leads to the dialog.
                String xml = response.body().string();
                showConfig(response.isSuccessful() ? XmlParser.ParseXMLAppConfig(xml) : null);
            }
        });
    }

    private void showConfig(final AppConfigModel config) {
        // The HTTP callbacks may run off the main thread, so the activity and dialog work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (config != null) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish takes the splash off the back stack, so Back from MainActivity does
                    // not return here.
                    finish();
                    return;
                }
                new MikCommonDialog2(SplashActivity.this, getString(R.string.networkDesc),
                        getString(R.string.msg_btn_title),
                        getString(R.string.btn_ok)).setOnDiaLogListener2(new MikCommonDialog2.OnDialogListenerSingle() {
                    @Override
                    public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                        // OK only closes the splash; no retry of the request is made.
                        finish();
                    }
                }).showDialog();
            }
        });
    }
}
