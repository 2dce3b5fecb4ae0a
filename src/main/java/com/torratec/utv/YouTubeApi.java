package com.torratec.utv;

import com.torratec.utv.data.YoutubeApi;
import com.torratec.utv.model.Channel;

import d.b.e.Gson;
import d.b.e.GsonBuilder;

import g.OkHttpClient;
import g.l0.HttpLoggingInterceptor;

import i.Retrofit;
import i.x.a.GsonConverterFactory;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YouTubeApi {
    private static YoutubeApi youTubeService;
    public static String cachedKey;

    public static LinkedHashMap<String, List<Channel>> channelMap;

    public static YoutubeApi getYouTubeService(){
        // Built on the first call and reused by every later call.
        if (youTubeService == null){
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Logs full request and response bodies for every call made by this client.
            interceptor.a(HttpLoggingInterceptor.Level.BODY);

            Gson gson = new GsonBuilder()
                    .b()
                    .a();
            // Uses a 60-second timeout.
            OkHttpClient client = new OkHttpClient.Builder()
                    .a(interceptor)
                    .a(60L, TimeUnit.SECONDS)
                    .a();

            // Paths declared in YoutubeApi resolve against this base URL, so it must keep its
            // trailing slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .a("https://www.googleapis.com/youtube/v3/")
                    .a(client)
                    .a(GsonConverterFactory.a(gson))
                    .a();

            youTubeService = retrofit.a(YoutubeApi.class);
        }
        return youTubeService;
    }

  public static DecimalFormat createRatingFormat(){
    // At most one decimal digit and no trailing zero: 3.67 becomes "3.7", 4.0 becomes "4".
    return new DecimalFormat("#.#");
  }
}
