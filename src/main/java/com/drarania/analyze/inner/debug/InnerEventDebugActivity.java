/*
 * Debug screen for the analytics timing switch and test actions. onCreate binds five views and
 * hands the back label, send button, crash button and switch to listener objects. It turns the
 * switch on only when the value stored under key_analyze_debug_time is "1". refreshTimeSettingText
 * reads that same stored value to pick its status text, so the label and switch follow what
 * InnerAnalyzeProvider checks at startup.
 */
package com.drarania.analyze.inner.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.helper.AdUtils;

import com.drarania.analyze.R;

import analyze.debug.CloseButtonListener;
import analyze.debug.CrashTestListener;
import analyze.debug.SaveDebugSwitchListener;
import analyze.debug.SendTestEventListener;

public class InnerEventDebugActivity extends AppCompatActivity {

    public Button crashButton;
    public Button sendButton;
    public TextView timeSettingText;
    public Switch timeSwitch;
    public EditText eventEditText;

    public static final int ZERO = 0;

    /**
     * Reads the stored value again on every call instead of caching it. Exactly "1" shows the
     * one-minute text; empty, missing or any other value, such as "0", shows the 30-minute
     * default. timeSettingText must already be bound, which onCreate does before calling this.
     */
    public final void refreshTimeSettingText() {
        boolean equals = TextUtils.equals(AdUtils.getAnalyzeString(this, "key_analyze_debug_time", ""), "1");
        if (equals) {
            timeSettingText.setText("时间已重置为1min");
        } else {
            timeSettingText.setText("当前未设置，默认时间为30min");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_event_debug);
        crashButton = findViewById(R.id.crash_btn);
        sendButton = findViewById(R.id.send_btn);
        timeSettingText = findViewById(R.id.time_setting_tv);
        timeSwitch = findViewById(R.id.time_sw);
        eventEditText = findViewById(R.id.event_et);
        findViewById(R.id.back_tv).setOnClickListener(new CloseButtonListener(this));
        String debugTime = AdUtils.getAnalyzeString(this, "key_analyze_debug_time", "");
        // Empty maps to unchecked. Otherwise only "1" checks the switch, so "2" or "true" leave it
        // off.
        timeSwitch.setChecked(!TextUtils.isEmpty(debugTime) ? TextUtils.equals("1", debugTime) : false);
        sendButton.setOnClickListener(new SendTestEventListener(this));
        crashButton.setOnClickListener(CrashTestListener.INSTANCE);
        // Runs after the switch state is set, so the label starts out matching it.
        refreshTimeSettingText();
        timeSwitch.setOnClickListener(new SaveDebugSwitchListener(this));
    }
}
