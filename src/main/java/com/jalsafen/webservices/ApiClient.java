/*
 * Builds a Retrofit for the server at base_url, with Gson turning JSON bodies into the model
 * classes and back. Each call builds a new instance.
 */
package com.jalsafen.webservices;

import android.content.Context;

import com.jalsafen.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The server's address is the base_url string resource.
     */
    public static Retrofit getClient(Context context) {
        // Relative endpoint paths such as getCategories resolve against this base URL. Retrofit
        // rejects one whose path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
