// Stand-in for the AdColony SDK's AdColonyZone (see AdColony): every configured zone is valid.
package com.adcolony.sdk;

public class AdColonyZone {
    public boolean isValid() {
        return true;
    }
}
