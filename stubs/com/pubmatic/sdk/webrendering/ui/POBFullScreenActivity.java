// Stand-in for PubMatic OpenWrap's POBFullScreenActivity (com.pubmatic.sdk:openwrap), with readable
// names for the two helpers mraid.command.MraidController uses. The game never opens it.
package com.pubmatic.sdk.webrendering.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class POBFullScreenActivity extends Activity {
    public static void startFullScreenActivity(Context context, Intent intent) {
        intent.setClass(context, POBFullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Broadcasts intent (action POB_CLOSE) to the open full-screen activity. */
    public static void closeFullScreenActivity(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
