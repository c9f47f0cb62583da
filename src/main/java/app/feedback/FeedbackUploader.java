/*
 * Blocking network and file helpers for the feedback upload flow. For each file, copyUriToFile
 * first turns a content Uri into a local file. generateRemoteUrl then asks the feedback server for
 * a signed upload URL, and uploadFile PUTs the file to that URL. All three share one OkHttpClient
 * with 10-second connect, read and write timeouts, and read secret, apiKey, appName and remoteDir
 * from Config. Checked exceptions are rethrown unchecked through sneakyThrow, so callers must
 * catch them.
 */
package app.feedback;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Call;

import org.json.JSONObject;

/**
 *  feedback功能，Upload files
 * Main Features:
 *  1. Get the signed path (remote address)
 *  2. Upload file (URI/File data) to remote address
 *  Note - these methods do blocking network I/O, call them off the main thread
 */
public final class FeedbackUploader {

    public final Config config;
    public final OkHttpClient httpClient;
    /**
     * Message code that ResultHandler treats as success. Every other value, such as the 0 sent by
     * UploadTask, means failure.
     */
    public final int successMessageWhat;

    public FeedbackUploader(Config config) {
        this.successMessageWhat = 1;
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.readTimeout(10L, unit);
        builder.writeTimeout(10L, unit);
        this.httpClient = builder.build();
    }

    public final void logDebug(String msg) {
        if (config.debug) {
            Log.i("AppFeedback", " " + msg);
        }
    }

    /**
     * Returns the signed upload URL. It returns null on a non-2xx response, on a missing body, or
     * when the JSON has no data object; it returns an empty string when data has no url.
     */
    public static final String generateRemoteUrl(FeedbackUploader uploader, File file, String contentType) {
        try {
            String result = null;
            JSONObject param = new JSONObject();
            String key = uploader.getRemotePath(file);
            // The timestamp is in seconds, not milliseconds.
            param.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
            param.put("app", uploader.config.appName);
            param.put("key", key);
            param.put("contentType", contentType);
            // The signature is the MD5 of the exact JSON text that is also sent as the body, with
            // the secret appended. The secret itself is never sent.
            String signSource = param.toString() + uploader.config.secret;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(signSource.getBytes(StandardCharsets.UTF_8));
            System.out.println("result" + digest.length);
            // lower-case hex of the MD5 digest
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes positive. For example, -1 becomes 255,
                // which is "ff", and 10 becomes "a", which is padded to "0a", so every byte yields
                // exactly two hex digits.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hexBuilder.append("0");
                    hexBuilder.append(hex);
                } else {
                    hexBuilder.append(hex);
                }
            }
            String sign = hexBuilder.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(Config.serverHost + "/matrix/v3/signedUrl?sign=" + sign);
            requestBuilder.addHeader("app", uploader.config.appName);
            requestBuilder.addHeader("api-key", uploader.config.apiKey);
            requestBuilder.method("POST", requestBody);
            Request request = requestBuilder.build();
            Response response = uploader.httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    String responseString = body.string();
                    if (responseString != null) {
                        uploader.logDebug(responseString);
                        JSONObject data = new JSONObject(responseString).optJSONObject("data");
                        if (data != null) {
                            result = data.optString("url");
                        }
                    }
                }
            } else {
                uploader.logDebug(response.body() != null ? response.body().string() : null);
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * PUTs the raw file to the signed URL with the same content type that was signed, and returns
     * true only for a 2xx status.
     */
    public static final boolean uploadFile(FeedbackUploader uploader, String remoteUrl, File file, String contentType) {
        try {
            boolean result = false;

            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), file);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(remoteUrl);
            requestBuilder.header("content-type", contentType);
            requestBuilder.method("PUT", requestBody);
            Request request = requestBuilder.build();
            Response response = uploader.httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                response.close();
                result = true;
            } else {
                response.close();
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies a content Uri into a new file named by a random UUID under filesDir/feedback. It
     * returns null if the resolver gives no stream or if the copy fails.
     */
    public static final File copyUriToFile(FeedbackUploader uploader, Context context, Uri uri) {
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                return null;
            }
            File feedbackDir = new File(context.getFilesDir(), "feedback");
            if (!feedbackDir.exists()) {
                // mkdir creates only one level, which works because filesDir itself already
                // exists.
                feedbackDir.mkdir();
            }
            File feedbackFile = new File(feedbackDir, UUID.randomUUID().toString());
            BufferedInputStream bis = new BufferedInputStream(stream);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(feedbackFile));
            int i = 0;
            boolean copied = false;
            byte[] buffer = new byte[1048576];
            try {
                while ((i = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, i);
                }
                bos.flush();
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bis.close();
                    bos.close();
                } catch (Exception closeError) {
                }
            }
            if (!copied) {
                // A partial copy is deleted, so no half-written file remains.
                feedbackFile.delete();
                return null;
            }
            return feedbackFile;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final String getRemotePath(File file) {
        return config.remoteDir +"/"+ file.getName();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original exception propagates unchanged even
        // though no throws clause lists it.
        throw (T) thrown;
    }

    public static final class Config {
        /**
         * Address of the feedback server: the signed-url request and the form post go there.
         */
        public static String serverHost = "http://matrix.service.example";

        public final Context context;
        public String secret;
        public String apiKey;
        public String appName;
        public String remoteDir;
        public boolean debug;

        /**
         * secret, apiKey and appName start empty and debug starts false, so the caller must set
         * them before uploading.
         */
        public Config(Context context) {
            this.context = context;
            this.secret = "";
            this.apiKey = "";
            this.appName = "";
            this.remoteDir = "feedback";
        }
    }


}
