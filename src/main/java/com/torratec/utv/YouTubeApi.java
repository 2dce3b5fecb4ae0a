/*
 * Lazily builds one Retrofit-backed YoutubeApi service and caches it in a static field, so every
 * caller after the first gets the same client. That client logs full bodies, parses JSON leniently
 * with Gson and waits up to 60 seconds for a response. The class also holds static shared state (a
 * cached key string and a map from strings to channel lists) and creates the one-decimal formatter
 * used to show average ratings.
 */
package com.torratec.utv;

import com.torratec.utv.data.YoutubeApi;
import com.torratec.utv.model.Channel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YouTubeApi {
    private static YoutubeApi youTubeService;
    public static String cachedKey;

    public static LinkedHashMap<String, List<Channel>> channelMap;

    public static YoutubeApi getYouTubeService(){
        if (youTubeService == null){
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of each request and response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Lenient parsing lets Gson accept JSON that strict mode would reject.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .build();

            // Paths declared in YoutubeApi resolve against this base URL, so it must keep its
            // trailing slash. The setting utv.youtube.api points it at another server.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("utv.youtube.api", "https://www.googleapis.com/youtube/v3/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            youTubeService = retrofit.create(YoutubeApi.class);
        }
        return youTubeService;
    }

  /**
   * "#.#" keeps at most one decimal and drops a trailing zero: 3.456 shows as 3.5 and 4.0 as 4. A
   * new instance is made per call.
   */
  public static DecimalFormat createRatingFormat(){
    return new DecimalFormat("#.#");
  }
}
