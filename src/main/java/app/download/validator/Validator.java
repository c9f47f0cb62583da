package app.download.validator;

import java.io.File;

import okhttp3.Response;

/**
 * Tells whether a file already on disk is the body of the response.
 */
public interface Validator {
    boolean validate(File file, Response response);
}
