// Stand-in for the AppLovin SDK's AppLovinSdkSettings (see AppLovinSdk); the values are only kept.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor ignores its context, so every value starts at its default until a setter runs.
 */
public class AppLovinSdkSettings {
    private boolean verboseLogging;
    private boolean locationCollectionEnabled;
    private boolean muted;
    private List<String> initializationAdUnitIds = new ArrayList<>();

    public AppLovinSdkSettings(Context context) {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setLocationCollectionEnabled(boolean locationCollectionEnabled) {
        this.locationCollectionEnabled = locationCollectionEnabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setInitializationAdUnitIds(List<String> initializationAdUnitIds) {
        this.initializationAdUnitIds = initializationAdUnitIds;
    }

    @Override
    public String toString() {
        return "AppLovinSdkSettings{verboseLogging=" + verboseLogging + ", locationCollectionEnabled="
                + locationCollectionEnabled + ", muted=" + muted + ", initializationAdUnitIds="
                + initializationAdUnitIds + "}";
    }
}
