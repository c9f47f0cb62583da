package ad.config.remote.api;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The remote ad config and UAC requests. Both go to the full url given by the caller; the body is
 * returned as text for the mappers to parse.
 */
public interface ConfigApi {
    @GET
    Observable<String> getAdConfig(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET
    Observable<String> getUacConfig(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
