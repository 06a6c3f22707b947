/*
 * Shows the FAQ layout with an action bar titled FAQ, whose home arrow closes this screen.
 */
package com.zalretor.monkey_speed.monkeyspeed;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Shows the FAQ text from the strings.
 */
public class FAQ extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        ActionBar ab = getSupportActionBar();
        // The action bar is null when the theme has none, so the title and Up arrow are then
        // skipped.
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.FAQ);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow's id. The default handling after finish still runs,
        // for this item and for every other one.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
