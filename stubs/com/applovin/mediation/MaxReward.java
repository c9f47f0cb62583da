// Stand-in for the AppLovin MAX SDK's MaxReward (see com.applovin.sdk.AppLovinSdk); nothing reads it.
package com.applovin.mediation;

public class MaxReward {
}
