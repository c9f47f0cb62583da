/*
 * Keeps one process-wide instance that saves purchase events to a local database and uploads them
 * from one background thread. init must run before sendEvent, since it opens the DAO and creates
 * the handler. sendEvent queues a save message, then a send message; the looper handles them in
 * order, so the new row is stored before the send pass queries pending rows. Each pass uploads
 * every pending row through UploadEvent and deletes only rows the server accepted. The public
 * header fields are read at upload time, not when an event is saved.
 */
package com.minovex.purchase_v3.event;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.minovex.purchase_v3.R;
import com.minovex.purchase_v3.db.EventEntity;
import com.minovex.purchase_v3.db.PurchaseDao;
import com.minovex.purchase_v3.db.PurchaseDataBase;
import com.minovex.purchase_v3.util.NetworkUtil;

import network.SystemHostnameVerifier;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class EventManager {

    public static final int HANDLE_SAVE_EVENT = 1;
    public static final int HANDLE_SEND_EVENT = 2;

    public String userId;
    public String productionId;
    // 上传接口的公参
    public String packageName;
    public String luid;
    public String uuid;
    public String versionName;
    public String language;
    public String timezone;
    public String country;
    public String abTestTag;
    public String category;

    public PurchaseDao purchaseDao;
    public Handler handler;

    public boolean debug;

    private EventManager() {
    }

    /**
     * The instance is created when this holder is first loaded, on the first getInstance call, and
     * class initialization makes that happen once.
     */
    public static class EventManagerHelper {
        public static final EventManager eventManager = new EventManager();
    }

    public static EventManager getInstance(){
        return EventManagerHelper.eventManager;
    }

    public void init(final Context context,boolean debug) {
        this.debug = debug;
        category = context.getString(R.string.category);
        PurchaseDataBase dataBase = PurchaseDataBase.init(context);
        purchaseDao = dataBase.getDao();

        // Only a default; setCountry can overwrite it.
        country = Locale.getDefault().getCountry();

        HandlerThread handlerThread = new HandlerThread("upload_iap_event");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()){
            // Created on the first send pass that has rows to upload and reused after that; only
            // the handler thread touches it.
            public UploadEvent uploadEvent;

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Any message other than a save is treated as a send pass.
                if (msg.what == HANDLE_SAVE_EVENT){
                    EventEntity eventEntity = (EventEntity) msg.obj;
                    purchaseDao.save(eventEntity);
                    return;
                }
                // Without a connection the rows stay stored and are retried only when another send
                // message arrives from a later sendEvent or init.
                if (!NetworkUtil.isNetWorkConnected(context)) {
                    return;
                }
                List<EventEntity> unUploads = purchaseDao.queryUnUploadData();
                if (unUploads.isEmpty()) {
                    return;
                }
                if (uploadEvent == null){
                    OkHttpClient okHttpClient = createOkHttp();
                    uploadEvent = new UploadEvent(okHttpClient, debug);
                }
                for (EventEntity event : unUploads){
                    // A failed row stays stored and is tried again on the next pass; the loop
                    // still goes on to the rows after it.
                    if (uploadEvent.upload(event, EventManager.this)){
                        purchaseDao.delete(event);
                    }
                }
            }
        };
        // The first pass after start-up uploads rows left over from earlier runs.
        handler.sendEmptyMessage(HANDLE_SEND_EVENT);
    }


    /**
     * The entity is built on the caller's thread, so its event time is the moment of this call.
     */
    public void sendEvent(EventBuilder eventBuilder){
        EventEntity eventEntity = eventBuilder.buildEvent();
        Message message = Message.obtain();
        message.what = HANDLE_SAVE_EVENT;
        message.obj = eventEntity;
        handler.sendMessage(message);
        handler.sendEmptyMessage(HANDLE_SEND_EVENT);
    }

    public static HostnameVerifier getHostnameVerifier() {
        return SystemHostnameVerifier.INSTANCE;
    }

    public OkHttpClient createOkHttp(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Body logging, which prints the event JSON and server replies, is switched on only in
        // debug mode.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        if (debug){
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        builder.addInterceptor(httpLoggingInterceptor);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * These values feed the upload headers and are read at each upload, so a change also applies
     * to rows saved before it.
     */
    public void setAbTestTag(String abTestTag) {
        this.abTestTag = abTestTag;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductionId(String productionId) {
        this.productionId = productionId;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getProductionId() {
        return productionId;
    }

    public String getUserId() {
        return userId;
    }
}
