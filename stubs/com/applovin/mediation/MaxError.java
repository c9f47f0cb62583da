// Stand-in for the AppLovin MAX SDK's MaxError (see com.applovin.sdk.AppLovinSdk); the stand-in
// never fails, so nothing implements it.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();
}
