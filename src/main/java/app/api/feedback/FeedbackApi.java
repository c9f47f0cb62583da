/*
 * Retrofit service with one form-encoded POST whose arguments each become a form field;
 * ParamsInterceptor appends its common fields when it is on the client. The leading slash resolves
 * the path from the host root.
 */
package app.api.feedback;

import app.network.model.CommonResponse;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {
    @FormUrlEncoded
    @POST("/bibleverse/feedback")
    rx.Observable<CommonResponse> submitFeedBack(@Field("language") String language, @Field("device_version") String deviceVersion, @Field("device_display") String deviceDisplay, @Field("device_resolution") String deviceResolution, @Field("device_brand") String deviceBrand, @Field("version_name") String versionName, @Field("version_code") String versionCode, @Field("feedback") String feedback, @Field("star") String star);
}
