/*
 * Shows SettingsFragment inside the settings container of its own layout.
 */
package com.galnonia.unitconverter.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonia.unitconverter.R;

import app.converter.ui.SettingsFragment;

/**
 * Hosts the preference screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.title_settings);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it would drop that restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new SettingsFragment()).commit();
        }
    }
}
