package com.baidu.pano.platform.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class m<T> implements Comparable {
    /**
     * The event log exists only when u.a.a is true and is null otherwise, so every use of a_4 has
     * to stay behind the same flag check.
     */
    private final u.a a_4 = u.a.a ? new u.a() : null;
    private final int b;
    private final String c;
    private String d;
    private String e;
    private final o.a g;
    private final int f_2;
    private n i;
    private boolean j = true;
    private boolean k = false;
    private boolean l = false;
    private long m_2 = 0L;
    private b.a o_2 = null;
    private q n;

    @Override
    public int compareTo(Object x0) {
        return this.a((m) x0);
    }

    public m(int method, String url, o.a errorListener) {
        this.b = method;
        this.c = url;
        // The key includes the current time and a running counter, so two requests with the same
        // method and URL still get different keys.
        this.e = a(method, url);
        this.g = errorListener;
        this.a(new d());
        this.f_2 = d(url);
    }

    public int a() {
        return this.b;
    }

    public int b() {
        return this.f_2;
    }

    // Hash of the URL's host, or 0 when there is none.
    private static int d(String url) {
        // A null or empty URL, or one without a host, yields 0.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    return host.hashCode();
                }
            }
        }

        return 0;
    }

    public m<?> a(q retryPolicy) {
        this.n = retryPolicy;
        return this;
    }

    /**
     * With u.a.a off, only the first call records a start time; later calls leave it unchanged, so
     * b(String) measures from the first marker.
     */
    public void a(String tag) {
        if (u.a.a) {
            this.a_4.a(tag, Thread.currentThread().getId());
        } else if (this.m_2 == 0L) {
            this.m_2 = SystemClock.elapsedRealtime();
        }

    }

    /**
     * Notifies the queue before logging. With u.a.a off, it logs only when at least 3000 ms have
     * passed since the first a(String); if that was never called, m_2 is 0 and the elapsed value
     * is the whole device uptime.
     */
    void b(final String tag) {
        if (this.i != null) {
            this.i.b(this);
        }

        if (u.a.a) {
            final long threadId = Thread.currentThread().getId();
            // Event-log entries are always written on the main thread; calls from other threads
            // post the work there and pass along the caller's thread id.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        m.this.a_4.a(tag, threadId);
                        m.this.a_4.a(m.this.toString());
                    }
                });
            } else {
                this.a_4.a(tag, threadId);
                this.a_4.a(this.toString());
            }
        } else {
            long requestTime = SystemClock.elapsedRealtime() - this.m_2;
            if (requestTime >= 3000L) {
                u.b("%d ms: %s", new Object[]{Long.valueOf(requestTime), this.toString()});
            }
        }

    }

    public m<?> a(n requestQueue) {
        this.i = requestQueue;
        return this;
    }

    public final m<?> a(int sequence) {
        // Must be set before the request is compared, because a(m) unboxes h and throws if it is
        // null.
        this.h = Integer.valueOf(sequence);
        return this;
    }

    /**
     * Returns the redirect target once c(String) has set one, otherwise the original URL.
     */
    public String c() {
        return this.d != null ? this.d : this.c;
    }

    public String d() {
        return this.c;
    }

    public void c(String redirectUrl) {
        this.d = redirectUrl;
    }

    public String e() {
        return this.c();
    }

    public m<?> a(b.a entry) {
        this.o_2 = entry;
        return this;
    }

    public b.a f() {
        return this.o_2;
    }

    public void g() {
        this.k = true;
    }

    public boolean h() {
        return this.k;
    }

    public Map<String, String> i() throws com.baidu.pano.platform.http.a {
        return Collections.emptyMap();
    }

    @Deprecated
    protected Map<String, String> j() throws com.baidu.pano.platform.http.a {
        return this.n();
    }

    @Deprecated
    protected String k() {
        return this.o();
    }

    @Deprecated
    public String l() {
        return this.p();
    }

    @Deprecated
    public byte[] m() throws com.baidu.pano.platform.http.a {
        Map<String, String> postParams = this.j();
        // A null or empty map gives no body (null), not an empty byte array.
        return postParams != null && postParams.size() > 0 ? this.a(postParams, this.k()) : null;
    }

    protected Map<String, String> n() throws com.baidu.pano.platform.http.a {
        return null;
    }

    protected String o() {
        return "UTF-8";
    }

    public String p() {
        return "application/x-www-form-urlencoded; charset=" + this.o();
    }

    public byte[] q() throws com.baidu.pano.platform.http.a {
        Map<String, String> params = this.n();
        // A null or empty map gives no body (null), not an empty byte array.
        return params != null && params.size() > 0 ? this.a(params, this.o()) : null;
    }

    /**
     * Each pair becomes "key=value&", including a trailing '&'; {a="1 2"} in UTF-8 encodes to
     * "a=1+2&".
     */
    private byte[] a(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }

            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // An unknown charset name becomes an unchecked exception.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public final m<?> a(boolean shouldCache) {
        this.j = shouldCache;
        return this;
    }

    public final boolean r() {
        return this.j;
    }

    public a s() {
        return a.NORMAL;
    }

    public final int t() {
        // Throws if the retry policy has been cleared to null.
        return this.n.a();
    }

    public q u() {
        return this.n;
    }

    public void v() {
        this.l = true;
    }

    public boolean w() {
        return this.l;
    }

    protected abstract o<T> a(j networkResponse);

    protected t a(t volleyError) {
        return volleyError;
    }

    protected abstract void a(T response);

    public void b(t error) {
        // Errors are dropped when no listener was passed to the constructor.
        if (this.g != null) {
            this.g.a(error);
        }

    }

    // Higher priority first; equal priorities keep their sequence order.
    public int a(m<T> other) {
        a left = this.s();
        a right = other.s();
        // Ordinals run LOW 0 through IMMEDIATE 3; this HIGH (2) against other LOW (0) gives 0 - 2
        // = -2, so this sorts first.
        return left == right ? this.h.intValue() - other.h.intValue() : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        String trafficStatsTag = "0x" + Integer.toHexString(this.b());
        // "[X]" marks a request cancelled through g(); the hex value is the host hash from b().
        return (this.k ? "[X] " : "[ ] ") + this.c() + " " + trafficStatsTag + " " + this.s() + " " + this.h;
    }

    private Integer h;

    private static long p;

    // Key built from method, URL, current time and a running counter.
    private static String a(int method, String url) {
        return f.a("Request:" + method + ":" + url + ":" + System.currentTimeMillis() + ":" + p++);
    }

    public enum a {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }
}
