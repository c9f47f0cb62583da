/*
 * Fetches a LUID from a remote service on every getUID call and stores nothing locally. getUID
 * collects device identifiers (Android ID or IMEI/device ID, IMSI, advertising ID). It adds the
 * UUID given at construction and any LUID set through setCurrentLuid. requestLUIDFromServer
 * serializes these to JSON and splits the text into 150-character chunks. It RSA-encrypts each
 * chunk, Base64-encodes it and joins the pieces with commas. The result is POSTed synchronously as
 * text/plain to the host's /luid path. The debug flag picks the key, the host and how much is
 * logged.
 */
package com.drarania.luid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import network.HeaderInterceptor;


import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Call;

public class RemoteLUIDCache implements LUIDCache {

    private static final String RELEASE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/6dabUkVruyNBuOz++f\nXlzzAr07hkxmp3TrggGuczyEym7I4wNhHQLX6r0umoD98Z1sOlb0gh2tp7kX0lV2\n8YYK26wAahyBN4CblbQyaAuPTMxj52QdXcfm2RUMG85NV6Uq8t2M36/Mwqpgnbek\nScHWK9/WsR52nCHREEevjeMf3fT8O3UBlsirpKEyGKXhqjVUfhcbMip+9hyfkqIQ\nsFtfqoF+hSp5dgIZYipJWtOR9ebNyhkB76Sow9i1GdE4wp7Kea+6T0DnNv74Cm9h\nxypvoUMjSh4Y2SYqmTgpvnzLuuL61EggflBr/gpxmg7o4ZkCxdR637wH5b7ohCMe\nTwIDAQAB";
    private static final String RELEASE_MATRIX_URL = "http://luid.service.example";

    private static final String DEBUG_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoMUv1ngzCqCZrvfKxlUy\n3KTf4ljqtPL2fZaeSkWZk7Nzon6xsQYN6viljCFtpB0OGYV3AcKh4bRAXAezYViV\nBF0DqPvm5PwemocFLxe5DRoZKNkFx5GohJRvkUPLgPJTyFR+jLNDtfuVu9sqejjz\nJIOv0MAifDAtYSuVzOfIRvEXs7lFLb+HdNWX3OA3VWxtXJnfNwxPmfbx35ofKR6s\nxY8/kQaHScjo3H8aT3Xdqg/YzpWCR53BOPmy6sKMPCJvNRfURmN4oduKENNIbZiR\nV8PwZG+Xc4b88A12yEJ/CBalE4uJc72GsWYLZJXmjrNAHSI/wKUuCKpRZQXNTSt7\nwwIDAQAB\n";
    // The debug host (LUIDGenerator.Builder.setDebug(true)); not final, so a test can point it at its
    // stand-in server.
    public static String DEBUG_MATRIX_URL = "http://luid-test.service.example";

    /**
     * Fixed at construction and sent as the UUID field of every request.
     */
    private String localUuid;
    /**
     * Stays null until setCurrentLuid is called; sent as the LUID field.
     */
    private String currentLuid;
    private boolean debug;

    private Context context;
    private OkHttpClient okHttpClient;
    
    public RemoteLUIDCache(Context context,
                           OkHttpClient httpClient, String channelId, String product,
                           int clientId, String uuid, boolean debug) {
        this.context = context;
        this.debug = debug;
        localUuid = uuid;

        // A caller-supplied client is used unchanged, so channelId, product and clientId only take
        // effect when the client is built here.
        if (httpClient == null) {
            httpClient = createHttpClient(channelId, product, clientId, debug);
        }

        okHttpClient = httpClient;
    }

    // 从服务器获取LUID
    @Override
    public String getUID() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = null;

        // 8.0版本以上去android id
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26+ the Android ID is tried first; an empty result falls through to the
            // telephony identifiers.
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // 8.0版本以下或android id为空 去IMEI
        if (TextUtils.isEmpty(deviceId)) {
            // A thrown exception, such as a SecurityException without the phone-state permission,
            // is swallowed and leaves deviceId empty or null.
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    deviceId = manager.getImei();
                }

