package com.elrivia.service.apisupport;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elrivia.service.interfaces.API_Result;
import com.elrivia.service.utils.JSON_Names;
import com.elrivia.service.utils.URL_Class;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's query-string requests off the main thread and hands the reply bodies back on it.
 */
public class API_Get {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * GET each address, or POST the JSON body when type is KEY_POST_TYPE. result receives the
     * bodies in the addresses' order, or null when any request failed.
     */
    public void get_method(String[] urls, API_Result api_result, String body, String type, boolean showDialog,
                           Context context, String tag) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String[] replies = new String[urls.length];
            try {
                for (int i = 0; i < urls.length; i++) {
                    replies[i] = request(urls[i], body, type);
                }
            } catch (IOException e) {
                e.printStackTrace();
                replies = null;
            }
            String[] results = replies;
            main.post(() -> api_result.result(results, tag));
        });
    }

    private static String request(String address, String body, String type) throws IOException {
        // Relative addresses are taken from the backend's address; characters a URL can't hold,
        // such as spaces in typed text, are quoted; values that the caller quoted stay as they are.
        URL url = new URL(new URL(URL_Class.mURL), Uri.encode(address, ":/?#[]@!$&'()*+,;=%"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(30_000);
        try {
            if (JSON_Names.KEY_POST_TYPE.equals(type)) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
