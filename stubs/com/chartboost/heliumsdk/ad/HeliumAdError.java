// Stand-in for the Chartboost Helium SDK's HeliumAdError (see HeliumAdapter).
package com.chartboost.heliumsdk.ad;

public class HeliumAdError {
    private final String message;
    private final int code;

    public HeliumAdError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
