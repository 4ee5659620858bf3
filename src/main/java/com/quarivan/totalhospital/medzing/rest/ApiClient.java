/*
 * Lazily builds one Retrofit instance pointed at BASE_URL, with Gson converting JSON bodies and an
 * OkHttp client with fixed timeouts, then hands that same instance to every later caller. The
 * other URL constants are separate absolute prefixes.
 */
package com.quarivan.totalhospital.medzing.rest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit = null;
    public static final String BASE_URL = "https://hospital.example/app/index.php/webservice/";
    public static String DIET_URL = "https://hospital.example/dietapp/uploads/diet_plan/";
    public static String Video_URL = "https://hospital.example/app/uploads/education/";
    public static String GENERAL_LINK = "https://hospital.example/app/uploads/general_link/";

    public static Retrofit getClient() {

        // Built only on the first call; later calls return the cached instance unchanged.
        if (retrofit == null) {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Connect timeout is 60 * 1000 = 60 000 ms (60 s); read timeout is 10 * 1000 = 10 000
            // ms (10 s).
            httpClient.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(10 * 1000, TimeUnit.MILLISECONDS).build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }

        return retrofit;
    }



}
