/*
 * Shows the about screen, filling the version line with this app's versionName from the package
 * manager.
 */
package com.galnonia.unitconverter.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonia.unitconverter.R;

/**
 * Shows the app's name, version and what it does.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.title_about);
        // If the app's own package info cannot be found, the version line is left blank instead of
        // crashing the screen.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            ((TextView) findViewById(R.id.about_version)).setText("");
        }
    }
}
