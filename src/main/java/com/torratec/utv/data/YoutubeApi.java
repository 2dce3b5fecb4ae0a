package com.torratec.utv.data;

import com.torratec.utv.model.YoutubeResponse;

import i.y.d_2;
import i.y.p;

public interface YoutubeApi {

    /**
     * vid and apiKey are bound under the names "id" and "key".
     */
    @d_2("videos?part=contentDetails,snippet")
    i.b<YoutubeResponse> getVideos(@p("id") String vid, @p("key") String apiKey);
}
