/*
 * Tests the first screens and the channel guide. With no saved channel, or a saved channel that is
 * gone, the list of channels opens and cannot be closed. With a valid saved channel, it plays and
 * shows its images. The guide's rows rank and filter channels, and clicking a cell loads that
 * channel. The tests also cover the bottom bar's ten-second timeout, landscape hiding the guide
 * and chat, and the FAQ dialog. cells() turns the shown list into a map from row title to channel
 * id to cell.
 */
package com.torratec.utv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.torratec.utv.dialog.FaqDialog;
import com.torratec.utv.dialog.ZapChannelsDialogFragment;

import java.time.Duration;
import java.util.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartAndGuideTest extends AppTest {

    @Test
    public void withoutSavedChannelTheListOpensAndStays() {
        launch(null);
        // The first toast asks the user to choose a channel.
        assertEquals(activity.getString(R.string.choose_channel), toast());
        assertTrue(splashGoesUp());
        ZapChannelsDialogFragment zap = shown(ZapChannelsDialogFragment.class);
        // neither BACK nor OK on a TV remote closes it
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK}) {
            // Both halves of each key press are dispatched, as a remote sends them.
            zap.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            zap.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        idle();
        // Trying to close the list gives a different toast.
        assertEquals(activity.getString(R.string.choodse_ch), toast());
        // assertSame shows the same instance still shown, not a reopened one.
        assertSame(zap, shown(ZapChannelsDialogFragment.class));
    }

    @Test
    public void savedChannelThatNoLongerExistsOpensTheList() {
        // The list has no entry to offer, yet it opens anyway.
        channel("e", 0); // only a DEFAULT channel, which the list leaves out
        // A channel id is saved but no document exists for it.
        launch("gone");
        assertNotNull(shown(ZapChannelsDialogFragment.class));
        assertTrue(splashGoesUp());
    }

    @Test
    public void savedChannelIsReadPlayedAndShowsItsImages() {
        channel("c1", 1, "logo", "http://l/logo.png", "creatorPic", "http://l/me.png");
        // The clip started 95.5 s before it was written.
        long start = System.currentTimeMillis() - 95500;
        clip("c1", "v1", "aaaaaaaaaaa", start, 4 * MINUTE);
        launch("c1");
        assertPlaysFrom95s(start);
        assertEquals("Channel c1", text(R.id.tv_ch_name));
        assertNull(shown(ZapChannelsDialogFragment.class));
        assertTrue(splashGoesUp());
        assertEquals("http://l/logo.png", activity.findViewById(R.id.iv_ch_logo).getTag());
        assertEquals("http://l/me.png", activity.findViewById(R.id.iv_ch_creator_pic).getTag());
        assertEquals("https://img.youtube.com/vi/aaaaaaaaaaa/0.jpg",
                activity.findViewById(R.id.iv_vc_thumb).getTag());
    }

    @Test
    public void guideCellShowsTheChannelAndAClickLoadsIt() {
        channel("c1", 1);
        channel("c2", 1, "avgRating", 4.5, "viewers", 3);
        launch("c1");
        click(R.id.tv_channel_guide);
        // The cell of c2 in the all-channels row.
        View cell = cells().get(activity.getString(R.string.allChannels)).get("c2");
        assertEquals("About c2", ((TextView) cell.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("4.5", ((TextView) cell.findViewById(R.id.tv_ch_rating)).getText().toString());
        assertEquals("3", ((TextView) cell.findViewById(R.id.tv_ch_watch)).getText().toString());
        long start = System.currentTimeMillis() - 95500;
        // The clip is written only after the guide is open; clicking the cell must read it then.
        clip("c2", "v1", "aaaaaaaaaaa", start, 4 * MINUTE);
        cell.performClick();
        idle();
        assertEquals("Channel c2", text(R.id.tv_ch_name));
        assertPlaysFrom95s(start);
        assertNull(shown(ZapChannelsDialogFragment.class));
    }

    @Test
    public void guideLeavesOutHiddenChannelsAndRanksRows() {
        long past = System.currentTimeMillis() - MINUTE;
        channel("a", 1, "categoryName", "News", "avgRating", 4.1, "viewers", 5);
        // Has a past end time like g, yet b stays in the guide while g is left out, so a past end
        // time does not drop every mode alike.
        channel("b", 2, "avgRating", 4.8, "latestLuzEndTime", past);
        channel("c", 3, "categoryName", "News", "viewers", 9);
        // Deleted, so left out despite the most viewers.
        channel("d", 1, "deleted", true, "viewers", 20);
        // Modes 0 and 4 are left out despite the top ratings.
        channel("e", 0, "avgRating", 5.0);
        channel("f", 4, "avgRating", 5.0);
        channel("g", 1, "latestLuzEndTime", past, "viewers", 30);
        launch("a");
        // The guide also opens from the channel area, not only from the guide button.
        click(R.id.ch_zone);
        Map<String, Map<String, View>> rows = cells();
        String all = activity.getString(R.string.allChannels);
        assertEquals(Arrays.asList(activity.getString(R.string.catMostViewed),
                activity.getString(R.string.catMostRated), all, "News"), new ArrayList<>(rows.keySet()));
        // Only channels with viewers appear here, highest first: c with 9, then a with 5.
        assertEquals(Arrays.asList("c", "a"), new ArrayList<>(rows.get(activity.getString(R.string.catMostViewed)).keySet()));
        // Only rated channels appear, highest first: b with 4.8, then a with 4.1.
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(rows.get(activity.getString(R.string.catMostRated)).keySet()));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), rows.get(all).keySet());
        // The row is titled by the categoryName of a and c.
        assertEquals(Arrays.asList("a", "c"), new ArrayList<>(rows.get("News").keySet()));
    }

    @Test
    public void bottomBarShowsTenSecondsAfterKeysAndTouches() {
        launch(null);
        View bar = activity.findViewById(R.id.bottom_bar);
        // Ten seconds after launch the bar has hidden.
        idleFor(10);
        assertFalse(shownView(bar));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(shownView(bar));
        // Six seconds after the key, a touch restarts the ten-second timer.
        idleFor(6);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(6);
        // Twelve seconds after the key, the bar still shows only because of the touch.
        assertTrue(shownView(bar));
        idleFor(4);
        // Ten seconds after the touch the bar hides.
        assertFalse(shownView(bar));
    }

    @Test
    public void landscapeHidesGuideAndChat() {
        // Qualifiers are set before launch, so the first layout is in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        launch(null);
        View guide = activity.findViewById(R.id.tv_channel_guide), chat = activity.findViewById(R.id.rl_chats);
        assertFalse(shownView(guide) || shownView(chat));
        RuntimeEnvironment.setQualifiers("+port");
        // setQualifiers alone does not notify the activity, so the test calls
        // onConfigurationChanged directly, and the activity re-reads its orientation without being
        // recreated.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertTrue(shownView(guide) && shownView(chat));
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertFalse(shownView(guide) || shownView(chat));
    }

    @Test
    public void faqOpensFromTheMainScreen() {
        launch(null);
        click(R.id.tv_faq);
        // Found among the activity's fragments by type, since it is looked up here without a tag.
        FaqDialog faq = (FaqDialog) activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FaqDialog).findFirst().get();
        assertTrue(faq.getDialog().isShowing());
        assertEquals(activity.getString(R.string.faq_text),
                ((TextView) faq.getView().findViewById(R.id.tv_faq_text)).getText().toString());
    }

    /** The clip that started at `start`, 95.5 s before it was stored, plays from the second it reached. */
    private void assertPlaysFrom95s(long start) {
        String shown = text(R.id.youtube_player_view);
        // Dropping every non-digit turns "▶ aaaaaaaaaaa from 95 s" into 95; this works only
        // because the clip id has no digits.
        long second = Long.parseLong(shown.replaceAll("\\D", ""));
        assertTrue(shown, shown.startsWith("▶ aaaaaaaaaaa from ") && second >= 95
                && second <= (System.currentTimeMillis() - start) / 1000);
    }

    private boolean splashGoesUp() {
        // The splash counts as going up once a TranslateAnimation is set on it.
        return activity.findViewById(R.id.ll_splash).getAnimation() instanceof TranslateAnimation;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The shown channel list: row title to its cells by channel id (names are "Channel id"). */
    private Map<String, Map<String, View>> cells() {
        // Each child of the list is one row: a title first, then its own list of cells.
        ViewGroup list = shown(ZapChannelsDialogFragment.class).getView().findViewById(R.id.rv_channels);
        Map<String, Map<String, View>> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            ViewGroup cells = row.findViewById(R.id.rv_channels_in_cat);
            Map<String, View> byId = new LinkedHashMap<>();
            for (int k = 0; k < cells.getChildCount(); k++) {
                View cell = cells.getChildAt(k);
                // substring(8) drops the eight characters of "Channel ", leaving the id.
                byId.put(((TextView) cell.findViewById(R.id.tv_name)).getText().toString().substring(8), cell);
            }
            // The row's first child is its title.
            rows.put(((TextView) row.getChildAt(0)).getText().toString(), byId);
        }
        return rows;
    }
}
