package com.minovex.settings.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.settings.R$id;
import com.minovex.settings.R$layout;
import com.minovex.settings.R$string;

import app.core.common.util.ViewFinder;
import app.core.settings.SettingsManager;
import app.feedback3.FeedbackClickListener;
import base.lib.app.info.AppVersion;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.settings_lib_activity_about);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R$string.settings_lib_about);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewFinder.find(this, R$id.bFeedback).setOnClickListener(new FeedbackClickListener(this));

        TextView tVersion = (TextView) ViewFinder.find(this, R$id.tVersion);
        TextView tBuild = (TextView) ViewFinder.find(this, R$id.tBuild);
        SettingsManager settings = SettingsManager.getInstance();
        // Throws only when the library is neither initialized nor holds a context.
        if (!settings.initialized && settings.context == null) {
            throw new RuntimeException("Settings Library must Init before use");
        }
        // Uses the settings library's context, not this activity, to look up the version string.
        tVersion.setText(settings.context.getResources().getString(R$string.settings_lib_version, AppVersion.getVersionName()));
        tBuild.setText(String.valueOf(AppVersion.getVersionCode()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
