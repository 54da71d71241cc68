/*
 * Keeps one shared Retrofit proxy for AllInterfaces, tied to the base URL last asked for.
 * getInstance is synchronized and rebuilds the instance when the requested URL differs. Each build
 * gets an OkHttpClient from CustomTrust, wraps it in Retrofit with a date-aware Gson converter and
 * an RxJava2 adapter, and creates the proxy once.
 */
package ru.ralreno.rm.end_points;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.ralreno.rm.CustomTrust;
import ru.ralreno.rm.end_points.interfaces.AllInterfaces;

public final class RestApi {

    private String URL;
    private static RestApi sRestApi;

    private final AllInterfaces allInterfaces;

    public static synchronized RestApi getInstance(String URL) {

        // Switching URLs replaces the singleton; callers that kept an earlier RestApi or its proxy
        // still use the old base URL.
        if(sRestApi == null || !sRestApi.URL.equals(URL)){
            sRestApi = new RestApi(URL);
        }

        return sRestApi;
    }

    private RestApi(String URL) {
        this.URL = URL;
        allInterfaces = buildRetrofitClient(buildOkHttpClient()).create(AllInterfaces.class);
    }

    private Retrofit buildRetrofitClient(OkHttpClient client) {

        Gson gson = new GsonBuilder()
                .setDateFormat("dd.MM.yyyy HH:mm:ss")
                .create();

        return new Retrofit.Builder()
                .baseUrl(URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public  OkHttpClient buildOkHttpClient() {

        CustomTrust mCustomTrust = new CustomTrust();

        // An exception from run is only printed, and the client field is returned either way.
        try {
            mCustomTrust.run();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCustomTrust.client;
    }

    public AllInterfaces getAllInterfaces() {
        return allInterfaces;
    }
}
