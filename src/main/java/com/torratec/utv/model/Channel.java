/*
 * Plain data holder for a channel that a no-argument constructor lets Firestore rebuild, with a
 * stored integer play mode read back as a PlayMode value.
 */
package com.torratec.utv.model;

import com.google.firebase.firestore.Exclude;

import java.util.Date;
import java.util.List;

public class Channel {

    public String id, name, desc, logo, thumb, creatorId, creatorPic, categoryName;
    public VideoClip liveVC;
    public List<VideoClip> vcs, loopVcs;
    public boolean deleted;
    public double avgRating;
    public int viewers, numOfRaters, playMode;
    public Date viewersLastUpdate;
    public long loopStartTime, latestLuzEndTime, loopDuration;

    public Channel() {}

    public Channel(String desc, String name, String creatorId, String creatorPic, String logo, String categoryName) {
        this.desc = desc;
        this.name = name;
        this.creatorId = creatorId;
        this.creatorPic = creatorPic;
        this.logo = logo;
        this.categoryName = categoryName;

        deleted = false;
    }

    /**
     * Excluded so Firestore neither writes nor reads it as a field. The stored int is used as an
     * index into PlayMode's declaration order, so 2 gives LOOP; a value outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Exclude
    public PlayMode getPlayMode() {
        return PlayMode.values()[playMode];
    }
}
