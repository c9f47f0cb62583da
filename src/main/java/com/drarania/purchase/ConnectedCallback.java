package com.drarania.purchase;

/**
 * 链接回调
 */
public interface ConnectedCallback {
    //链接成功，可用于查询 sku +订单信息
    void onSuccess();

    //链接失败
    void onFail(Error error);
}
