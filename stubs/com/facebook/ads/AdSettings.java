// Stand-in for the Facebook Audience Network SDK's AdSettings (com.facebook.android:audience-network-sdk),
// the one call MaxAdapter makes; with no ad network there is nothing to pass the options to.
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
