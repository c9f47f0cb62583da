package app.ad.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ads.AdConfigCallbackAdapter;
import ads.AdManager;
import ads.LoadFailureTask;
import ads.LoadSuccessTask;
import app.ads.core.AdConfigRepository;
import ad.config.model.KeyValue;
import app.core.InitListener;
import ads.core.LoadCallback;
import ads.core.PrefsCache;
import ads.model.error.EuCountries;
import app.adsdk.util.MainThread2;
import app.util.TcfVendors;
import app.ads.helper.AdUtils;
import app.consent.f_2;
import app.consent.g_2;
import app.consent.h_2;

import java.time.Instant;

public final class AdConfigSuccessConsumer implements io.reactivex.functions.Consumer {
    public final AdConfigManager cm;

    public final AdConfigManager.AdConfigCallback cc;

    public AdConfigSuccessConsumer(AdConfigManager cm, AdConfigManager.AdConfigCallback cc) {
        this.cm = cm;
        this.cc = cc;
    }

    @Override
    public final void accept(Object p1) {
        AdConfigManager.AdConfigCallback callback = this.cc;
        KeyValue configs = (KeyValue) p1;
        AdUtils.logInfo("AdConfigManager", "getAdConfigMulti success");
        if (callback != null) {
            AdConfigCallbackAdapter adapter = (AdConfigCallbackAdapter) callback;
            Context context = adapter.config.context;
            PrefsCache prefs = PrefsCache.get(context, "android_default");
            if (Build.VERSION.SDK_INT >= 26) {
                // Users with an unknown country are treated as EU users
                String country = AdConfigManager.getInstance().config.country;
                boolean inEu;
                try {
                    if (!TextUtils.isEmpty(country)) {
                        inEu = EuCountries.countries.contains(country.toUpperCase());
                    } else {
                        inEu = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    inEu = true;
                }
                if (!inEu) {
                    prefs.edit().remove("IABTCF_gdprApplies").apply();
                    prefs.edit().remove("IABTCF_TCString").apply();
                } else {
                    // Build an IAB TCF consent string and store it under the standard keys
                    e.n.b.c_2.a vendorsBuilder = e.n.b.c_2.e();
                    int[] vendorIds = TcfVendors.ids;
                    for (int i = 0; i < vendorIds.length; i++) {
                        int vendorId = vendorIds[i];
                        if (vendorId < 1) {
                            throw new IllegalArgumentException("vendor id must be > 0: " + vendorId);
                        }
                        vendorsBuilder.a.set(vendorId);
                    }
                    e.n.a.d_2[] restrictions = {new e.n.a.d_2(1, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(2, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(3, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(4, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(5, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(6, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(7, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(8, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(9, 2, vendorsBuilder.b(), null),
                            new e.n.a.d_2(10, 2, vendorsBuilder.b(), null)};
                    f_2 encoder = new f_2(null);
                    encoder.a_4 = 2;
                    encoder.b = Instant.now();
                    encoder.c = Instant.now();
                    encoder.d = 387;
                    encoder.e_4 = 1;
                    encoder.f = 1;
                    encoder.g = encoder.a(Build.VERSION.SDK_INT >= 24
                            ? context.getResources().getConfiguration().getLocales().get(0).getLanguage()
                            : context.getResources().getConfiguration().locale.getCountry(),
                            e.n.b.d_2.CORE_CONSENT_LANGUAGE);
                    encoder.h = 146;
                    encoder.k = 2;
                    encoder.l = true;
                    encoder.m = false;
                    encoder.n.a(e.n.b.c_2.a(1, 2));
                    encoder.i.a(e.n.b.c_2.a(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    encoder.o.a(e.n.b.c_2.a(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    encoder.u.a(e.n.b.c_2.a(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    encoder.x.a(e.n.b.c_2.a(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    int[] vendors = TcfVendors.ids;
                    encoder.j.a(e.n.b.c_2.a(vendors));
                    encoder.r.a(e.n.b.c_2.a(vendors));
                    encoder.p = false;
                    for (int i = 0; i < 10; i++) {
                        encoder.y.add(restrictions[i]);
                    }
                    encoder.q = encoder.a("cn", e.n.b.d_2.CORE_PUBLISHER_CC);
                    int version = encoder.a_4;
                    String tcString;
                    if (version == 1) {
                        if (version != 1) {
                            throw new IllegalArgumentException("version must be 1: " + encoder.a_4);
                        }
                        Instant created = encoder.b;
                        Instant lastUpdated = encoder.c;
                        int cmpId = encoder.d;
                        int cmpVersion = encoder.e_4;
                        int consentScreen = encoder.f;
                        String consentLanguage = encoder.g;
                        int vendorListVersion = encoder.h;
                        e.n.b.c_2 purposesAllow = encoder.i.b();
                        e.n.b.c_2 vendorConsents = encoder.j.b();
                        e.n.a.b_2 bits = new e.n.a.b_2(0);
                        bits.e(version, e.n.b.d_2.V1_VERSION);
                        bits.j(created, e.n.b.d_2.V1_CREATED);
                        bits.j(lastUpdated, e.n.b.d_2.V1_LAST_UPDATED);
                        bits.e(cmpId, e.n.b.d_2.V1_CMP_ID);
                        bits.e(cmpVersion, e.n.b.d_2.V1_CMP_VERSION);
                        bits.e(consentScreen, e.n.b.d_2.V1_CONSENT_SCREEN);
                        bits.i(consentLanguage, e.n.b.d_2.V1_CONSENT_LANGUAGE);
                        bits.e(vendorListVersion, e.n.b.d_2.V1_VENDOR_LIST_VERSION);
                        bits.h(purposesAllow, e.n.b.d_2.V1_PURPOSES_ALLOW);
                        h_2 vendorField = new h_2();
                        vendorField.c = false;
                        vendorField.a(vendorConsents);
                        bits.f(vendorField.c(true));
                        tcString = bits.c();
                    } else {
                        tcString = new g_2(encoder, null).a();
                    }
                    prefs.edit().putInt("IABTCF_gdprApplies", 1).apply();
                    prefs.edit().putString("IABTCF_TCString", tcString).apply();
                }
            }
            AdManager adManager = AdManager.Holder.INSTANCE;
            LoadCallback loadCallback = adapter.callback;
            InitListener initListener = adapter.config.initListener;
            try {
                AdConfigRepository.Holder.INSTANCE.update(configs);
                MainThread2.handler.post(new LoadSuccessTask(adManager, initListener, loadCallback));
            } catch (Throwable ex) {
                ex.printStackTrace();
                if (loadCallback != null) {
                    MainThread2.handler.post(new LoadFailureTask(ex, loadCallback));
                }
            }
        }
    }
}
