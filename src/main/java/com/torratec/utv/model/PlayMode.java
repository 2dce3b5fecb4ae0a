/*
 * Channel.playMode stores an index into this order, so reordering changes meaning.
 */
package com.torratec.utv.model;

public enum PlayMode {
    DEFAULT,
    LUZ,
    LOOP,
    LIVE;
}
