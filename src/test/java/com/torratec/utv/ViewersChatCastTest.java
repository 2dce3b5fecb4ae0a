/*
 * Tests how the app records who watches, and how it handles chat and casting. Watching writes the
 * device under now_watching and user_watching in the Realtime Database, counts viewers and clears
 * both on leaving. rtdb reads those nodes back, and viewers reads the Firestore count. The chat
 * tests check that messages are filtered by channel and clip, that a guest is asked to sign in,
 * and that messages are stored. The cast tests check the clip and second sent to the device, the
 * pause on a channel change and the session ending on leaving. playing seeds a clip, pick switches
 * channels through the guide, and leave destroys the activity.
 */
package com.torratec.utv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.android.gms.cast.framework.CastContext;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.chromecastsender.ChromecastYouTubePlayerContext;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.torratec.utv.data.DatabaseRefs;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ViewersChatCastTest extends AppTest {
    /**
     * Key under which the tests expect this device's watching entries.
     */
    private static final String DEVICE = "a1b2c3d4e5f60718";
    /**
     * Time playing() seeded the clip from, used by cast and chat checks.
     */
    private long t0;

    private static Object rtdb(String path) {
        // A one-element array lets the anonymous listener hand its value out.
        Object[] value = {null};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) {
                value[0] = s.getValue();
            }

            public void onCancelled(DatabaseError e) {
            }
        });
        // Idling delivers the single read before returning; the value stays null if the node is
        // absent or nothing arrived.
        idle();
        return value[0];
    }

    private static Object viewers(String channelId) {
        return DatabaseRefs.channelRef(channelId).get().getResult().get("viewers");
    }

    /** Channel c1 playing aaaaaaaaaaa since 95.5 s before t0. */
    private void playing() {
        t0 = System.currentTimeMillis();
        channel("c1", 1);
        clip("c1", "k1", "aaaaaaaaaaa", t0 - 95_500, 4 * MINUTE);
    }

    /** Picks a channel from the guide as a person does. */
    private void pick(String name) {
        click(R.id.tv_channel_guide);
        ((View) find(dialog().getWindow().getDecorView(), name).getParent()).performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // Searches depth first and returns the first TextView whose whole text matches, or null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void leave() {
        // onDestroy is called directly, as when the user leaves the app.
        new Instrumentation().callActivityOnDestroy(activity);
        idle();
    }

    private String chat(int item, int id) {
        ViewGroup list = activity.findViewById(R.id.rv_chat);
        return ((TextView) list.getChildAt(item).findViewById(id)).getText().toString();
    }

    @Test
    public void watchingIsRecordedCountedAndRemovedOnLeaving() {
        channel("c1", 1);
        launch("c1");
        // The device is stored with an empty string as its value.
        assertEquals("", rtdb("now_watching/c1/" + DEVICE));
        assertEquals(Map.of("c1", ""), rtdb("user_watching/" + DEVICE));
        assertEquals("1", text(R.id.tv_ch_watch));
        assertEquals(1L, viewers("c1"));
        leave();
        // With the only watcher gone, the whole channel node is removed.
        assertNull(rtdb("now_watching/c1"));
        assertNull(rtdb("user_watching/" + DEVICE));
    }

    @Test
    public void switchingChannelsMovesTheDeviceAndViewersAreWrittenAfter30Minutes() {
        long now = System.currentTimeMillis();
        // c1's count was written 10 minutes ago, c2's 40 minutes ago; both start at 7.
        channel("c1", 1, "viewers", 7, "viewersLastUpdate", new Date(now - 10 * MINUTE));
        channel("c2", 1, "viewers", 7, "viewersLastUpdate", new Date(now - 40 * MINUTE));
        // Another device already watches c2.
        FirebaseDatabase.getInstance().getReference("now_watching/c2/other").setValue((Object) "");
        launch("c1");
        // Ten minutes is under 30, so launching on c1 leaves its stored 7.
        assertEquals(7L, viewers("c1"));
        pick("Channel c2");
        assertNull(rtdb("now_watching/c1"));
        assertEquals(Map.of("c2", ""), rtdb("user_watching/" + DEVICE));
        assertEquals("2", text(R.id.tv_ch_watch));
        // Forty minutes is over 30, so c2's count is rewritten as the other device plus this one.
        assertEquals(2L, viewers("c2"));
        // Someone joins the channel left behind: the count shown stays the current channel's.
        FirebaseDatabase.getInstance().getReference("now_watching/c1/third").setValue((Object) "");
        idle();
        assertEquals("2", text(R.id.tv_ch_watch));
        assertEquals(2L, viewers("c2"));
    }

    @Test
    public void chatShowsTheCurrentClipsMessages() {
        playing();
        // A fixed local time, shown as day/month and hour:minute in the author line.
        long time = new DateTime(2024, 3, 5, 9, 7).getMillis();
        // Chats are keyed by channel id and clip id joined with an underscore; m2 belongs to
        // another clip.
        doc("chats/c1_aaaaaaaaaaa/messages/m1", "author", "Ann", "authorId", "123", "text", "Hi", "msgTime", time);
        doc("chats/c1_ccccccccccc/messages/m2", "author", "Bo", "authorId", "456", "text", "Other", "msgTime", time);
        launch("c1");
        // Only the message of the clip now playing is listed.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rv_chat)).getChildCount());
        assertEquals("Hi", chat(0, R.id.tvMsgText));
        assertEquals("Ann · 5/3 9:07", chat(0, R.id.tvAuthorName));
    }

    @Test
    public void guestIsAskedToSignInAndASignedInUsersMessageIsStored() {
        playing();
        doc("channels/c1", "logo", "http://l/logo.png");
        launch("c1");
        // As a guest, the send button shows the login toast and starts the sign-in screen.
        click(R.id.iv_new_comment_btn);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.login)));
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        signIn("Bob");
        // One click comes before typing; the message goes out on the next one.
        click(R.id.iv_new_comment_btn);
        ((EditText) activity.findViewById(R.id.et_new_comment)).setText("Hello");
        click(R.id.iv_new_comment_btn);
        List<DocumentSnapshot> stored = DatabaseRefs.messagesRef("c1_aaaaaaaaaaa").get().getResult().getDocuments();
        assertEquals(1, stored.size());
        assertEquals("Bob", stored.get(0).get("author"));
        // authorId is the uid of the signed-in user's first provider entry.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getProviderData().get(0).getUid(), stored.get(0).get("authorId"));
        assertEquals("Hello", stored.get(0).get("text"));
        assertEquals("Hello", chat(0, R.id.tvMsgText));

        // On a channel with nothing on yet and no logo, the clip, its chat and the logo go, and nothing is sent.
        channel("c2", 1);
        // c2's only clip starts 30 minutes later, so nothing is on there yet.
        clip("c2", "k2", "ccccccccccc", t0 + 30 * MINUTE, MINUTE);
        pick("Channel c2");
        ((EditText) activity.findViewById(R.id.et_new_comment)).setText("Again");
        click(R.id.iv_new_comment_btn);
        // The count stays at one, so "Again" was not stored under the old clip's chat.
        assertEquals(1, DatabaseRefs.messagesRef("c1_aaaaaaaaaaa").get().getResult().getDocuments().size());
        assertEquals("", text(R.id.tv_vc_name));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rv_chat)).getChildCount());
        assertNull(((ImageView) activity.findViewById(R.id.iv_ch_logo)).getDrawable());
    }

    @Test
    public void castButtonPlaysTheCurrentClipOnTheDevice() {
        playing();
        launch("c1");
        click(R.id.media_route_button);
        // The player the cast session drives on the device.
        YouTubePlayer device = ChromecastYouTubePlayerContext.devicePlayer();
        assertEquals("aaaaaaaaaaa", device.getVideoId());
        // The same window as PlaybackTest.second: the device starts at the second the clip has
        // reached since t0.
        PlaybackTest.second(t0, 95_500, device.getStartSeconds());
        // The shared cast context uses the receiver id from the app's CastOptionsProvider.
        assertEquals(new CastOptionsProvider().getCastOptions(app).getReceiverApplicationId(),
                CastContext.getSharedInstance(app).getCastOptions().getReceiverApplicationId());
    }

    @Test
    public void channelChangePausesTheCastPlayerAndLeavingEndsTheSession() {
        playing();
        channel("c2", 1);
        launch("c1");
        click(R.id.media_route_button);
        pick("Channel c2");
        // Switching channels pauses the device's player.
        assertEquals(PlayerState.PAUSED, ChromecastYouTubePlayerContext.devicePlayer().getState());
        leave();
        assertFalse(CastContext.getSharedInstance(app).getSessionManager().isConnected());
        // After leaving, no device player remains.
        assertNull(ChromecastYouTubePlayerContext.devicePlayer());
    }
}
