/*
 * Fetches a URL's body with a plain GET and hands it to a callback on the main thread. Each call
 * to get starts its own worker thread to run request, then posts the result through a Handler
 * bound to the main Looper, so the callback may touch UI. Every failure becomes a null body rather
 * than an exception: a non-200 status, a timeout or an I/O error.
 */
package com.veltarel.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * Applies to both connecting and reading, so a silent server fails after about 10 s in each
     * phase.
     */
    private static final int TIMEOUT_MS = 10000;

    public interface HttpCallback {
        /** The response body, or null when the request failed. */
        void onResponse(String response);
    }

    /**
     * GET on a worker thread; the callback runs on the main thread.
     */
    public static void get(final String url, final HttpCallback callback) {
        // The Handler is bound to the main Looper rather than the caller's, so get works from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = request(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body);
                    }
                });
            }
        }).start();
    }

    private static String request(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any other status, 204 included, gives null, so callers cannot tell a server error
            // from a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream. Testing > 0 also stops on 0, which
                // read returns only for an empty buffer.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
