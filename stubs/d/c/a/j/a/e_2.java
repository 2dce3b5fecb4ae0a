/* Stand-in for the YouTube player: no video is decoded; it keeps which video plays from which second. */
package d.c.a.j.a;

public interface e_2 {

    /** loadVideo: plays videoId from startSeconds. */
    void a(String videoId, float startSeconds);

    /** seekTo */
    void a(float seconds);

    /** play */
    void g();

    /** pause */
    void h();

    /** The video last loaded, or null. */
    String getVideoId();

    /** The second it plays from: the load's start or the last seek. */
    float getStartSeconds();

    d_2 getState();
}
