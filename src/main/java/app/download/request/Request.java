package app.download.request;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.Response;

/**
 * Opens a GET of url with the given headers; the body is left unread.
 */
public interface Request {
    Flowable<Response> get(String url, Map<String, String> header);
}
