package com.elrivia.service.apisupport;

import com.elrivia.service.utils.URL_Class;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend's Retrofit service, at the address URL_Class.mURL holds.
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
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
