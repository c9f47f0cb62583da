// Stand-in for the AdColony SDK's AdColonyReward (see AdColony): one unit per rewarded view.
package com.adcolony.sdk;

public class AdColonyReward {
    public int getRewardAmount() {
        return 1;
    }
}
