package app.net.request;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ByteBodyRequest extends e.d.b.p.m_2 {
    public final RequestOptions options;

    public ByteBodyRequest(int method,
                           String url,
                           e.d.b.l_2.b_2 listener,
                           e.d.b.l_2.a errorListener,
                           RequestOptions options) {
        super(method, url, listener, errorListener);
        this.options = options;
    }

    /**
     * Returns the body as UTF-8 bytes, so "é" becomes two bytes. Returns null when there is no
     * body.
     */
    @Nullable
    @Override
    public byte[] h() {
        return options.body == null ? null : options.body.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns the options' own map rather than a copy, so header edits made after construction are
     * still sent.
     */
    @Override
    public Map<String, String> k() {
        return options.headers;
    }
}
