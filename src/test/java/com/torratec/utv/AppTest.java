/*
 * Base class for Robolectric tests that drive RemoteActivity from launch to assertion. The @Before
 * method sets both time zone defaults, resets Firebase state and hosts the app. Tests then seed
 * Firestore through doc, channel and clip, start the activity with launch or launchSignedIn, and
 * steer it with click and signIn. Nearly every helper ends in idle(), so reads, listeners and
 * dialogs posted to the main looper have run before a subclass asserts through text, toast, dialog
 * or shown.
 */
package com.torratec.utv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.FirebaseStandIn;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.torratec.utv.data.AppUtils;

import host.Start;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts each test on empty stand-ins, with the host as the start gives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One minute in milliseconds, the unit the tests use for clip starts and lengths; the int
     * product stays far below overflow.
     */
    protected static final long MINUTE = 60 * 1000;
    protected final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch and replaced by recreate. Helpers that read views go through it, so a test
     * must launch first or they throw on a null activity.
     */
    protected RemoteActivity activity;
    /**
     * Kept from launch so that recreate rebuilds this same activity.
     */
    private ActivityController<RemoteActivity> controller;

    @Before
    public void host() {
        // A device in Madrid: times show in its zone, lengths do not.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        // Joda keeps its own default zone apart from java.util, so both are set. Without this,
        // Joda-formatted times in the app and in the assertions could disagree.
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Madrid"));
        // The reset runs before Start.host, so the app is hosted against cleared Firebase state
        // rather than data left by the previous test.
        FirebaseStandIn.reset();
        Start.host(app);
        // The static key cache outlives a single test in the same JVM, so it is cleared to stop a
        // key from an earlier test carrying over.
        YouTubeApi.cachedKey = null;
    }

    /** Opens the app as the launcher does, after `savedChannel` (or none) was watched before. */
    protected RemoteActivity launch(String savedChannel) {
        // A null channel stores nothing, which leaves the app with no previously watched channel.
        if (savedChannel != null) {
            AppUtils.saveLastChannel(app, savedChannel);
        }
        // Same action, category and component as a home-screen start, so the activity sees a
        // launcher intent.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, RemoteActivity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible in
        // that order.
        controller = Robolectric.buildActivity(RemoteActivity.class, intent).setup();
        activity = controller.get();
        // Flushes work the startup posted, such as Firestore reads and their listeners.
        idle();
        return activity;
    }

    /** Recreates the activity from its saved state, as after a process restore. */
    protected void recreate() {
        // recreate() saves state, destroys the old instance and builds a new one, so the field
        // must move to the new instance; views of the old one are gone.
        activity = controller.recreate().get();
        idle();
    }

    /** Runs what is due on the main thread: tasks, snapshots and shown dialogs. */
    protected static void idle() {
        // Runs the tasks due at the looper's current time; delayed tasks need idleFor, which
        // advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds, e.g. once the YouTube Data API stand-in has answered. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after at most 250 rounds of 20 ms, about 5 s of wall time, and returns quietly
        // even if the condition is still false, so the caller must assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // A real sleep lets work on other threads progress; idle() then runs the callbacks
            // they posted to the main thread.
            Thread.sleep(20);
            idle();
        }
    }

    /** Writes fields (name, value, ...) into the Firestore document at a path like "channels/c1". */
    protected static void doc(String path, Object... fields) {
        // Segments alternate collection and document ids. For example, "channels/c1/vcs/k1" gives
        // channels/c1 here and vcs/k1 in the loop. An odd segment count makes keys[i + 1] throw.
        String[] keys = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(keys[0]).document(keys[1]);
        for (int i = 2; i < keys.length; i += 2) {
            ref = ref.collection(keys[i]).document(keys[i + 1]);
        }
        Map<String, Object> map = new HashMap<>();
        // Fields alternate name and value; an odd count throws, and a name that is not a String
        // fails the cast.
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        // Merge keeps fields the document already has, so channel() can write its defaults and
        // then the overrides to the same document, with the later value winning.
        ref.set(map, SetOptions.merge());
        idle();
    }

    /** A channel with the fields every test needs. */
    protected static void channel(String id, int playMode, Object... fields) {
        // Defaults every channel needs: not deleted, and latestLuzEndTime 60 minutes ahead of now,
        // which a test overrides with a past time where that matters.
        doc("channels/" + id, "name", "Channel " + id, "desc", "About " + id, "deleted", false,
                "playMode", playMode, "latestLuzEndTime", System.currentTimeMillis() + 60 * MINUTE);
        // Written after the defaults, so an extra such as "deleted", true replaces the default
        // value.
        doc("channels/" + id, fields);
    }

    /** A scheduled clip of a channel, from `start` for `duration` ms. */
    protected static void clip(String channelId, String key, String ytPath, long start, long duration) {
        // endTime is derived: a start of 1000 with a duration of 60000 stores an endTime of 61000.
        doc("channels/" + channelId + "/vcs/" + key, "ytPath", ytPath, "title", "Clip " + key,
                "timeToShow", start, "duration", duration, "endTime", start + duration);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The shown dialog fragment of a type in the activity, or null. */
    protected <T extends Fragment> T shown(Class<T> type) {
        // Returns the first added match in the manager's fragment order; fragments that have been
        // removed are skipped by the isAdded check.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so that effects the click listener posted have run before the caller reads the
        // screen.
        idle();
    }

    /** Signs in through the sign-in screen that the app starts, as a person typing a name. */
    protected void signIn(String name) {
        // Consumes the next activity started for a result. It is null if the app started none, so
        // signIn only works after the app has opened the sign-in screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(SignInActivity.class, started.intent).setup().get();
        ((SignInActivity) screen).nameInput.setText(name);
        ((SignInActivity) screen).signInButton.performClick();
        // Hands the sign-in screen's result code back under the same intent, with no data, as the
        // system would on return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        idle();
    }

    /** Launches, then signs in from the chat's send button, which asks a guest to sign in. */
    protected RemoteActivity launchSignedIn(String savedChannel, String name) {
        launch(savedChannel);
        // Run as a guest, the send button makes the app start the sign-in screen that signIn then
        // completes.
        click(R.id.iv_new_comment_btn);
        signIn(name);
        return activity;
    }

    protected static boolean shownView(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return view.getVisibility() == View.VISIBLE;
    }
}
