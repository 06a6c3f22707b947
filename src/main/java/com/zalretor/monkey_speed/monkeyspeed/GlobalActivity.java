/*
 * Lets the user toggle ProxyConfig's global proxy mode with a switch and keeps the choice in the
 * globe preferences under globleModel. The listener is attached before the stored value is
 * applied, so opening the screen with a stored true fires onCheckedChanged and brings
 * ProxyConfig.Instance.globalMode into line with the preference.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zalretor.monkey_speed.monkeyspeed.core.ProxyConfig;

public class GlobalActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    Switch global_proxy;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);// 设置应用程序图标可用
            actionBar.setDisplayHomeAsUpEnabled(true);// 设置返回键可用
            actionBar.setTitle(R.string.menu_item_toggle_global);
        }
        sharedPreferences = getSharedPreferences("globe",MODE_PRIVATE );
        global_proxy = findViewById(R.id.global_switch);
        global_proxy.setOnCheckedChangeListener(this);
        // setChecked notifies the listener only when the checked state changes, so a stored false
        // leaves globalMode as it already was.
        global_proxy.setChecked(sharedPreferences.getBoolean("globleModel",false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Flipping the flag here is the same as assigning isChecked, because the guard ensures the
        // two differ; when they already match, nothing is written.
        if (isChecked != ProxyConfig.Instance.globalMode) {
            ProxyConfig.Instance.globalMode = !ProxyConfig.Instance.globalMode;
            Log.d("Proxy global mode is on", String.valueOf(ProxyConfig.Instance.globalMode));

            SharedPreferences.Editor editor_proxy = sharedPreferences.edit();
            editor_proxy.putBoolean("globleModel", ProxyConfig.Instance.globalMode );
            editor_proxy.apply();
        }
    }
}
