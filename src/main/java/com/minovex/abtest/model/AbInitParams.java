/*
 * Holds the settings for starting the AB test manager: context, product and group ids, user id,
 * default config file name, request callback, request interval and debug flag.
 */
package com.minovex.abtest.model;

import android.content.Context;

import com.minovex.abtest.AbTestManager;

/**
 * <pre>
 *       desc   : Ab Init Params
 * </pre>
 */
public class AbInitParams {

    public Context context;
    public String productionId;
    public String groupId;
    // user id
    public String luid;
    // default ab file
    public String defaultConfigFileName;
    /**
     * Callback type defined in AbTestManager; checkNecessaryParams does not check it, so it may be
     * left null.
     */
    public AbTestManager.RequestCallback requestCallback;
    // request interval
    public long requestGapTime;
    // debug
    public boolean isDebug;

    // required
    public boolean checkNecessaryParams() {
        // Only context, defaultConfigFileName and productionId must be non-null; groupId, luid and
        // requestCallback may stay null and still pass.
        return context != null && defaultConfigFileName != null && productionId != null;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each setter returns this so calls can chain, as in new
     * AbInitParams().setContext(c).setProductionId(id).
     */
    public AbInitParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getProductionId() {
        return productionId;
    }

    public AbInitParams setProductionId(String productionId) {
        this.productionId = productionId;
        return this;
    }

    public String getLuid() {
        return luid;
    }

    public AbInitParams setLuid(String luid) {
        this.luid = luid;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public AbInitParams setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getDefaultConfigFileName() {
        return defaultConfigFileName;
    }

    public AbInitParams setDefaultConfigFileName(String defaultConfigFileName) {
        this.defaultConfigFileName = defaultConfigFileName;
        return this;
    }

    public AbTestManager.RequestCallback getRequestCallback() {
        return requestCallback;
    }

    public AbInitParams setRequestCallback(AbTestManager.RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public long getRequestGapTime() {
        return requestGapTime;
    }

    /**
     * Stored as given, with no unit or range check here.
     */
    public AbInitParams setRequestGapTime(long requestGapTime) {
        this.requestGapTime = requestGapTime;
        return this;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public AbInitParams setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }
}
