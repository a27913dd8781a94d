/*
 * Builds a list of style names, shows it in a ListView and writes the tapped name to the default
 * preferences before finishing. The name string is stored rather than the position, so whatever
 * reads this preference has to match on the style name.
 */
package com.brilatra.alwayson;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import app.clock.ClockInfo;
import app.util.BillingConstants;
import app.util.EventLog;

/**
 * Clock-style picker opened from the settings tab: lists the style names of
 * BillingConstants.getClockStyles and stores the tapped one under the clock-style key, then
 * closes. Whether a premium style may be kept is decided by the settings tab's listener.
 */
public class DisplayClockStyles extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_styles);
        EventLog.logEvent("DisplayClockStyles", "onCreate");

        List<String> names = new ArrayList<>();
        // Each entry is cast to ClockInfo, so the list must hold only ClockInfo objects or the
        // screen fails as it opens.
        for (Object style : BillingConstants.getClockStyles(this)) {
            names.add(((ClockInfo) style).getName());
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ListView styleList = findViewById(R.id.list_clock_styles);
        styleList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes names directly because the adapter was built from that same list.
        styleList.setOnItemClickListener((parent, view, position, id) -> {
            // apply writes to disk in the background, and finishing right after it is fine because
            // the in-memory preferences already hold the new name.
            prefs.edit().putString(getString(R.string.appearance_style_key), names.get(position)).apply();
            finish();
        });
    }
}
