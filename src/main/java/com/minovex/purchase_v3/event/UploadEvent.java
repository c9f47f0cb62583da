/*
 * Posts one stored event to the sync endpoint and reports whether the server accepted it. The
 * request body is the saved JSON text unchanged, and the common headers are read from EventManager
 * on each call. upload blocks on the network, so EventManager runs it on its handler thread and
 * deletes the row only when this returns true.
 */
package com.minovex.purchase_v3.event;

import android.os.Build;
import android.text.TextUtils;

import com.minovex.purchase_v3.db.EventEntity;
import com.minovex.purchase_v3.manager.PurchaseManager;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UploadEvent {
    public static final String DEBUG_HOST = "https://test.iap-sync.example";
    public static final String RELEASE_HOST = "https://iap-sync.example";
    public static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";

    public final OkHttpClient okHttpClient;
    public final boolean debug;

    public UploadEvent(OkHttpClient okHttpClient, boolean debug) {
        this.okHttpClient = okHttpClient;
        this.debug = debug;
    }


    public boolean upload(EventEntity eventEntity,EventManager eventManager){
        String packageName = eventManager.packageName;
        String luid = eventManager.luid;
        String uuid = eventManager.uuid;
        String versionName = eventManager.versionName;
        String language = eventManager.language;
        String timezone = eventManager.timezone;
        String country = eventManager.country;
        String abTestTag = eventManager.abTestTag;
        String category = eventManager.category;

        // Empty or null values become ""; packageName, versionName, language and country are
        // passed as they are, and OkHttp does not accept a null header value.
        luid = TextUtils.isEmpty(luid) ? "" : luid;
        uuid = TextUtils.isEmpty(uuid) ? "" : uuid;
        abTestTag = TextUtils.isEmpty(abTestTag) ? "" : abTestTag;
        timezone = TextUtils.isEmpty(timezone) ? "" : timezone;
        category = TextUtils.isEmpty(category) ? "" : category;
        String eventString = eventEntity.getContentJson();
        RequestBody requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE_JSON),
                eventString
                );
        // debug selects the test host, so debug and release builds send to different servers.
        String host = debug ? DEBUG_HOST : RELEASE_HOST;
        String requestUrl = host + "/iapsync/v1/app/google_play";
        Request request = new Request.Builder()
                .addHeader("app", packageName)
                .addHeader("luid", luid)
                .addHeader("uuid", uuid)
                .addHeader("version", versionName)
                .addHeader("iap_sdk_version", "1.0.3")
                .addHeader("language", language)
                .addHeader("timezone", timezone)
                .addHeader("country", country)
                .addHeader("device_category", category)
                .addHeader("device_mobile_brand_name", Build.BRAND)
                .addHeader("device_mobile_model_name", Build.MODEL)
                .addHeader("device_mobile_marketing_name", Build.MODEL)
                .addHeader("abtest-group", abTestTag)
                .post(requestBody)
                .url(requestUrl).build();
        try {
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            // A non-2xx status skips this block and reaches the final return false without a log
            // line.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    PurchaseManager.log("upload fail body is null");
                    return false;
                }
                // The body can be read only once, so the text is kept and parsed from this copy.
                String resultMessage = responseBody.string();
                PurchaseManager.log("upload response:" + resultMessage);
                JSONObject resultJson = new JSONObject(resultMessage);
                JSONObject status = resultJson.optJSONObject("status");
                if (status == null) {
                    PurchaseManager.log("upload fail status is null");
                    return false;
                }
                // optInt gives 0 when code is missing or not numeric, so a reply such as
                // {"status":{}} counts as a success.
                int code = status.optInt("code");
                if (code == 0){
                    PurchaseManager.log("upload successful");
                    return true;
                }else {
                    String message = status.optString("message");
                    PurchaseManager.log("upload fail:" + message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PurchaseManager.log("upload exception:" + e.getMessage());
        }
        return false;
    }


}
