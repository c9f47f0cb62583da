package com.drarania.luid;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The headers every request to the user-id server carries: who asks (channel, product, client
 * version) and from what device.
 */
public class MinovexCommonHttpHeaderFactory {

    public static Map<String, String> create(String channelId, String product, int clientId) {
        Map<String, String> headers = new HashMap<>();
        // OkHttp refuses null header values, so absent values are left out.
        if (channelId != null) {
            headers.put("channel", channelId);
        }
        if (product != null) {
            headers.put("product", product);
        }
        headers.put("client_id", String.valueOf(clientId));
        headers.put("platform", "android");
        headers.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("language", Locale.getDefault().getLanguage());
        return headers;
    }
}
