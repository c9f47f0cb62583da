/*
 * Gathers one buy attempt's fields through setters that each return the builder, so the calls
 * chain. buildJson then turns the fields into the JSON object that gets logged. Nothing is checked
 * as it is set, and any field that is never set keeps its default: null, false or 0.
 */
package com.drarania.purchase.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One buy attempt as reported by PurchaseDispatcher: the SKU, the shown price, and either the
 * purchase (success or pending) or the failure reason.
 */
public class EventBuilder {
    public String skuId;
    public boolean success;
    public String reason;
    public String displayCurrency;
    public String displayPrice;
    /**
     * Stays 0 when no purchase time is set, and 0 is written to the JSON as is.
     */
    public long purchaseTime;
    public String orderId;
    public String token;

    public EventBuilder setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public EventBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public EventBuilder setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public EventBuilder setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
        return this;
    }

    public EventBuilder setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
        return this;
    }

    public EventBuilder setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
        return this;
    }

    public EventBuilder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public EventBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * The two ids come from the caller, not from fields, so the JSON carries whatever ids the
     * reporter holds when it sends.
     */
    public JSONObject buildJson(String productionId, String learningsId) throws JSONException {
        JSONObject json = new JSONObject();
        // org.json's put with a null value removes the name instead of storing null. So any id or
        // string field that is null, such as a reason that was never set, is left out of the
        // result rather than written as null.
        json.put("production_id", productionId);
        json.put("learnings_id", learningsId);
        json.put("sku", skuId);
        json.put("success", success);
        json.put("reason", reason);
        json.put("display_currency", displayCurrency);
        json.put("display_price", displayPrice);
        json.put("purchase_time", purchaseTime);
        json.put("order_id", orderId);
        json.put("token", token);
        return json;
    }
}
