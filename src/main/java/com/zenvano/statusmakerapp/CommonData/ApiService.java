/*
 * Declares Retrofit calls that each take a full endpoint URL per request. One GET returns the raw
 * body, and three form-encoded POSTs each send a single category field. All replies come back
 * unparsed as ResponseBody.
 */
package com.zenvano.statusmakerapp.CommonData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiService {

    @GET
    Call<ResponseBody> fetchItems(@Url String url);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> getVideos(@Url String url, @Field("category") String category);


    @FormUrlEncoded
    @POST
    Call<ResponseBody> getRingtones(@Url String url, @Field("category") String category);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> removeCategory(@Url String url, @Field("category") String category);
}
