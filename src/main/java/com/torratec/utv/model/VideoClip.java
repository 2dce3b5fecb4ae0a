/*
 * Describes one scheduled video clip whose show window and thumbnail link are derived from its
 * constructor arguments.
 */
package com.torratec.utv.model;

public class VideoClip {

    public String author, title, ytPath, profilePic, fbKey, thumb, categoryName;
    public long timeOfUpload, timeToShow, duration, endTime;
    public int ups;
    public boolean deleted;
    public int stackOrder;

    public VideoClip() {}

    public VideoClip(String ytPath, String author, String title, String profilePic, long timeToShow, long duration) {
        this.ytPath = ytPath;
        this.author = author;
        this.title = title;
        this.profilePic = profilePic;
        // Upload time is taken from the device clock when the clip is built.
        timeOfUpload = System.currentTimeMillis();
        this.timeToShow = timeToShow;
        this.duration = duration;
        // End of the show window, for example timeToShow 1000 plus duration 500 gives 1500.
        endTime = timeToShow + duration;
        ups = 0;
    }

    /**
     * Builds the link from ytPath alone, without reading the thumb field.
     */
    public String getThumb() {

            return "https://img.youtube.com/vi/" + ytPath + "/0.jpg";

    }
}
