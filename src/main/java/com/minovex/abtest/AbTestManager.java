package com.minovex.abtest;

import com.minovex.abtest.model.AbFinalData;

/**
 * The A/B test entry; the game starts no A/B test, so only the callback type of AbInitParams stands.
 */
public class AbTestManager {

    public interface RequestCallback {
        /**
         * Called with the values once they are ready; data is null when the config could not be
         * read.
         */
        void onRequestFinished(AbFinalData data);
    }
}
