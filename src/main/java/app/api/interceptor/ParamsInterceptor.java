/*
 * OkHttp interceptor that adds shared app fields to requests: the date as yyyyMMdd, package name,
 * version name and code, apiVersion 1, and a per-install uid. GET requests get them as query
 * parameters, and form POSTs are rebuilt with them after the original fields; other requests pass
 * on unchanged. Package and version are read once at class load, the date is recomputed per
 * request, and the uid is created lazily under a class lock.
 */
package app.api.interceptor;

import android.content.pm.PackageInfo;
import android.os.Build;

import app.ads.helper.AdUtils;
import app.util.AnimationUtils2;
import app.color.ScreenUtils;
import app.common.Prefs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor.Chain;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/** Adds the common app parameters to GET queries and form POST bodies. */
public final class ParamsInterceptor implements Interceptor {

    public static String appPackage;

    public static String versionName;

    public static String versionCode;

    /**
     * Formatted with the default time zone at class load; intercept overwrites it on every
     * request, so a long-lived process still sends the current day.
     */
    public static String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

    public static String uid = null;

    static {
        AdUtils.loadPackageInfo();
        PackageInfo packageInfo = AdUtils.cachedPackageInfo;
        // Falls back to an empty string when no package info was cached, so the app parameter is
        // still sent, just empty.
        appPackage = packageInfo == null ? "" : packageInfo.packageName;
        versionName = AdUtils.getVersionName();
        versionCode = String.valueOf(AdUtils.getVersionCode());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Chain realChain = chain;
        today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        Request request = realChain.request();
        Request.Builder requestBuilder = request.newBuilder();
        String method = request.method();
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.addQueryParameter("today", today);
            urlBuilder.addQueryParameter("app", appPackage);
            urlBuilder.addQueryParameter("version", versionName);
            urlBuilder.addQueryParameter("versionNum", versionCode);
            urlBuilder.addQueryParameter("apiVersion", "1");
            urlBuilder.addQueryParameter("uid", getUid());
            requestBuilder.url(urlBuilder.build());
        } else if ("POST".equals(method)) {
            RequestBody body = request.body();
            // Only form bodies are rebuilt with the extra fields
            if (body instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                // Existing fields are copied with addEncoded because their names and values are
                // already encoded; the new fields below use add, which encodes them once.
                for (int i = 0; i < formBody.size(); i++) {
                    formBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                formBuilder.add("today", today);
                formBuilder.add("app", appPackage);
                formBuilder.add("version", versionName);
                formBuilder.add("versionNum", versionCode);
                formBuilder.add("apiVersion", "1");
                formBuilder.add("uid", getUid());
                // Replaces the body while keeping the method, so the server sees the original
                // fields first and the common fields appended after them.
                requestBuilder.method(request.method(), formBuilder.build());
            }
        }
        // A JSON POST, a PUT or any other request reaches the chain with its original URL and
        // body, since the builder was never changed.
        return realChain.proceed(requestBuilder.build());
    }

    /** Returns the stored user id, creating and saving one on first use. */
    public final String getUid() {
        // The class lock stops concurrent first requests from each generating and saving a
        // different id.
        synchronized (ParamsInterceptor.class) {
        // Once uid is non-null it is returned straight away without reading preferences again.
        if (uid == null) {
            String savedUid = Prefs.getString("kjvUid");
            uid = savedUid;
            if (ScreenUtils.isEmpty(savedUid)) {
                // On API 24 and above the millis are followed by an underscore and a random int,
                // which can be negative, as in kjvUser_<millis>_-42; older versions get the millis
                // alone.
                if (Build.VERSION.SDK_INT >= 24) {
                    StringBuilder sb = AnimationUtils2.startBuilder("kjvUser_");
                    sb.append(System.currentTimeMillis());
                    sb.append("_");
                    sb.append(new Random().nextInt());
                    uid = sb.toString();
                } else {
                    StringBuilder sb = AnimationUtils2.startBuilder("kjvUser_");
                    sb.append(System.currentTimeMillis());
                    uid = sb.toString();
                }
                // Saved so later launches reuse this id instead of generating a new one.
                Prefs.putString("kjvUid", uid);
            }
        }
        }
        return uid;
    }
}
