package vendor.adsdk.core.common;

/**
 * Error of the bidding and rendering code (PubMatic's POBError): a numeric code such as 1002 (no
 * ads), 1007 (no response) or 1009 (invalid MRAID command), and a message.
 */
public class ApiError {
    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message='" + message + "'}";
    }
}
