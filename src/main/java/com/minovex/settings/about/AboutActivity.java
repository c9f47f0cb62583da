/*
 * Shows the about screen, with an up arrow, a feedback button handled by FeedbackClickListener,
 * and the app's version name and version code read from AdUtils. It uses the SettingsManager
 * singleton, so the settings library must be set up with a context before this activity opens.
 */
package com.minovex.settings.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.settings.R;

import app.core.settings.SettingsManager;
import app.feedback3.FeedbackClickListener;
import app.ads.helper.AdUtils;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_lib_activity_about);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_lib_about);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById(R.id.bFeedback).setOnClickListener(new FeedbackClickListener(this));

        TextView tVersion = (TextView) findViewById(R.id.tVersion);
        TextView tBuild = (TextView) findViewById(R.id.tBuild);
        SettingsManager settings = SettingsManager.getInstance();
        // Fails fast only when the manager is neither initialized nor holding a context; the
        // version label below is formatted through that context's resources.
        if (!settings.initialized && settings.context == null) {
            throw new RuntimeException("Settings Library must Init before use");
        }
        tVersion.setText(settings.context.getResources().getString(R.string.settings_lib_version, AdUtils.getVersionName()));
        tBuild.setText(String.valueOf(AdUtils.getVersionCode()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
