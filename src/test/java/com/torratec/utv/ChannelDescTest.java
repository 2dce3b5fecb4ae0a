/*
 * Tests the channel description dialog that a long press on the clip area opens. The dialog shows
 * the description, the average rating, a one-day timeline of clips with a date picker, and five
 * rating stars. open seeds channel c1, launches and keeps the dialog's root view in v. After the
 * dialog is dismissed, the rating results are read back from Firestore with get.
 */
package com.torratec.utv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.*;
import android.view.View;
import android.widget.*;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentReference;
import com.torratec.utv.data.*;
import com.torratec.utv.data.AppUtils;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.dialog.ChannelDescFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.DateTime;
import org.junit.Test;

public class ChannelDescTest extends AppTest {
    private static final long HOUR = 60 * MINUTE;
    /**
     * Resources the stars show when lit and unlit; assertStars compares them with the resource
     * each star's drawable was created from.
     */
    private static final int GOLD = R.drawable.ic_star__gold24dp, GREY = R.drawable.ic_star_24dp;
    /**
     * Root view of the open dialog, set by open and null before it runs.
     */
    private View v;

    @Test
    public void descriptionTimelineDateAndNewRating() {
        // Local midnight at the start of today.
        long day = new DateTime().withTime(0, 0, 0, 0).getMillis();
        // k0 runs from two hours before midnight for an hour, and k1 from 01:00 for half an hour.
        // Today's timeline therefore holds only k1, and the previous day's only k0.
        clip("c1", "k0", "aaaaaaaaaaa", day - 2 * HOUR, HOUR);
        clip("c1", "k1", "aaaaaaaaaaa", day + HOUR, HOUR / 2);
        ChannelDescFragment f = open("avgRating", 3.0, "numOfRaters", 3);
        assertEquals("About c1", text(v, R.id.tv_ch_desc));
        assertEquals("3", text(v, R.id.tv_avg_rating));
        LinearLayout tl = v.findViewById(R.id.rv_timeline);
        assertEquals(1, tl.getChildCount());
        assertEquals("Clip k1", text(tl, R.id.tv_title_tl));
        assertEquals(new DateTime(day + HOUR).toString("HH:mm"), text(tl, R.id.tv_time));
        // Thirty minutes shown as hours, minutes and seconds.
        assertEquals("0:30:00", text(tl, R.id.tv_duration));

        v.findViewById(R.id.tv_pick_date).performClick();
        idle();
        DatePickerDialog dp = (DatePickerDialog) f.getChildFragmentManager().findFragmentByTag("Datepickerdialog");
        DateTime y = new DateTime(day).minusDays(1);
        // DatePicker months are zero-based while Joda's are one-based, hence the minus one.
        dp.picker.updateDate(y.getYear(), y.getMonthOfYear() - 1, y.getDayOfMonth());
        ((AlertDialog) dp.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Date: " + y.getDayOfMonth() + "/" + y.getMonthOfYear() + "/" + y.getYear(),
                text(v, R.id.tv_pick_date));
        assertEquals(1, tl.getChildCount());
        assertEquals("Clip k0", text(tl, R.id.tv_title_tl));

        v.findViewById(R.id.iv_star4).performClick();
        assertStars(GOLD, GOLD, GOLD, GOLD, GREY);
        assertEquals(activity.getString(R.string.feedback), toast());
        f.dismiss();
        idle();
        // Three raters averaging 3 add up to 9; a new rating of 4 gives 13 / 4 = 3.25, and the
        // count rises to 4.
        assertEquals(3.25, get(DatabaseRefs.channelRef("c1"), "avgRating"));
        assertEquals(4L, ((Number) get(DatabaseRefs.channelRef("c1"), "numOfRaters")).longValue());
        // The device's own rating is stored under its id in the channel's ratings.
        assertEquals(4.0, get(myRating(), "rating"));
    }

    @Test
    public void changedRatingKeepsRaterCount() {
        channel("c1", 1);
        // This device rated the channel 2 earlier.
        doc("channels/c1/ratings/" + AppUtils.androidId(app), "rating", 2.0);
        ChannelDescFragment f = open("avgRating", 4.0, "numOfRaters", 3);
        // The stars show the device's stored rating of 2, not the average of 4.
        assertStars(GOLD, GOLD, GREY, GREY, GREY);
        v.findViewById(R.id.iv_star5).performClick();
        f.dismiss();
        idle();
        // Replacing 2 with 5 changes the total from 12 to 15 over the same 3 raters, giving 5.0
        // with no new rater.
        assertEquals(5.0, get(DatabaseRefs.channelRef("c1"), "avgRating"));
        assertEquals(3L, ((Number) get(DatabaseRefs.channelRef("c1"), "numOfRaters")).longValue());
        assertEquals(5.0, get(myRating(), "rating"));
    }

    private ChannelDescFragment open(Object... fields) {
        channel("c1", 1, fields);
        launch("c1");
        // The long press on the clip area is what opens the description dialog.
        activity.findViewById(R.id.vc_zone).performLongClick();
        idle();
        ChannelDescFragment f = shown(ChannelDescFragment.class);
        v = f.getView();
        return f;
    }

    private void assertStars(int... res) {
        int[] ids = {R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5};
        for (int i = 0; i < 5; i++) {
            ImageView s = v.findViewById(ids[i]);
            // The message names the star that differs.
            assertEquals("star " + (i + 1), res[i], shadowOf(s.getDrawable()).getCreatedFromResId());
        }
    }

    private DocumentReference myRating() {
        return DatabaseRefs.ratingsRef("c1").document(AppUtils.androidId(app));
    }

    private static Object get(DocumentReference r, String field) {
        // Reads a single field of the document; a field that is absent comes back as null.
        return r.get().getResult().get(field);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
