/*
 * Base class for an HTTP request whose parsed result has type T. It holds the method, the URL with
 * an optional redirect URL, cache and retry settings, and cancel and delivered flags, and
 * subclasses turn a j response into an o<T> and then handle the T. The body comes from the n()
 * parameter map, URL-encoded with the charset from o(), and o() also feeds the content type in
 * p(). Requests order themselves by priority from s() and then by the sequence from a(int), so
 * a(int) must be called before any comparison. a(String) records progress steps and b(String) logs
 * the finished request.
 */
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
     * The event log exists only when u.a.a is true and is null otherwise, so every use of eventLog
     * has to stay behind the same flag check.
     */
    private final u.a eventLog = u.a.a ? new u.a() : null;
    private final int method;
    private final String url;
    /**
     * Set by c(String); when non-null it replaces url in c(), e() and toString, while d() still
     * returns the original.
     */
    private String redirectUrl;
    private String identifier;
    private final o.a errorListener;
    /**
     * Hashed from the original url at construction, so a later redirect does not change it.
     */
    private final int trafficStatsTag;
    /**
     * Set by a(n); while it is null, b(String) skips notifying a queue.
     */
    private n requestQueue;
    private boolean shouldCache = true;
    /**
     * Set by g() and never cleared; toString shows a canceled request as "[X]".
     */
    private boolean canceled = false;
    private boolean responseDelivered = false;
    private long requestBirthTime = 0L;
    /**
     * Stays null until a(b.a) attaches an entry, and f() returns it as is.
     */
    private b.a cacheEntry = null;
    private q retryPolicy;

    @Override
    public int compareTo(Object other) {
        // The cast is unchecked, so comparing against an object that is not an m throws
        // ClassCastException.
        return this.a((m) other);
    }

    public m(int method, String url, o.a errorListener) {
        this.method = method;
        this.url = url;
        // The identifier input includes the current time and the static counter, so two requests
        // with the same method and URL still get different inputs.
        this.identifier = createIdentifier(method, url);
        this.errorListener = errorListener;
        // Installs a default d as retryPolicy, so t() and u() have a value unless a(q) later
        // stores null.
        this.a(new d());
        this.trafficStatsTag = hostHash(url);
    }

    public int a() {
        return this.method;
    }

    public int b() {
        return this.trafficStatsTag;
    }

    // Hash of the URL's host, or 0 when there is none.
    private static int hostHash(String url) {
        // A null or empty url, or a parsed URI without a host, all fall through to 0, which
        // toString prints as "0x0"; a host "ab" gives 97*31+98 = 3105, printed as "0xc21".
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
        this.retryPolicy = retryPolicy;
        return this;
    }

    public void a(String tag) {
        // With the flag on, every tag is recorded with the calling thread id; with it off, only
        // the first call's time is kept, because requestBirthTime is set only while it is still 0.
        if (u.a.a) {
            this.eventLog.a(tag, Thread.currentThread().getId());
        } else if (this.requestBirthTime == 0L) {
            this.requestBirthTime = SystemClock.elapsedRealtime();
        }

    }

    /**
     * Notifies the queue before logging. With u.a.a off, it logs only when at least 3000 ms have
     * passed since the first a(String); if that was never called, requestBirthTime is 0 and the
     * elapsed value is the whole device uptime.
     */
    void b(final String tag) {
        if (this.requestQueue != null) {
            this.requestQueue.b(this);
        }

        if (u.a.a) {
            // The id is taken here, before any hop to the main thread, so the entry names the
            // thread that called b(String) and not the main thread.
            final long threadId = Thread.currentThread().getId();
            // Off the main thread, both log writes are posted to the main looper and run later; on
            // it, they run at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        m.this.eventLog.a(tag, threadId);
                        m.this.eventLog.a(m.this.toString());
                    }
                });
            } else {
                this.eventLog.a(tag, threadId);
                this.eventLog.a(this.toString());
            }
        } else {
            // Example: a first a(String) at uptime 10000 ms and b(String) at 13500 ms gives 3500,
            // which is logged; b(String) at 12000 ms gives 2000, and nothing is logged.
            long requestTime = SystemClock.elapsedRealtime() - this.requestBirthTime;
            if (requestTime >= 3000L) {
                u.b("%d ms: %s", new Object[]{requestTime, this.toString()});
            }
        }

    }

    public m<?> a(n requestQueue) {
        this.requestQueue = requestQueue;
        return this;
    }

    public final m<?> a(int sequence) {
        // Must be set before the request is compared, because a(m) unboxes sequence and throws if
        // it is null.
        this.sequence = sequence;
        return this;
    }

    public String c() {
        return this.redirectUrl != null ? this.redirectUrl : this.url;
    }

    public String d() {
        return this.url;
    }

    public void c(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Returns the same value as c().
     */
    public String e() {
        return this.c();
    }

    public m<?> a(b.a entry) {
        this.cacheEntry = entry;
        return this;
    }

    public b.a f() {
        return this.cacheEntry;
    }

    public void g() {
        this.canceled = true;
    }

    public boolean h() {
        return this.canceled;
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
        // Goes through j() to n() and k() to o(), so unless a subclass overrides j() or k() it
        // returns the same bytes as q().
        Map<String, String> postParams = this.j();
        return postParams != null && postParams.size() > 0 ? this.encodeParameters(postParams, this.k()) : null;
    }

    protected Map<String, String> n() throws com.baidu.pano.platform.http.a {
        return null;
    }

    protected String o() {
        return "UTF-8";
    }

    public String p() {
        // Built from o(), so overriding o() changes both the body encoding and this header; by
        // default it reads "application/x-www-form-urlencoded; charset=UTF-8".
        return "application/x-www-form-urlencoded; charset=" + this.o();
    }

    public byte[] q() throws com.baidu.pano.platform.http.a {
        Map<String, String> params = this.n();
        // Null when n() returns null or an empty map; null is the default, so a subclass that does
        // not override n() sends no body.
        return params != null && params.size() > 0 ? this.encodeParameters(params, this.o()) : null;
    }

    /**
     * Each pair becomes key=value followed by '&', including after the last pair; for example, one
     * entry "q" to "a b" in UTF-8 yields "q=a+b&". Pair order follows the map's iteration order,
     * and an unknown charset name is rethrown as a RuntimeException.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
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
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    public final m<?> a(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public final boolean r() {
        return this.shouldCache;
    }

    public a s() {
        return a.NORMAL;
    }

    public final int t() {
        // Delegates to retryPolicy and throws NullPointerException if a(q) stored null there.
        return this.retryPolicy.a();
    }

    public q u() {
        return this.retryPolicy;
    }

    public void v() {
        this.responseDelivered = true;
    }

    public boolean w() {
        return this.responseDelivered;
    }

    protected abstract o<T> a(j networkResponse);

    /**
     * The default hook returns the error unchanged, and subclasses may override it.
     */
    protected t a(t volleyError) {
        return volleyError;
    }

    protected abstract void a(T response);

    public void b(t error) {
        // When the constructor got no error listener, errors are dropped here.
        if (this.errorListener != null) {
            this.errorListener.a(error);
        }

    }

    // Higher priority first; equal priorities keep their sequence order.
    public int a(m<T> other) {
        // Ordinals run from LOW 0 to IMMEDIATE 3, so this HIGH (2) against another NORMAL (1)
        // gives 1-2 = -1 and this sorts first; at equal priority, sequences 5 and 7 give -2, and
        // the earlier one sorts first.
        a left = this.s();
        a right = other.s();
        return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        String trafficStatsTag = "0x" + Integer.toHexString(this.b());
        return (this.canceled ? "[X] " : "[ ] ") + this.c() + " " + trafficStatsTag + " " + this.s() + " " + this.sequence;
    }

    private Integer sequence;

    /**
     * Shared by all instances and incremented once for each constructed request.
     */
    private static long counter;

    // Key built from method, URL, current time and a running counter.
    private static String createIdentifier(int method, String url) {
        // The counter is read and then incremented, so the first request uses 0.
        return f.a("Request:" + method + ":" + url + ":" + System.currentTimeMillis() + ":" + counter++);
    }

    public enum a {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }
}
