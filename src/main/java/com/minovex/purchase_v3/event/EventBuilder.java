/*
 * Collects the details of one purchase outcome, turns them into a JSON payload and wraps that
 * payload in an EventEntity ready to be stored and later uploaded. Callers create it with a clue
 * id, chain the setters, then call buildEvent, which calls buildJson and adds the event id, upload
 * state and creation time. The random message id fixed in the constructor is both the payload's
 * message_id and the entity's event id, so a stored row and its payload share one identifier.
 */
package com.minovex.purchase_v3.event;

import android.text.TextUtils;

import com.minovex.purchase_v3.db.EventEntity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {
    /**
     * Set once per builder, so building the same builder twice gives two entities with the same
     * event id.
     */
    public String msgId;
    public String clueId;
    /**
     * Unset flags are sent as false and unset long fields as 0, never left out.
     */
    public boolean isSuccess;
    public String failureReason;
    public boolean isRestore;
    public boolean isSwitchSubs;
    public String productionId;
    public String userId;
    public String sku;
    public String token;
    public String orderId;
    public long purchaseTime;
    public String currencyCode;
    public String paymentAmount;
    public String oldSku;
    public String oldOrderId;
    public String oldToken;
    public long resourceCount;


    public EventBuilder(String clueId) {
        this.clueId = clueId;
        this.msgId = UUID.randomUUID().toString();
    }


    /**
     * Each call serializes the field values at that moment, so a setter called after one build
     * affects only later builds.
     */
    public EventEntity buildEvent(){
        JSONObject jsonObject = buildJson();
        EventEntity eventEntity = new EventEntity();
        eventEntity.setContentJson(jsonObject.toString());
        eventEntity.setEventId(msgId);
        // 0 marks the event as not yet uploaded
        eventEntity.setUploadState(0);
        // The stored event time is the moment of building, independent of the purchaseTime sent in
        // the payload.
        long time = System.currentTimeMillis();
        eventEntity.setEventTime(time);
        return eventEntity;
    }

    public JSONObject buildJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message_id", msgId);
            // Empty or null text is written as "" so these keys are always present in the payload.
            jsonObject.put("clue_id", TextUtils.isEmpty(clueId) ? "" : clueId);
            jsonObject.put("is_success", isSuccess);
            jsonObject.put("failure_reason", TextUtils.isEmpty(failureReason) ? "" : failureReason);
            jsonObject.put("is_restore", isRestore);
            jsonObject.put("is_switch_subs", isSwitchSubs);
            jsonObject.put("production_id", TextUtils.isEmpty(productionId) ? "" : productionId);
            // user_id and sku_id are put unchanged; org.json removes a key when put is given null,
            // so a null value drops the key while an empty string stays as "".
            jsonObject.put("user_id", userId);
            jsonObject.put("sku_id", sku);
            jsonObject.put("token", TextUtils.isEmpty(token) ? "" : token);
            jsonObject.put("order_id", TextUtils.isEmpty(orderId) ? "" : orderId);
            jsonObject.put("purchase_time", purchaseTime);
            jsonObject.put("currency_code", TextUtils.isEmpty(currencyCode) ? "" : currencyCode);
            jsonObject.put("payment_amount", TextUtils.isEmpty(paymentAmount) ? "" : paymentAmount);
            // The old_* keys follow the same rule as user_id, so they are absent when never set.
            jsonObject.put("old_sku_id", oldSku);
            jsonObject.put("old_order_id", oldOrderId);
            jsonObject.put("old_token", oldToken);
            jsonObject.put("resource_count", resourceCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Setters return this so calls chain, as in new
     * EventBuilder(id).setSku(s).setSuccess(true).buildEvent().
     */
    public EventBuilder setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public EventBuilder setFailureReason(String failureReason) {
        this.failureReason = failureReason;
        return this;
    }

    public EventBuilder setIsRestore(boolean restore) {
        isRestore = restore;
        return this;
    }

    public EventBuilder setOldOrderId(String oldOrderId) {
        this.oldOrderId = oldOrderId;
        return this;
    }

    public EventBuilder setOldSku(String oldSku) {
        this.oldSku = oldSku;
        return this;
    }

    public EventBuilder setOldToken(String oldToken) {
        this.oldToken = oldToken;
        return this;
    }

    public EventBuilder setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public EventBuilder setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
        return this;
    }

    public EventBuilder setProductionId(String productionId) {
        this.productionId = productionId;
        return this;
    }

    public EventBuilder setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
        return this;
    }

    public EventBuilder setResourceCount(long resourceCount) {
        this.resourceCount = resourceCount;
        return this;
    }

    public EventBuilder setSku(String sku) {
        this.sku = sku;
        return this;
    }

    public EventBuilder setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public EventBuilder setSwitchSubs(boolean switchSubs) {
        isSwitchSubs = switchSubs;
        return this;
    }

    public EventBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public EventBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
