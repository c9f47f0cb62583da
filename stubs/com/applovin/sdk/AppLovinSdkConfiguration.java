// Stand-in for the AppLovin SDK's AppLovinSdkConfiguration (see AppLovinSdk); it carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
