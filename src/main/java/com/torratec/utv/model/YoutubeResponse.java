/*
 * Gson target for a YouTube video list reply: items holds videos, each with a snippet and content
 * details. Nested classes mirror the JSON keys by field name, and Snippet picks one thumbnail link
 * from the three sizes.
 */
package com.torratec.utv.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeResponse {

    public  class DefaultThumbnail{
        public int width, height;
        public String url;
    }
    public  class MediumThumbnail{
        public int width, height;
        public String url;
    }
    public  class HighThumbnail{
        public int width, height;
        public String url;
    }
    /**
     * Each size is optional, so any of these may stay null after parsing.
     */
    public  class Thumbnails{
        /**
         * Named _default because default is a reserved word in Java; it reads the "default" key.
         */
        @SerializedName("default")
        public DefaultThumbnail _default;
        public MediumThumbnail medium;
        public HighThumbnail high;
    }
    public  class Localized{
        public String title, description;
    }

    public  class Snippet{

        public String channelId;

        public String title;

        public String description;

        public Thumbnails thumbnails;

        public String channelTitle;

        public String categoryId;

        public String liveBroadcastContent;

        public Localized localized;

        public String publishedAt;

        /**
         * Checks sizes in a fixed order, default then medium then high, and returns the first
         * whose url is non-null and non-empty. If only high has a url, that one is returned; if
         * thumbnails is absent or every url is empty, the result is null.
         */
        public String getThumbnailUrl(){
            if(thumbnails!=null){
                if(thumbnails._default!=null && !TextUtils.isEmpty(thumbnails._default.url)){
                    return thumbnails._default.url;
                }else if(thumbnails.medium!=null && !TextUtils.isEmpty(thumbnails.medium.url)){
                    return thumbnails.medium.url;
                }else if(thumbnails.high!=null && !TextUtils.isEmpty(thumbnails.high.url)){
                    return thumbnails.high.url;
                }
            }

            return null;
        }
    }

    public  class ContentRating{

        public String ytRating;
    }

    public  class ContentDetails{

        /**
         * Holds the duration text as received from the reply, with no conversion to a number here.
         */
        public String duration;

        public String definition;

        public boolean licensedContent;

        public ContentRating contentRating;
    }

    public  class Video{
        public String id;
        public Snippet snippet;
        public ContentDetails contentDetails;
    }

    /**
     * Stays null when the reply carries no items key, so callers must check before iterating.
     */
    public List<Video> items = null;



}
