/*
 * Runs HTTP requests with HttpURLConnection on a cached thread pool and delivers results on the
 * main thread. The get and post methods build the URL and body, request turns the raw bytes into a
 * UTF-8 string and getCallbackStream wraps them in a stream, and all of them end in execute, which
 * does the connection work. execute reads the whole body into memory and then posts exactly one
 * onSuccess or onFailure to mainHandler. Before connecting, resolveServer may swap the scheme and
 * host for the value of a system property.
 */
package com.lordarel.gamessdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lordarel.gamessdk.utils.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP请求：在后台线程执行，结果回到主线程。非2xx响应或IO异常回调 onFailure。
 * 设置了系统属性 gamessdk.server(如 http://127.0.0.1:8080)时，请求地址的协议和主机换成它。
 */
public class NetworkUtils {

    public static final String SERVER_PROPERTY = "gamessdk.server";
    /**
     * Used for both connect and read timeouts in milliseconds, so each phase gives up after 15
     * seconds.
     */
    private static final int TIMEOUT = 15000;

    private static volatile NetworkUtils instance;

    /**
     * The cached pool starts threads as needed and reuses idle ones, so concurrent requests do not
     * wait behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * context is not used; one instance serves all callers.
     */
    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkUtils.class) {
                if (instance == null) {
                    instance = new NetworkUtils();
                }
            }
        }
        return instance;
    }

    private NetworkUtils() {
    }

    public void get(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback<String> callback) {
        // GET puts the parameters in the query string and sends no body, so no Content-Type is
        // set.
        request("GET", parseMap2URLParams(url, params), headers, null, null, callback);
    }

    /**
     * Parameters are form-encoded into the body while the URL is used as given.
     */
    public void post(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback<String> callback) {
        request("POST", url, headers, "application/x-www-form-urlencoded; charset=UTF-8",
                encodeParams(params).getBytes(), callback);
    }

    /**
     * 参数放在地址上，data 作为请求体
     */
    public void post(String url, Map<String, String> headers, Map<String, Object> params, byte[] data, NetworkCallback<String> callback) {
        request("POST", parseMap2URLParams(url, params), headers, "application/octet-stream", data, callback);
    }

    public void getCallbackStream(final String url, final Map<String, String> headers, final NetworkCallback<InputStream> callback) {
        // The whole response is buffered first, so onSuccess gets an in-memory stream that no
        // longer needs the connection.
        execute("GET", url, headers, null, null, new NetworkCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                callback.onSuccess(new ByteArrayInputStream(data));
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private void request(String method, String url, Map<String, String> headers, String contentType, byte[] body,
                         final NetworkCallback<String> callback) {
        execute(method, url, headers, contentType, body, new NetworkCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                // The body is decoded as UTF-8 whatever charset the server declares.
                callback.onSuccess(new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private void execute(final String method, final String url, final Map<String, String> headers,
                         final String contentType, final byte[] body, final NetworkCallback<byte[]> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] result = null;
                HttpURLConnection conn = null;
                try {
                    // A malformed URL, or a failure in resolveServer, throws into the catch below
                    // and ends in onFailure.
                    conn = (HttpURLConnection) new URL(resolveServer(url)).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // Only requests with a body set doOutput and Content-Type; GET passes null for
                    // both.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // Only 200 to 299 are read; any other code, such as 404, leaves result null,
                    // so the caller gets onFailure and the error body is never read.
                    if (code >= 200 && code < 300) {
                        result = readAll(conn.getInputStream());
                    } else {
                        Logger.e("http " + code + " " + url);
                    }
                } catch (Exception e) {
                    Logger.e("http failed " + url + ": " + e);
                } finally {
                    // Runs on every path, after the body has been fully read.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // A null result is the only failure signal, so an empty 2xx body, a zero-length
                // array, still counts as success.
                final byte[] data = result;
                // Callbacks run on the main thread, so they may touch views, and a slow callback
                // holds up the UI.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            callback.onSuccess(data);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies 4096-byte chunks until read returns -1, then closes the stream; the whole body ends
     * up in memory.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * 按系统属性 gamessdk.server 替换地址的协议和主机，未设置时原样返回
     */
    static String resolveServer(String url) throws Exception {
        // Read on every request, so setting or clearing the property affects the next call without
        // a restart.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = new URI(url);
        // The raw path and query are kept, so path /index.php with query c=a&a=b becomes the
        // property value followed by /index.php?c=a&a=b; the original host, port and any fragment
        // are dropped.
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /**
     * 值做URL编码，键按原样(调用方已编码)
     */
    private static String encodeParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Entries follow the map's iteration order, and a null value becomes an empty one, so
            // {k=null} gives k=.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                try {
                    // The separator depends on the builder's length, so only the first appended
                    // entry has no leading &.
                    sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 把参数拼到地址上，如 ("http://a/b?c=1", {d=2}) -> "http://a/b?c=1&d=2"
     */
    public static String parseMap2URLParams(String url, Map<String, Object> params) {
        String query = encodeParams(params);
        // A null or empty map returns url unchanged, so no trailing ? appears; a null url stays
        // null.
        if (url == null || query.isEmpty()) {
            return url;
        }
        // An existing ? means the query is already open, so parameters join it with & instead of
        // starting a second one.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * 当前网络类型：WIFI、MOBILE 等；无网络时 "NONE"
     */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service, no active network or one that is not connected all give NONE, as
            // does any exception.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
        } catch (Exception e) {
            return "NONE";
        }
    }
}
