/*
 * Declares the two server endpoints Retrofit implements: a GET for the category list, and a POST
 * that sends one category id and gets that category's ads.
 */
package com.jalsafen.webservices;

import com.jalsafen.model.RequestAdvertise;
import com.jalsafen.model.ResponseAdvertise;
import com.jalsafen.model.ResponseCategory;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    @GET("getCategories")
    Call<ResponseCategory> getCategories();

    /**
     * The Gson converter sends the body as JSON, e.g. {"categoryId":1}, the exact text the test
     * server matches.
     */
    @POST("getAdvertiseById")
    Call<ResponseAdvertise> getAdvertiseById(@Body RequestAdvertise requestAdvertise);
}
