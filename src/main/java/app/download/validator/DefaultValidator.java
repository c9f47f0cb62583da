/*
 * Used through the shared INSTANCE, a file passes only when the response body exists and reports a
 * known length.
 */
package app.download.validator;

import java.io.File;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Accepts a file whose length is the body's length.
 */
public final class DefaultValidator implements Validator {
    public static final DefaultValidator INSTANCE = new DefaultValidator();

    @Override
    public boolean validate(File file, Response response) {
        ResponseBody body = response.body();
        // An unknown length of -1 always fails, so such a file is never accepted.
        return body != null && body.contentLength() >= 0 && file.length() == body.contentLength();
    }
}
