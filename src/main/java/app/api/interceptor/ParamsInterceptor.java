package app.api.interceptor;

import android.content.pm.PackageInfo;
import android.os.Build;

import app.ads.helper.AdUtils;
import app.animation.AnimationUtils2;
import app.color.ScreenUtils;
import app.common.Prefs;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import l.a0;
import l.e0;
import l.f0;
import l.k0.g.f_2;
import l.q_2;
import l.t;
import l.u;

/** Adds the common app parameters to GET queries and form POST bodies. */
public final class ParamsInterceptor implements u {

    public static String appPackage;

    public static String versionName;

    public static String versionCode;

    public static String today = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

    public static String uid = null;

    static {
        AdUtils.loadPackageInfo();
        PackageInfo packageInfo = AdUtils.cachedPackageInfo;
        appPackage = packageInfo == null ? "" : packageInfo.packageName;
        versionName = AdUtils.getVersionName();
        versionCode = String.valueOf(AdUtils.getVersionCode());
    }

    @Override
    public f0 a(u.a chain) throws IOException {
        f_2 realChain = (f_2) chain;
        a0 request = realChain.f;
        a0.a requestBuilder = new a0.a(request);
        String method = request.b;
        if ("GET".equals(method)) {
            t.a urlBuilder = request.a_4.k();
            urlBuilder.a("today", today);
            urlBuilder.a("app", appPackage);
            urlBuilder.a("version", versionName);
            urlBuilder.a("versionNum", versionCode);
            urlBuilder.a("apiVersion", "1");
            urlBuilder.a("uid", getUid());
            requestBuilder.g(urlBuilder.b());
        } else if ("POST".equals(method)) {
            e0 body = request.d;
            // Only form bodies are rebuilt with the extra fields
            if (body instanceof q_2) {
                q_2.a formBuilder = new q_2.a();
                q_2 formBody = (q_2) body;
                for (int i = 0; i < formBody.b.size(); i++) {
                    formBuilder.b(formBody.b.get(i), formBody.c.get(i));
                }
                formBuilder.a("today", today);
                formBuilder.a("app", appPackage);
                formBuilder.a("version", versionName);
                formBuilder.a("versionNum", versionCode);
                formBuilder.a("apiVersion", "1");
                formBuilder.a("uid", getUid());
                requestBuilder.d(request.b, formBuilder.c());
            }
        }
        return realChain.b(requestBuilder.a(), realChain.b, realChain.c, realChain.d);
    }

    /** Returns the stored user id, creating and saving one on first use. */
    public final String getUid() {
        if (uid == null) {
            String savedUid = Prefs.getString("kjvUid");
            uid = savedUid;
            if (ScreenUtils.isEmpty(savedUid)) {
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
                Prefs.putString("kjvUid", uid);
            }
        }
        return uid;
    }
}
