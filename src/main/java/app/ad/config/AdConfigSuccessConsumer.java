package app.ad.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import ads.AdConfigCallbackAdapter;
import ads.AdManager;
import ads.LoadFailureTask;
import ads.AppEnterFrontTask;
import app.ads.core.AdConfigRepository;
import ad.config.model.KeyValue;
import ads.core.AdMarker;
import ads.core.LoadCallback;
import ads.core.PrefsCache;
import ads.model.error.EuCountries;
import app.adsdk.util.MainThread2;
import app.adsdk.util.ReportedErrorCodes;
import app.ads.helper.AdUtils;
import com.iabtcf.encoder.PublisherRestrictionEntry;
import com.iabtcf.encoder.TCStringEncoder;
import com.iabtcf.utils.BitSetIntIterable;
import com.iabtcf.v2.RestrictionType;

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
            Context context = adapter.config.application;
            PrefsCache prefs = PrefsCache.getOrCreate(context, "android_default");
            if (Build.VERSION.SDK_INT >= 26) {
                // Users with an unknown country are treated as EU users
                String country = AdConfigManager.getInstance().config.country;
                boolean inEu;
                try {
                    if (!TextUtils.isEmpty(country)) {
                        inEu = EuCountries.euCountryCodes.contains(country.toUpperCase());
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
                    BitSetIntIterable.Builder vendorsBuilder = BitSetIntIterable.newBuilder();
                    int[] vendorIds = ReportedErrorCodes.errorCodes;
                    for (int i = 0; i < vendorIds.length; i++) {
                        int vendorId = vendorIds[i];
                        if (vendorId < 1) {
                            throw new IllegalArgumentException("vendor id must be > 0: " + vendorId);
                        }
                        vendorsBuilder.add(vendorId);
                    }
                    PublisherRestrictionEntry[] restrictions = {newRestriction(1, vendorsBuilder.build()),
                            newRestriction(2, vendorsBuilder.build()),
                            newRestriction(3, vendorsBuilder.build()),
                            newRestriction(4, vendorsBuilder.build()),
                            newRestriction(5, vendorsBuilder.build()),
                            newRestriction(6, vendorsBuilder.build()),
                            newRestriction(7, vendorsBuilder.build()),
                            newRestriction(8, vendorsBuilder.build()),
                            newRestriction(9, vendorsBuilder.build()),
                            newRestriction(10, vendorsBuilder.build())};
                    TCStringEncoder.Builder encoder = TCStringEncoder.newBuilder();
                    encoder.version(2);
                    encoder.created(Instant.now());
                    encoder.lastUpdated(Instant.now());
                    encoder.cmpId(387);
                    encoder.cmpVersion(1);
                    encoder.consentScreen(1);
                    encoder.consentLanguage(Build.VERSION.SDK_INT >= 24
                            ? context.getResources().getConfiguration().getLocales().get(0).getLanguage()
                            : context.getResources().getConfiguration().locale.getCountry());
                    encoder.vendorListVersion(146);
                    encoder.tcfPolicyVersion(2);
                    encoder.isServiceSpecific(true);
                    encoder.useNonStandardStacks(false);
                    encoder.addSpecialFeatureOptIns(BitSetIntIterable.from(1, 2));
                    encoder.addPurposesConsent(BitSetIntIterable.from(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    encoder.addPurposesLITransparency(BitSetIntIterable.from(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    encoder.addPubPurposesConsent(BitSetIntIterable.from(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    encoder.addPubPurposesLITransparency(BitSetIntIterable.from(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
                    int[] vendors = ReportedErrorCodes.errorCodes;
                    encoder.addVendorConsent(BitSetIntIterable.from(vendors));
                    encoder.addVendorLegitimateInterest(BitSetIntIterable.from(vendors));
                    encoder.purposeOneTreatment(false);
                    for (int i = 0; i < 10; i++) {
                        encoder.addPublisherRestrictionEntry(restrictions[i]);
                    }
                    encoder.publisherCC("cn");
                    String tcString;
                    // encode() writes the V1 or V2 layout according to the version set above.
                    tcString = encoder.encode();
                    prefs.edit().putInt("IABTCF_gdprApplies", 1).apply();
                    prefs.edit().putString("IABTCF_TCString", tcString).apply();
                }
            }
            AdManager adManager = AdManager.SingletonHolder.INSTANCE;
            LoadCallback loadCallback = adapter.callback;
            AdMarker initListener = adapter.config.initListener;
            try {
                AdConfigRepository.InstanceHolder.INSTANCE.parseConfig(configs);
                MainThread2.handler.post(new AppEnterFrontTask(adManager, initListener, loadCallback));
            } catch (Throwable ex) {
                ex.printStackTrace();
                if (loadCallback != null) {
                    MainThread2.handler.post(new LoadFailureTask(ex, loadCallback));
                }
            }
        }
    }

    // One publisher restriction: consent is required for the purpose from the given vendors.
    private static PublisherRestrictionEntry newRestriction(int purposeId, BitSetIntIterable vendors) {
        return PublisherRestrictionEntry.newBuilder().purposeId(purposeId)
                .restrictionType(RestrictionType.REQUIRE_CONSENT).addVendor(vendors).build();
    }
}
