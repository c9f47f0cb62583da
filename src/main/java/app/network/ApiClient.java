package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import l.u;
import l.x;

import p.a0;
import p.f0.a.g_2;

public class ApiClient {

    public a0 restClient;

    public x httpClient;

    public String baseUrl;

    public HashMap<Class, Object> services;

    public Gson gson;

    public static class Builder {

        public long connectTimeout = 15;

        public long readTimeout = 15;

        public long writeTimeout = 15;

        public u interceptor;

        public u debugInterceptor;

        public String debugBaseUrl;

        public String releaseBaseUrl;

        public boolean release = false;
    }

    public ApiClient(Builder builder, ApiClientOptions options) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        x.b_2 clientBuilder = new x.b_2();
        clientBuilder.w = true;
        clientBuilder.b(builder.connectTimeout, timeUnit);
        clientBuilder.c(builder.readTimeout, timeUnit);
        clientBuilder.d(builder.writeTimeout, timeUnit);
        clientBuilder.a(builder.interceptor);
        // The debug interceptor is only added outside release builds
        u debugInterceptor = builder.debugInterceptor;
        if (!builder.release && debugInterceptor != null) {
            clientBuilder.a(debugInterceptor);
        }
        this.httpClient = new x(clientBuilder);
        this.gson = new GsonBuilder().create();
        this.baseUrl = builder.release ? builder.releaseBaseUrl : builder.debugBaseUrl;
        a0.b_2 restBuilder = new a0.b_2();
        restBuilder.a(this.baseUrl);
        restBuilder.c(this.httpClient);
        restBuilder.e.add(new g_2(null, false));
        Objects.requireNonNull(this.gson, "gson == null");
        restBuilder.d.add(new p.g0.a.a(this.gson));
        this.restClient = restBuilder.b();
        this.services = new HashMap<>();
    }
}