                if (TextUtils.isEmpty(deviceId)) {
                    // This is the last fallback on any API level, reached when getImei gave
                    // nothing or was skipped below API 26.
                    deviceId = manager.getDeviceId();
                }
            } catch (Exception e) {
                //ignore
            }
        }

        String imsi = null;

        try {
            // imsi stays null if reading it throws.
            imsi = manager.getSubscriberId();
        } catch (Exception e) {
            // ignore
        }

        String gaid = null;
        try {
            // gaid是否能获取到, 不做判断
            gaid = AdvertisingIdClient.getGoogleAdId(context);
            // requestLUIDFromServer catches its own exceptions, so the catch below is reached only
            // when reading the advertising ID fails. A null result here is returned as is, without
            // a retry.
            return requestLUIDFromServer(deviceId, imsi, gaid, okHttpClient, debug);
        } catch (Exception e) {
            // 获取GPS被禁止
            if (debug) {
                e.printStackTrace();
            }
        }

        // This is the retry without an advertising ID after getGoogleAdId threw.
        return requestLUIDFromServer(deviceId, imsi, null, okHttpClient, debug);
    }

    @Override
    public void saveUID(String uid) {
        // 不做处理;
    }

    /**
     * Returns null on any exception, a non-2xx reply, a non-zero status or a missing data object.
     */
    private String requestLUIDFromServer(String deviceId, String imsi, String gaid, OkHttpClient okHttpClient, boolean debug) {
        Response response = null;

        try {
            // json string
            LUIDRequestEntity entity = new LUIDRequestEntity();
            entity.DEVICEID = deviceId;
            entity.IMSI = imsi;
            entity.GAID = gaid;
            entity.UUID = localUuid;
            entity.LUID = currentLuid;

            LUIDLog.log("发起网络请求: gaid:" + gaid + " IMSI:" + imsi + " deviceId:" + deviceId + " uuid:" + localUuid + " luid:" + currentLuid);

            // Gson skips null fields by default, so identifiers that could not be read are absent
            // from the JSON.
            String json = new Gson().toJson(entity);
            if (debug) {
                Log.i("luid", "request json:" + json);
            }

            // RSA分段加密, 每段150个字符
            int stepLent = 150;
            // Take a 320-character JSON string: the loop takes 0–150 and 150–300, and the final
            // add takes 300–320, giving three chunks. A string of exactly 150 characters gives one
            // chunk, because the test is a strict "<".
            int len = json.length();
            ArrayList<String> strs = new ArrayList<>();
            int start = 0;
            while (start + stepLent < len) {
                strs.add(json.substring(start, start + stepLent));
                start += stepLent;
            }
            // This always adds one last chunk, so strs is never empty.
            strs.add(json.substring(start, len));

            String publicKey = debug ? DEBUG_PUBLIC_KEY : RELEASE_PUBLIC_KEY;
            // Base64.DEFAULT decoding accepts the embedded line breaks in the key strings.
            byte[] decode = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decode);
            PublicKey pubKey = keyFactory.generatePublic(keySpec);

            // OAEP with SHA-256 leaves room for only the key length in bytes minus 66 per block.
            // Each chunk's bytes must fit that limit, and a non-ASCII character can take several
            // bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            StringBuilder sb = new StringBuilder();
            for (String str : strs) {
                LUIDLog.log("sign:" + str);
                // doFinal resets the cipher, so each chunk becomes its own block. Base64.DEFAULT
                // output ends with a newline, so each piece carries one before its comma.
                sb.append(Base64.encodeToString(cipher.doFinal(str.getBytes()), Base64.DEFAULT)).append(",");
            }

            // This drops the trailing comma; it is safe because strs has at least one element.
            sb.deleteCharAt(sb.length() - 1);
            String request = sb.toString();

            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), request);

            // 拿到post请求和参数
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.method("POST", requestBody);
            requestBuilder.url((debug ? DEBUG_MATRIX_URL : RELEASE_MATRIX_URL)
                    + "/luid");
            Request httpRequest = requestBuilder.build();

            Call call = okHttpClient.newCall(httpRequest);
            // execute() blocks the calling thread, and Android rejects network calls on the main
            // thread.
            response = call.execute();

            // 服务器返回正常
            if (response.isSuccessful()) {
                String result = response.body().string();

                // Gson returns null for an empty body, hence the null check below.
                LUIDResponseEntity entity1 = new Gson().fromJson(result, LUIDResponseEntity.class);

                // 服务器返回逻辑正常
                if (entity1 != null && entity1.isOk()) {

                    LUIDResponseEntity.Data data = entity1.data;

                    // A successful status without a data object still yields null.
                    return data != null ? data.luid : null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the connection on the early return and on exceptions.
            if (response != null) {
                response.close();
            }
        }

        return null;
    }

    private static OkHttpClient createHttpClient(String channelId, String product, int clientId, boolean debug) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // http header
        Map<String, String> headers =
                MinovexCommonHttpHeaderFactory.create(channelId, product, clientId);

        // http logger, debug时使用更详细的日志级别
        HttpLoggingInterceptor okHttpLogger = new HttpLoggingInterceptor();
        // Release builds log nothing, while debug logs full request and response bodies.
        okHttpLogger.setLevel(HttpLoggingInterceptor.Level.NONE);
        if (debug) {
            okHttpLogger.setLevel(HttpLoggingInterceptor.Level.BODY);
        }

        // Interceptors run in the order they are added, so the logger sees the request with the
        // common headers already attached.
        builder.addInterceptor(initHeaderInterceptor(headers));
        builder.addInterceptor(okHttpLogger);
        builder.retryOnConnectionFailure(true);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, unit);
        builder.readTimeout(30L, unit);
        builder.writeTimeout(30L, unit);
        HostnameVerifier hostnameVerifier = getHostnameVerifier();
        // Fails fast with a NullPointerException carrying this message if no default verifier
        // exists.
        Objects.requireNonNull(hostnameVerifier, "hostnameVerifier == null");
        builder.hostnameVerifier(hostnameVerifier);

        return builder.build();
    }

    private static Interceptor initHeaderInterceptor(Map<String, String> headers) {
        return new HeaderInterceptor(headers);
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * This must be called before getUID for the known LUID to be sent.
     */
    public void setCurrentLuid(String currentLuid) {
        this.currentLuid = currentLuid;
    }
}
