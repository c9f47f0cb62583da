package app.api.feedback;

import app.network.model.CommonResponse;
import p.h0.c_2;
import p.h0.e_2;
import p.h0.o_2;

public interface FeedbackApi {
    @e_2
    @o_2("/bibleverse/feedback")
    q.e_2<CommonResponse> submitFeedBack(@c_2("language") String language, @c_2("device_version") String deviceVersion, @c_2("device_display") String deviceDisplay, @c_2("device_resolution") String deviceResolution, @c_2("device_brand") String deviceBrand, @c_2("version_name") String versionName, @c_2("version_code") String versionCode, @c_2("feedback") String feedback, @c_2("star") String star);
}
