/*
 * Builds the final AB result, a map from experiment key to chosen group value plus a tag string of
 * the chosen groups. createFromAssetsData filters the config's experiments by app version and
 * device country and keeps one experiment per key. It then picks each published experiment's group
 * by hashing layer id plus user id into one of 100 buckets. createFrom merges two already-final
 * JSON payloads instead, the second overriding the first.
 */
package com.minovex.abtest.model;

import android.content.Context;
import android.text.TextUtils;

import app.ads.helper.AdUtils;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *       desc   : Ab Final Data
 * </pre>
 */
public class AbFinalData {

    // ab
    public Map<String, Object> data = new HashMap<>();

    /**
     * Tags of every group picked through a bucket, concatenated with no separator; default-value
     * picks add nothing.
     */
    public String abTestTag;

    public String getAbTestTag() {
        return abTestTag;
    }

    public Map<String, Object> getData() {
        return data;
    }

    // merges two JSON sources; values of the second override the first

    public static AbFinalData createFrom(Gson gson, String serverDefaultData, String assetsConfigData) {
        AbFinalData serverDefaultAb = null;
        AbFinalData assetsAb = null;
        try {
            // A parse failure is logged and leaves that side null, so the other source is returned
            // alone, or null if both failed.
            serverDefaultAb = gson.fromJson(serverDefaultData, AbFinalData.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            assetsAb = gson.fromJson(assetsConfigData, AbFinalData.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (serverDefaultAb == null) {
            return assetsAb;
        } else if (assetsAb == null) {
            return serverDefaultAb;
        }
        // The assets tag replaces the server tag outright, while data merges per key: server
        // {a:1,b:2} and assets {b:3} give {a:1,b:3}.
        serverDefaultAb.abTestTag = assetsAb.abTestTag;
        serverDefaultAb.data.putAll(assetsAb.data);
        return serverDefaultAb;
    }

    public static AbFinalData createFromAssetsData(Context context, Gson gson, String userId,
                                                   String assetsConfigData) {
        StringBuilder tagStringBuilder = new StringBuilder();
        Map<String, Object> valueMap = new HashMap<>();
        String countryCode = AdUtils.getCountryCode(context);
        String appVersion = AdUtils.getVersionName();
        AbAssetsConfig config = gson.fromJson(assetsConfigData, AbAssetsConfig.class);
        Map<String, AbExperiment> filterExperiment = new HashMap<>();
        // filter experiments
        for (AbExperiment experiment : config.getExperimentList()) {
            // Skips experiments whose version orders above the app version under
            // AdUtils.getVersionKey; an empty version matches any app version.
            if (!TextUtils.isEmpty(experiment.getVersion()) && AdUtils.getVersionKey(appVersion)
                    .compareTo(AdUtils.getVersionKey(experiment.getVersion())) < 0) {
                continue;
            }
            AbParamsBoundary boundary = experiment.getBoundary();
            // An empty country list matches every country; otherwise the device country code must
            // be in the list.
            if (boundary.getCountries()
                    .size() > 0 && !boundary.getCountries()
                    .contains(countryCode)) {
                continue;
            }
            String key = experiment.getKey();
            AbExperiment existingExp = filterExperiment.get(key);
            if (existingExp == null) {
                filterExperiment.put(experiment.getKey(), experiment);
            } else {
                // prefer the experiment with the narrower country boundary
                AbParamsBoundary existingExpBoundary = existingExp.getBoundary();
                // For a repeated key a country-specific experiment beats a global one, and between
                // two specific ones the shorter list wins; ties keep the one seen first. Example:
                // existing [US, CA] and new [US] keeps the new one.
                if (boundary.getCountries()
                        .size() == 0) {
                    filterExperiment.put(key, existingExp);
                } else if (existingExpBoundary.getCountries()
                        .size() == 0) {
                    filterExperiment.put(key, experiment);
                } else {
                    AbExperiment experiment2 = boundary.getCountries()
                            .size() < existingExpBoundary.getCountries()
                            .size() ? experiment : existingExp;
                    filterExperiment.put(key, experiment2);
                }
            }
        }
        List<AbExperiment> experiments = new ArrayList<>();
        // HashMap order is unspecified, so the order of tags in abTestTag is not fixed.
        experiments.addAll(filterExperiment.values());
        for (AbExperiment experiment : experiments) {
            if (!experiment.isPublished()) {
                // Unpublished experiments take the first group's value as their default, so the
                // group list must not be empty.
                AbExperimentGroup group = experiment.getGroupList().get(0);
                // default value
                valueMap.put(experiment.getKey(), group.getValue());
                continue;
            }

            for (AbLayer layer : config.getLayers()) {
                if (layer.getId().equals(experiment.getLayerId())) {
                    // The same layer id and user id always hash to the same bucket, keeping a user
                    // in one group per layer; a null userId is appended as the text null.
                    String key = layer.getId() + userId;
                    String md5Key = "";
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            MessageDigest md5 = MessageDigest.getInstance("MD5");
                            byte[] digest = md5.digest(key.getBytes());
                            StringBuilder sb = new StringBuilder();
                            for (byte digestByte : digest) {
                                // Masking to 0..255 and zero-padding gives two hex digits per
                                // byte, so the digest string is 32 characters.
                                String hexString = Integer.toHexString(digestByte & 0xFF);
                                if (hexString.length() == 1) {
                                    hexString = "0" + hexString;
                                }
                                sb.append(hexString);
                            }
                            md5Key = sb.toString();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                    // max: f ;length:32
                    md5Key = md5Key.substring(16);
                    // The last 16 hex digits are the low 64 bits of the digest, read as
                    // non-negative, and mod 100 yields a bucket index 0..99. Example: a suffix of
                    // ...00ff gives 255, which is index 55.
                    BigInteger bigInteger = new BigInteger(md5Key, 16);
                    BigInteger bigInteger10 = new BigInteger(bigInteger.toString(10));
                    int index = bigInteger10.mod(new BigInteger("100", 10)).intValue();
                    // The layer's bucket list needs at least 100 entries, each holding the tag of
                    // the group that bucket maps to.
                    String bucketTag = layer.getBuckets().get(index);

                    AbExperimentGroup targetGroup = null;
                    for (AbExperimentGroup group : experiment.getGroupList()) {
                        if (group.getTag().equals(bucketTag)) {
                            targetGroup = group;
                            break;
                        }
                    }
                    // A matching group records its tag and value and stops the layer scan; with no
                    // match the first group's value is stored and later layers with the same id
                    // are still tried.
                    if (targetGroup != null) {
                        tagStringBuilder.append(targetGroup.getTag());
                        valueMap.put(experiment.getKey(), targetGroup.getValue());
                        break;
                    } else {
                        AbExperimentGroup group = experiment.getGroupList().get(0);
                        valueMap.put(experiment.getKey(), group.getValue());
                    }
                }
            }
        }
        AbFinalData finalData = new AbFinalData();
        finalData.abTestTag = tagStringBuilder.toString();
        finalData.data = valueMap;
        return finalData;
    }
}
