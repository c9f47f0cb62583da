// Stand-in for the Google Play services advertising-id lookup that RemoteLUIDCache calls
// (AdvertisingIdClient.getGoogleAdId, a binder call to the Play services id service). There are no
// Play services on the host, so it always fails the way a device without them does.
package com.drarania.luid;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static String getGoogleAdId(Context context) throws IOException {
        throw new IOException("Google Play services not available");
    }
}
