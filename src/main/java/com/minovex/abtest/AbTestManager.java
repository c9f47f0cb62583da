package com.minovex.abtest;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbInitParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the A/B test values of this user: each experiment's group is picked from the bundled
 * config (AbInitParams.defaultConfigFileName in the assets) by AbFinalData.
 */
public class AbTestManager {

    public interface RequestCallback {
        /**
         * Called with the values once they are ready; data is null when the config could not be
         * read.
         */
        void onRequestFinished(AbFinalData data);
    }

    public static AbTestManager getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final AbTestManager INSTANCE = new AbTestManager();
    }

    public final Gson gson = new Gson();
    public AbInitParams initParams;
    public AbFinalData finalData;

    /**
     * The user id is the LUID, or the group id when there is no LUID yet.
     */
    public void init(AbInitParams params) {
        if (params == null || !params.checkNecessaryParams()) {
            throw new IllegalArgumentException("context, defaultConfigFileName and productionId are necessary !");
        }
        initParams = params;
        String userId = !TextUtils.isEmpty(params.getLuid()) ? params.getLuid() : params.getGroupId();
        try {
            String assetsConfig = readAssets(params.getContext(), params.getDefaultConfigFileName());
            finalData = AbFinalData.createFromAssetsData(params.getContext(), gson, userId, assetsConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (params.getRequestCallback() != null) {
            params.getRequestCallback().onRequestFinished(finalData);
        }
    }

    public AbFinalData getFinalData() {
        return finalData;
    }

    private static String readAssets(Context context, String fileName) throws IOException {
        try (InputStream input = context.getAssets().open(fileName)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toString("UTF-8");
        }
    }
}
