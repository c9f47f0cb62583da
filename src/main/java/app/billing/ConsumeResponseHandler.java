/*
 * Handles the result of consuming a purchase: it logs the response code and debug message, then
 * clears the remove-ads flag both in Prefs and in the manager's removeAdsState, whatever response
 * code arrives.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import app.common.Prefs;
import app.log.Logger;

public final class ConsumeResponseHandler implements ConsumeResponseListener {
    public final BillingManager manager;

    public ConsumeResponseHandler(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        BillingManager manager = this.manager;
        Logger.e(2, "purchase", "consume success " + result.getResponseCode() + "  " + result.getDebugMessage());
        Prefs.putBoolean("IS_REMOVE_ADS", false);
        manager.removeAdsState.postValue(false);
    }
}
