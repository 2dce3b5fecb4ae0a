/*
 * Retrofit declaration of one GET on videos that asks for the contentDetails and snippet parts,
 * with id and key as query parameters.
 */
package com.torratec.utv.data;

import com.torratec.utv.model.YoutubeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApi {

    @GET("videos?part=contentDetails,snippet")
    Call<YoutubeResponse> getVideos(@Query("id") String vid, @Query("key") String apiKey);
}
