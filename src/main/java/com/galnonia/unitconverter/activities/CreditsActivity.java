/*
 * Shows the static credits layout under its title, with no other logic.
 */
package com.galnonia.unitconverter.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galnonia.unitconverter.R;

/**
 * Shows the credits text.
 */
public class CreditsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        setTitle(R.string.title_credits);
    }
}
