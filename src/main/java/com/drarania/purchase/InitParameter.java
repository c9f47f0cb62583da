/*
 * An immutable set of purchase setup values built through the nested Builder: the context, in-app
 * and subscription SKU lists, connection and pending-purchase callbacks, a log flag and a
 * production id. The private constructor copies each Builder field, so an InitParameter can only
 * come from Builder.build, which checks the required values first. The lists are stored by
 * reference, not copied, so later changes the caller makes to them show through the getters.
 */
package com.drarania.purchase;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

/**
 * 内购初始化参数
 */
public class InitParameter {

    private Context context;
    /**
     * 应用内产品 inapp P
     */
    private List<String> inAppSkuList;
    /**
     * 订阅 subs S
     */
    private List<String> subsSkuList;

    /**
     * Optional; build does not check it, so this getter may return null.
     */
    private ConnectedCallback connectedCallback;

    /**
     * Optional as well and unchecked by build.
     */
    private PendingPurchaseFinishCallback pendingPurchaseFinishCallback;

    private boolean isShowLog;
    private String productionId;

    public ConnectedCallback getConnectedCallback() {
        return connectedCallback;
    }

    public Context getContext() {
        return context;
    }

    public List<String> getInAppSkuList() {
        return inAppSkuList;
    }

    public PendingPurchaseFinishCallback getPendingPurchaseFinishCallback() {
        return pendingPurchaseFinishCallback;
    }

    public String getProductionId() {
        return productionId;
    }

    public List<String> getSubsSkuList() {
        return subsSkuList;
    }

    public boolean isShowLog() {
        return isShowLog;
    }



    private InitParameter(Builder builder) {
        this.context = builder.context;
        this.inAppSkuList = builder.inAppSkuList;
        this.subsSkuList = builder.subsSkuList;
        this.connectedCallback = builder.connectedCallback;
        this.pendingPurchaseFinishCallback = builder.pendingPurchaseFinishCallback;
        this.isShowLog = builder.isShowLog;
        this.productionId = builder.productionId;
    }


    /**
     * Setters return the builder for chaining. Only context and productionId are required.
     */
    public static class Builder {
        private Context context;
        private ConnectedCallback connectedCallback;
        private List<String> inAppSkuList;
        private List<String> subsSkuList;
        private PendingPurchaseFinishCallback pendingPurchaseFinishCallback;
        private String productionId;

        private boolean isShowLog;

        public Builder(Context context) {
            this.context = context;
        }

        public InitParameter build() {
            // A null context throws NullPointerException with this message.
            Objects.requireNonNull(context, "context must set, use Builder(Application context)");

            // TextUtils.isEmpty is true for both null and "", so either one throws
            // IllegalArgumentException.
            if (TextUtils.isEmpty(productionId)) {
                throw new IllegalArgumentException("productionId must set, use setProductionId(String productionId)");
            }

            return new InitParameter(this);
        }


        public Builder setConnectedCallback(ConnectedCallback connectedCallback) {
            this.connectedCallback = connectedCallback;
            return this;
        }

        public Builder setInAppSkuList(List<String> inAppSkuList) {
            this.inAppSkuList = inAppSkuList;
            return this;
        }

        public Builder setPendingPurchaseFinishCallback(PendingPurchaseFinishCallback pendingPurchaseFinishCallback) {
            this.pendingPurchaseFinishCallback = pendingPurchaseFinishCallback;
            return this;
        }

        public Builder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public Builder setShowLog(boolean showLog) {
            isShowLog = showLog;
            return this;
        }

        public Builder setSubsSkuList(List<String> subsSkuList) {
            this.subsSkuList = subsSkuList;
            return this;
        }
    }


}
