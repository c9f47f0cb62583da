package ads.model.error;

/**
 * 广告错误. The constants are shared instances, so callers may compare them with ==;
 * withMessage gives a new error with the same code.
 */
public class AdError2 {
    public static final AdError2 UNKNOWN = new AdError2(0, "unknown");
    public static final AdError2 TIMEOUT = new AdError2(1, "timeout");
    public static final AdError2 NETWORK_ERROR = new AdError2(2, "network error");
    public static final AdError2 NO_FILL = new AdError2(3, "no fill");
    public static final AdError2 GENERIC = new AdError2(4, "error");
    public static final AdError2 CANCELED = new AdError2(5, "canceled");
    public static final AdError2 LOAD_ERROR = new AdError2(6, "load error");
    public static final AdError2 SHOW_ERROR = new AdError2(7, "show error");

    public final int code;
    public final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public AdError2 withMessage(String message) {
        return new AdError2(code, message);
    }

    /**
     * An error built from a message alone, as from a caught exception, carries the GENERIC code.
     */
    public static AdError2 create(String message) {
        return GENERIC.withMessage(message);
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
