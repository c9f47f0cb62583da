/*
 * An immutable pair of code and message that describes a billing or connection failure. The
 * predefined constants cover response codes -3 to 8 and are shared instances, so the errors Client
 * looks up from its table can be compared by reference. Any other code gets a new instance through
 * create or createUnknown.
 */
package com.drarania.purchase;

/**
 * Model class representing an error.
 */
public class Error {

     public static final Error SERVICE_TIMEOUT = create(-3, "service_timeout");

     public static final Error FEATURE_NOT_SUPPORTED = create(-2, "feature_not_supported");

     public static final Error SERVICE_DISCONNECTED = create(-1, "service_disconnected");

     public static final Error USER_CANCELED = create(1, "user_canceled");

     public static final Error SERVICE_UNAVAILABLE = create(2, "service_unavailable");

     public static final Error BILLING_UNAVAILABLE = create(3, "billing_unavailable");

     public static final Error ITEM_UNAVAILABLE = create(4, "item_unavailable");

     public static final Error DEVELOPER_ERROR = create(5, "developer_error");

     public static final Error ERROR = create(6, "error");

     public static final Error ITEM_ALREADY_OWNED = create(7, "item_already_owned");

     public static final Error ITEM_NOT_OWNED = create(8, "item_not_owned");


    private final int code;
    private final String msg;

    private Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static Error create(int code, String msg) {
        return new Error(code, msg);
    }

    /**
     * Used for response codes without a predefined constant; msg is always "unknown".
     */
    public static Error createUnknown(int code) {
        return new Error(code, "unknown");
    }

    /**
     * 错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 错误信息
     */
    public String getMsg() {
        return msg;
    }
}
