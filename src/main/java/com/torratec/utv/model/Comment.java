/*
 * Holds one comment with its star rating and send time in milliseconds, ready for Firestore
 * mapping.
 */
package com.torratec.utv.model;

import com.google.firebase.firestore.Exclude;

public class Comment {
    public String author, authorId, text;
    public int stars;

    public Comment() {}

    /**
     * Excluded from Firestore, so it stays local display text and is never stored.
     */
    @Exclude
    public String timeAgo;

    public long msgTime;

    public Comment(String author, String authorId, String text, int stars, long msgTime) {
        this.author = author;
        this.authorId = authorId;
        this.text = text;
        this.stars = stars;
        this.msgTime = msgTime;
    }
}
