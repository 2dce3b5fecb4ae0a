/* Stand-in player shared by the player view and the cast device: records the video, the second and the state, and tells its listeners. */
package d.c.a.j.a;

import java.util.ArrayList;
import java.util.List;

public class SimplePlayer implements e_2 {
    private final List<d.c.a.j.a.g.a> listeners = new ArrayList<>();
    private final Runnable onChange;
    private String videoId;
    private float startSeconds;
    private d_2 state = d_2.UNSTARTED;

    /** onChange (may be null) runs after every change, e.g. to redraw a view. */
    public SimplePlayer(Runnable onChange) {
        this.onChange = onChange;
    }

    public void addListener(d.c.a.j.a.g.a listener) {
        listeners.add(listener);
    }

    @Override
    public void a(String videoId, float startSeconds) {
        this.videoId = videoId;
        this.startSeconds = startSeconds;
        setState(d_2.PLAYING);
    }

    @Override
    public void a(float seconds) {
        this.startSeconds = seconds;
        changed();
    }

    @Override
    public void g() {
        if (videoId != null) {
            setState(d_2.PLAYING);
        }
    }

    @Override
    public void h() {
        if (videoId != null) {
            setState(d_2.PAUSED);
        }
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public float getStartSeconds() {
        return startSeconds;
    }

    @Override
    public d_2 getState() {
        return state;
    }

    private void setState(d_2 newState) {
        state = newState;
        changed();
        for (d.c.a.j.a.g.a listener : new ArrayList<>(listeners)) {
            listener.a(this, newState);
        }
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
