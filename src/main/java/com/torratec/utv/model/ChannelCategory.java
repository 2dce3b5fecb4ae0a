/*
 * Pairs a category name with the channels listed under it; the empty constructor allows reflective
 * deserialization.
 */
package com.torratec.utv.model;

import java.util.List;

public class ChannelCategory {
    public String categoryName;
    public List<Channel> channels;

    public ChannelCategory() {}

    public ChannelCategory(String categoryName, List<Channel> channels) {
        this.categoryName = categoryName;
        this.channels = channels;
    }
}
