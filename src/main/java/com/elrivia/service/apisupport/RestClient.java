package com.elrivia.service.apisupport;

import android.os.Handler;
import android.os.Looper;

import com.elrivia.service.utils.URL_Class;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's Retrofit service, at the address URL_Class.mURL holds. Replies are handed to the
 * callers on the main thread.
 */
public class RestClient {

    private static ApiService service;
    private static String serviceUrl;

    public static ApiService getService() {
        if (service == null || !URL_Class.mURL.equals(serviceUrl)) {
            serviceUrl = URL_Class.mURL;
            service = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
