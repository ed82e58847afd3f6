/*
 * Sends GET or form-encoded POST requests over HttpURLConnection, either blocking the calling
 * thread or on a shared cached thread pool with the result delivered through a RequestCallback.
 * Every path ends in send, where a null body means GET and any other body, even an empty one,
 * means POST. A status outside 2xx becomes an IOException. Form bodies are built by encode or from
 * name/value pairs, and both go through appendParam.
 */
package com.galvovex.shihuabao.core.network.http;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.shihuabao.digital.callback.RequestCallback;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client: requests run on a background thread, the answer text comes back on the
 * main thread through a {@link RequestCallback}.
 */
public class HttpClient {

    /**
     * Applies to both connecting and reading, in milliseconds, so a request stalled in either
     * phase fails after 15 seconds.
     */
    private static final int TIMEOUT = 15000;
    private static HttpClient instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so the callback methods other than onStart run on the UI thread
     * whichever thread called request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** GET url. */
    public void request(String url, RequestCallback<String> callback) {
        execute(url, null, callback);
    }

    /** POST params (form encoded) to url. */
    public void request(String url, Map params, RequestCallback<String> callback) {
        // A null map still sends a POST with an empty body, because only a null body selects GET.
        execute(url, params == null ? "" : encode(params), callback);
    }

    public void post(String url, Map params, RequestCallback<String> callback) {
        request(url, params, callback);
    }

    /** Blocking GET; throws on a network error or an HTTP error status. */
    public String get(String url) throws IOException {
        return send(url, null);
    }

    /** Blocking POST of a form. */
    public String post(String url, Map params) throws IOException {
        return send(url, encode(params));
    }

    /** Blocking POST of a form given as name/value pairs. */
    public String post(String url, List<? extends NameValuePair> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : params) {
            appendParam(body, pair.getName(), pair.getValue());
        }
        return send(url, body.toString());
    }

    private void execute(final String url, final String body, final RequestCallback<String> callback) {
        if (callback != null) {
            // onStart runs synchronously on the calling thread, before the request is queued.
            callback.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    // Any exception, including the IOException for a non-2xx status, is turned
                    // into its toString text, for example "java.io.IOException: HTTP 404 "
                    // followed by the URL.
                    result = send(url, body);
                } catch (Exception e) {
                    error = e.toString();
                }
                final String answer = result;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a callback the request is still sent; only its result is
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        if (failure == null) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFail(failure);
                        }
                        // Runs after both the success and the failure outcome, so callers can put
                        // their cleanup here.
                        callback.onComplete();
                    }
                });
            }
        });
    }

    private String send(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The declared charset matches the UTF-8 bytes written as the body below.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                // The body must be fully written before getResponseCode, which sends the request
                // and waits for the status.
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Copies the response in 8 KB chunks until read signals the end of the stream.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Disconnects on success and failure alike, including when the status check throws.
            conn.disconnect();
        }
    }

    private static String encode(Map params) {
        StringBuilder body = new StringBuilder();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            appendParam(body, String.valueOf(key), value == null ? "" : String.valueOf(value));
        }
        return body.toString();
    }

    private static void appendParam(StringBuilder body, String name, String value) {
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            // Each name and value is URL-encoded as UTF-8, and pairs are joined by '&'. For
            // example, name "a b" with value "x&y" appends "a+b=x%26y", or "&a+b=x%26y" after an
            // earlier pair.
            body.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (IOException ignored) {
            // UTF-8 is always there
        }
    }
}
