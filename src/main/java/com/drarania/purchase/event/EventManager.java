package com.drarania.purchase.event;

import com.drarania.purchase.InitParameter;
import com.drarania.purchase.PurchaseLogUtil;

import org.json.JSONException;

/**
 * Process-wide reporter of buy attempts. There is no upload address in InitParameter, so each
 * event is written to the purchase log, tagged with the production id and the learnings id.
 */
public class EventManager {
    private static final String TAG = "PurchaseEvent";

    public String productionId;
    public String learningsId;

    public static EventManager get() {
        return Holder.singleton;
    }

    public static class Holder {
        private final static EventManager singleton = new EventManager();

        private Holder() {
        }
    }

    private EventManager() {
    }

    public void init(InitParameter initParameter) {
        productionId = initParameter.getProductionId();
    }

    public void setLearningsId(String learningsId) {
        this.learningsId = learningsId;
    }

    public void sendEvent(EventBuilder eventBuilder) {
        try {
            PurchaseLogUtil.log(TAG, eventBuilder.buildJson(productionId, learningsId).toString());
        } catch (JSONException e) {
            PurchaseLogUtil.log(TAG, "event not built: " + e.getMessage());
        }
    }
}
