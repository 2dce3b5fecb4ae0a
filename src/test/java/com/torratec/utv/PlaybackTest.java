/*
 * Checks what the player shows at launch in each play mode passed to channel(): the tests use 1
 * for scheduled, 0 for default, 2 for loop and 3 for live. The player view's text reads "▶ id from
 * N s". plays() parses N and checks it with second(), which allows for the time that launching
 * took. The other cases check the clip's name, times and thumbnail tag, or the text shown when
 * nothing is on.
 */
package com.torratec.utv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;

import com.torratec.utv.data.DatabaseRefs;

import java.time.Duration;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Test;

public class PlaybackTest extends AppTest {

    /** Asserts a second that `ms` (elapsed at t0) has reached by now, launching taking time. */
    static void second(long t0, long ms, float sec) {
        // The upper bound adds the time since t0. For example, with ms 95500 and late 700, integer
        // division accepts 95 to 96; with late 300, only 95.
        long late = System.currentTimeMillis() - t0;
        assertTrue(sec + " s", sec >= ms / 1000 && sec <= (ms + late) / 1000);
    }

    private void plays(String id, long t0, long ms) {
        String s = text(R.id.youtube_player_view);
        assertTrue(s, s.startsWith("▶ " + id + " from "));
        // The regex strips everything up to " from " and the trailing " s", leaving the number.
        second(t0, ms, Float.parseFloat(s.replaceAll(".* from | s", "")));
    }

    private static String hm(long t) {
        return new DateTime(t).toString("HH:mm");
    }

    private String noClips() {
        return activity.getString(R.string.no_vcs_at_this_time);
    }

    @Test
    public void scheduledPlaysClipOnNowAtItsSecond() {
        // The clip started 95.5 s before t0.
        long t0 = System.currentTimeMillis(), start = t0 - 95_500;
        channel("c1", 1);
        clip("c1", "k1", "aaaaaaaaaaa", start, 4 * MINUTE);
        launch("c1");
        plays("aaaaaaaaaaa", t0, 95_500);
        assertEquals("Clip k1", text(R.id.tv_vc_name));
        assertEquals(hm(start) + " - " + hm(start + 4 * MINUTE), text(R.id.tv_vc_times));
        // The view's tag holds the thumbnail address built from the clip id.
        assertEquals("https://img.youtube.com/vi/aaaaaaaaaaa/0.jpg", activity.findViewById(R.id.iv_vc_thumb).getTag());
    }

    @Test
    public void upcomingClipShowsItsStartAndPlaysFromZeroOnTheRecheck() throws Exception {
        long t0 = System.currentTimeMillis();
        channel("c1", 1);
        clip("c1", "k1", "aaaaaaaaaaa", t0 + 18_000, 4 * MINUTE);
        clip("c1", "k2", "ccccccccccc", t0 + 30 * MINUTE, 4 * MINUTE);
        launch("c1");
        assertEquals("Clip k1 " + activity.getString(R.string.wil_start) + hm(t0 + 18_000), text(R.id.tv_next_vc_time));
        // Nothing plays while the next clip is still ahead.
        assertEquals("", text(R.id.youtube_player_view));
        // Beyond the 15 s window at launch, inside it after 3 s; the recheck comes 2 s before the start.
        Thread.sleep(Math.max(0, t0 + 3_100 - System.currentTimeMillis()));
        // The real sleep lets the wall clock pass the 3 s mark. idleFor then advances the looper
        // 16 s, so the delayed recheck runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("▶ aaaaaaaaaaa from 0 s", text(R.id.youtube_player_view));
        assertEquals("", text(R.id.tv_next_vc_time));
    }

    @Test
    public void defaultPlaysLikeLuzAndARemovedClipDropsOut() {
        long t0 = System.currentTimeMillis();
        channel("c1", 0);
        clip("c1", "k0", "ccccccccccc", t0 - 10 * MINUTE, MINUTE);
        clip("c1", "k1", "aaaaaaaaaaa", t0 - 30_500, 4 * MINUTE);
        launch("c1");
        plays("aaaaaaaaaaa", t0, 30_500);
        // after a pause, e.g. the sign-in screen, changes to the schedule still apply
        new Instrumentation().callActivityOnPause(activity);
        new Instrumentation().callActivityOnResume(activity);
        // Deleted after the resume, so the schedule listener must still be active for the change
        // to show.
        DatabaseRefs.vcsRef("c1").document("k1").delete();
        idle();
        // k0 ended nine minutes ago, so with k1 gone nothing is on.
        assertEquals(noClips(), text(R.id.tv_next_vc_time));
        assertEquals("", text(R.id.tv_vc_name));
    }

    @Test
    public void loopPlaysTheClipAndSecondTheClockReaches() {
        long t0 = System.currentTimeMillis();
        // The loop began 100.5 s ago and lasts 90 s, so it is 10.5 s into its second pass.
        channel("c1", 2, "loopStartTime", t0 - 100_500, "loopDuration", 90_000);
        loopClip("a", "ccccccccccc", 2, false, 60_000);
        loopClip("b", "aaaaaaaaaaa", 1, false, 30_000);
        loopClip("c", "ddddddddddd", 0, true, 30_000);
        launch("c1");
        // 10.5 s into the 90 s loop: the deleted c is skipped, b is first by stackOrder.
        plays("aaaaaaaaaaa", t0, 10_500);
    }

    private static void loopClip(String key, String ytPath, int order, boolean deleted, long duration) {
        doc("channels/c1/loopVcs/" + key, "ytPath", ytPath, "duration", duration, "stackOrder", order, "deleted", deleted);
    }

    @Test
    public void livePlaysTheLiveClipFromZero() {
        // Although the live clip began 95 s ago, it plays from 0.
        channel("c1", 3, "liveVC", Map.of("ytPath", "bbbbbbbbbbb", "timeToShow", System.currentTimeMillis() - 95_000));
        launch("c1");
        assertEquals("▶ bbbbbbbbbbb from 0 s", text(R.id.youtube_player_view));
    }

    @Test
    public void liveWithoutPathShowsNoClipsText() {
        // A live clip without ytPath gives the no-clips text instead of playback.
        channel("c1", 3, "liveVC", Map.of("title", "Live"));
        launch("c1");
        assertEquals(noClips(), text(R.id.tv_next_vc_time));
    }
}
