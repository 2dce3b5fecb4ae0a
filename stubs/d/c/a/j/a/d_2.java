/* Stand-in for the YouTube player's state enum. */
package d.c.a.j.a;

public enum d_2 {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
}
