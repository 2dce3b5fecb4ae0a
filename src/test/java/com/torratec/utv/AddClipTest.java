/*
 * Robolectric tests of adding YouTube clips to channel c1 in EditChannelDialog: from my channels,
 * from a shared link, as a guest, and under the checks on URL, start time, overlap with the
 * timeline and live-stream duration. open signs in, seeds c1, opens my channels and picks the
 * channel into ed. type sets the URL field and waits until the lookup's progress view is gone.
 * stored reads c1's clips ordered by timeToShow, and times are compared after ceil rounds them up
 * to a whole minute.
 */
package com.torratec.utv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.firebase.ui.auth.SignInActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.dialog.EditChannelDialog;
import com.torratec.utv.dialog.MyChannelsDialog;
import com.torratec.utv.model.VideoClip;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddClipTest extends AppTest {
    /**
     * Tests expect the lookup for this link to give a clip of 253000 ms, that is 4 min 13 s.
     */
    private static final String A = "https://www.youtube.com/watch?v=aaaaaaaaaaa";
    /**
     * The EditChannelDialog opened by pickChannel; all view lookups go through it.
     */
    private EditChannelDialog ed;

    @Test
    public void addsClipFromMyChannels() throws Exception {
        // Taken before open, so the stored start can be checked against ceil of this time or of a
        // later time, in case a minute boundary passes in between.
        long t0 = System.currentTimeMillis();
        open();
        type(A);
        assertTrue(ok().isEnabled());
        ok().performClick();
        idle();
        assertEquals(activity.getString(R.string.upload_success), toast());
        // The URL field is cleared after a successful upload.
        assertEquals("", text(R.id.et_add_vc, ed));
        VideoClip c = stored().get(0);
        assertEquals("aaaaaaaaaaa", c.ytPath);
        assertEquals("Harbour Lights - Acoustic Session", c.title);
        assertRoundedNow(t0, c.timeToShow);
        assertEquals(253000, c.duration);
        // endTime is timeToShow plus the duration.
        assertEquals(c.timeToShow + 253000, c.endTime);
        assertEquals(new DateTime(c.timeToShow).toString("HH:mm"), text(R.id.tv_pick_time, ed));
    }

    @Test
    public void sharedLinkReachesAddClipOfPickedChannel() throws Exception {
        // The clipboard holds a different link, and the shared one must win.
        clipboard("https://www.youtube.com/watch?v=ccccccccccc");
        FirebaseAuth.getInstance().signIn("Ann");
        channel("c1", 1, "creatorId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        share("https://youtu.be/aaaaaaaaaaa");
        // The shared link is kept in YouTubeApi.cachedKey until the clip is stored, and is then
        // cleared.
        assertEquals("https://youtu.be/aaaaaaaaaaa", YouTubeApi.cachedKey);
        pickChannel();
        // Picking a channel closes my channels.
        assertNull(shown(MyChannelsDialog.class));
        assertEquals("https://youtu.be/aaaaaaaaaaa", text(R.id.et_add_vc, ed));
        awaitLookup();
        ok().performClick();
        idle();
        assertEquals("aaaaaaaaaaa", stored().get(0).ytPath);
        assertNull(YouTubeApi.cachedKey);
    }

    @Test
    public void guestShareAsksToSignIn() {
        // A guest who shares gets the login toast and the sign-in screen, and my channels never
        // opens.
        share(A);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.login)));
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(shown(MyChannelsDialog.class));
    }

    @Test
    public void checksAndTimelineDecideWhatCanBeAdded() throws Exception {
        long e = openWithTimeline();
        // starts just after the last clip; no URL yet: OK is off, with no message
        assertEquals(hhmm(e + 4 * MINUTE), text(R.id.tv_pick_time, ed));
        assertFalse(ok().isEnabled());
        assertEquals("", error());
        // Each video id gets its own lookup result: ddd a content-rating error, zzz a service
        // error, ccc a too-long duration, and A a valid clip with no error.
        type("https://www.youtube.com/watch?v=ddddddddddd");
        assertEquals(activity.getString(R.string.content_rating), error());
        type("https://youtu.be/zzzzzzzzzzz");
        assertEquals(activity.getString(R.string.yt_service_error), error());
        type("https://youtu.be/ccccccccccc");
        assertEquals(activity.getString(R.string.duration_too_long), error());
        type(A);
        assertTrue(ok().isEnabled());
        assertEquals("", error());
        // 4m13s from e + 1 min: clip b lies inside the new span
        ViewGroup timeline = ed.getView().findViewById(R.id.rv_timeline);
        timeline.getChildAt(0).performClick();
        assertEquals(hhmm(e + MINUTE), text(R.id.tv_pick_time, ed));
        // e + 1 min plus 4 min 13 s ends at e + 5 min 13 s, which is past b's start at e + 2 min.
        assertEquals(activity.getString(R.string.time_conflict), error());
        assertFalse(ok().isEnabled());
        timeline.getChildAt(1).performClick();
        assertEquals(hhmm(e + 4 * MINUTE), text(R.id.tv_pick_time, ed));
        assertTrue(ok().isEnabled());
        // Clearing the URL turns OK off and the error text back to empty.
        type("");
        assertFalse(ok().isEnabled());
        assertEquals("", error());

        // Long-pressing b and confirming deletes it from the store and from the timeline, leaving
        // only a.
        timeline.getChildAt(1).performLongClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, stored().size());
        assertEquals("Clip a", stored().get(0).title);
        assertEquals(1, timeline.getChildCount());
    }

    @Test
    public void startPickedWhileLookupRunsIsChecked() throws Exception {
        openWithTimeline();
        ((TextView) ed.getView().findViewById(R.id.et_add_vc)).setText(A);
        ViewGroup timeline = ed.getView().findViewById(R.id.rv_timeline);
        // a free start while the lookup runs: OK waits for the video
        timeline.getChildAt(1).performClick();
        assertFalse(ok().isEnabled());
        timeline.getChildAt(0).performClick();
        awaitLookup();
        // 4m13s from e + 1 min reaches clip b
        assertEquals(activity.getString(R.string.time_conflict), error());
        assertFalse(ok().isEnabled());
    }

    @Test
    public void liveStreamFromClipboardNeedsDuration() throws Exception {
        clipboard("https://youtu.be/bbbbbbbbbbb");
        open();
        awaitLookup();
        TextView duration = (TextView) ed.getView().findViewById(R.id.et_pick_duration);
        // A live stream has no length from the lookup, so the duration field shows.
        assertEquals(View.VISIBLE, duration.getVisibility());
        ok().performClick();
        idle();
        assertEquals(activity.getString(R.string.no_duration), String.valueOf(duration.getError()));
        // Nothing is stored while the duration is missing.
        assertTrue(stored().isEmpty());
        // The duration is picked as hours and minutes: 1 h 30 min is shown as "01:30" and stored
        // as 90 minutes.
        TimePickerDialog p = picker(R.id.et_pick_duration, "TimepickerEnddialog");
        p.picker.setHour(1);
        p.picker.setMinute(30);
        confirm(p);
        assertEquals("01:30", duration.getText().toString());
        ok().performClick();
        idle();
        VideoClip c = stored().get(0);
        assertEquals("bbbbbbbbbbb", c.ytPath);
        assertEquals(90 * MINUTE, c.duration);
        // the length of a link typed before must not stand in for the live stream's
        type(A);
        // Switching from A back to the live stream must drop A's 253000 ms, so the no_duration
        // error returns and the store still holds one clip.
        type("https://youtu.be/bbbbbbbbbbb");
        ok().performClick();
        idle();
        assertEquals(activity.getString(R.string.no_duration), String.valueOf(duration.getError()));
        assertEquals(1, stored().size());
    }

    @Test
    public void datePickerAndTimePickerSetTheStart() throws Exception {
        // One 5-minute clip on a past day.
        clip("c1", "old", "eeeeeeeeeee", new DateTime(2020, 1, 2, 10, 0).getMillis(), 5 * MINUTE);
        open();
        type(A);
        long t0 = System.currentTimeMillis();
        DatePickerDialog d = picker(R.id.tv_pick_date, "Datepickerdialog");
        // The picker counts months from 0 and Joda from 1, so month 0 here and month 1 in DateTime
        // name the same day; the date label puts the day before the month.
        d.picker.updateDate(2020, 0, 2);
        confirm(d);
        assertEquals("2/1/2020", text(R.id.tv_pick_date, ed));
        // The timeline shows the picked day's one clip.
        assertEquals(1, ((ViewGroup) ed.getView().findViewById(R.id.rv_timeline)).getChildCount());
        // the day's last clip ended in the past: the start becomes now
        String now = text(R.id.tv_pick_time, ed);
        // Either minute is accepted, in case one ends while the test runs.
        assertTrue(now.equals(hhmm(ceil(t0))) || now.equals(hhmm(ceil(System.currentTimeMillis()))));

        TimePickerDialog t = picker(R.id.tv_pick_time, "Timepickerdialog");
        t.picker.setHour(10);
        t.picker.setMinute(30);
        confirm(t);
        // a day without clips keeps the start picked
        int y = DateTime.now().getYear() + 1;
        // The day next year has no clips, so the 10:30 start stays.
        d = picker(R.id.tv_pick_date, "Datepickerdialog");
        d.picker.updateDate(y, 0, 2);
        confirm(d);
        assertEquals("10:30", text(R.id.tv_pick_time, ed));
        ok().performClick();
        idle();
        // Index 1, because the past clip sorts first by timeToShow.
        assertEquals(new DateTime(y, 1, 2, 10, 30).getMillis(), stored().get(1).timeToShow);
    }

    /** Clips a (e - 5 min to e) and b (e + 2 min to e + 3 min), e a whole minute ahead. */
    private long openWithTimeline() {
        // Ten minutes after the next whole minute, so both clips lie in the future, with a free
        // gap from e to e + 2 min.
        long e = ceil(System.currentTimeMillis()) + 10 * MINUTE;
        clip("c1", "a", "eeeeeeeeeee", e - 5 * MINUTE, 5 * MINUTE);
        clip("c1", "b", "fffffffffff", e + 2 * MINUTE, MINUTE);
        open();
        return e;
    }

    private void open() {
        // Signs in and seeds c1 as created by that user before opening my channels, so c1 is
        // listed there.
        launchSignedIn(null, "Ann");
        channel("c1", 1, "creatorId", FirebaseAuth.getInstance().getCurrentUser().getUid());
        click(R.id.personal_zone);
        pickChannel();
    }

    private void pickChannel() {
        View list = shown(MyChannelsDialog.class).getView().findViewById(R.id.rv_my_channels);
        ((ViewGroup) list).getChildAt(0).performClick();
        idle();
        ed = shown(EditChannelDialog.class);
    }

    /**
     * Starts a new RemoteActivity with a text SEND intent, as a share from another app would, and
     * replaces activity with it.
     */
    private void share(String link) {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        activity = Robolectric.buildActivity(RemoteActivity.class, i.setClass(app, RemoteActivity.class)).setup().get();
        idle();
    }

    private void clipboard(String s) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", s));
    }

    private void type(String url) throws InterruptedException {
        ((TextView) ed.getView().findViewById(R.id.et_add_vc)).setText(url);
        awaitLookup();
    }

    private void awaitLookup() throws InterruptedException {
        // Polls until the progress view is GONE, which marks the end of a lookup.
        await(() -> ed.getView().findViewById(R.id.prg).getVisibility() == View.GONE);
    }

    private Button ok() {
        return (Button) ed.getView().findViewById(R.id.btn_ok);
    }

    private String error() {
        return text(R.id.tv_error, ed);
    }

    private static String text(int id, EditChannelDialog f) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Opens a picker by clicking its field, then finds it by tag among the dialog's child
     * fragments; the cast is unchecked, so the tag must match the picker's type.
     */
    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T picker(int id, String tag) {
        ed.getView().findViewById(id).performClick();
        idle();
        return (T) ed.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void confirm(DialogFragment f) {
        ((AlertDialog) f.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static List<VideoClip> stored() {
        // Ordered by timeToShow, so index 0 is the earliest clip.
        Task<QuerySnapshot> t = DatabaseRefs.vcsRef("c1").orderBy("timeToShow").get();
        idle();
        List<VideoClip> l = new ArrayList<>();
        for (DocumentSnapshot s : t.getResult().getDocuments()) {
            l.add(s.toObject(VideoClip.class));
        }
        return l;
    }

    private static long ceil(long t) {
        // Rounds up to the next whole minute: for example 10:00:20 becomes 10:01:00, while an
        // exact minute stays as it is.
        return new DateTime(t).minuteOfHour().roundCeilingCopy().getMillis();
    }

    private static String hhmm(long t) {
        return new DateTime(t).toString("HH:mm");
    }

    private static void assertRoundedNow(long t0, long t) {
        // Accepts the rounding of the start time or of now, since the minute may roll over during
        // the test.
        assertTrue(t == ceil(t0) || t == ceil(System.currentTimeMillis()));
    }
}
