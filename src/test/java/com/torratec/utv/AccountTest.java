/*
 * Robolectric tests of the account area: signing in and out from the personal zone, the
 * my-channels dialog and its rows, the feedback and FAQ buttons, deleting a channel by long press,
 * and the new-channel form with its name and category rules. Tests drive the activity through
 * helpers inherited from AppTest and call idle() after each action whose asynchronous result they
 * check. openMine signs in as "Ann", seeds four channel documents and a taken name, then reopens
 * the personal zone; openNew also seeds two categories and opens the first new-channel form. db
 * and field read stored data back for the asserts.
 */
package com.torratec.utv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.dialog.*;
import com.torratec.utv.dialog.FaqDialog;
import com.torratec.utv.dialog.MyChannelsDialog;

import java.util.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AccountTest extends AppTest {
    /**
     * Uid of the signed-in user, set by openMine and used to seed documents owned by that user.
     */
    private String uid;

    @Test
    public void guestSignInFailedSignInAndLogout() {
        launch(null);
        ImageView pic = activity.findViewById(R.id.iv_user_pic);
        assertEquals(string(R.string.guest), text(R.id.tv_user_name));
        assertEquals(R.drawable.ic_person, shadowOf(pic.getDrawable()).getCreatedFromResId());
        click(R.id.personal_zone);
        // The sign-in screen is started for a result. The test builds it from the captured intent,
        // backs out of it and feeds its result code back, which the app must report as a failed
        // login.
        ShadowActivity.IntentForResult in = shadowOf(activity).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(SignInActivity.class, in.intent).setup().get();
        screen.onBackPressed();
        shadowOf(activity).receiveResult(in.intent, shadowOf(screen).getResultCode(), null);
        idle();
        assertEquals(string(R.string.login_failed), toast());
        assertEquals(string(R.string.guest), text(R.id.tv_user_name));
        click(R.id.personal_zone);
        signIn("Ann");
        assertEquals("Ann", text(R.id.tv_user_name));
        // The expected picture URL is built from the first provider's uid, the same value the app
        // uses.
        String fb = DatabaseRefs.currentUser().getProviderData().get(0).getUid();
        assertEquals("https://graph.facebook.com/" + fb + "/picture?height=500", pic.getTag());
        click(R.id.personal_zone);
        // Disconnect in my channels logs out, closes the dialog and restores the guest name and
        // icon.
        shown(MyChannelsDialog.class).getView().findViewById(R.id.btn_disconnect).performClick();
        idle();
        assertNull(shown(MyChannelsDialog.class));
        assertEquals(string(R.string.logged_out), toast());
        assertEquals(string(R.string.guest), text(R.id.tv_user_name));
        assertEquals(R.drawable.ic_person, shadowOf(pic.getDrawable()).getCreatedFromResId());
        // my channels restored after the session ended: no rows, and adding asks to sign in
        click(R.id.personal_zone);
        signIn("Ann");
        click(R.id.personal_zone);
        // Signing out behind the open dialog and then recreating the activity must bring the
        // dialog back in its guest state.
        FirebaseAuth.getInstance().signOut();
        recreate();
        View v = shown(MyChannelsDialog.class).getView();
        assertEquals(0, ((ViewGroup) v.findViewById(R.id.rv_my_channels)).getChildCount());
        v.findViewById(R.id.btn_add_ch).performClick();
        assertEquals(string(R.string.please_login), toast());
    }

    @Test
    public void myChannelsListFeedbackAndFaq() {
        View v = openMine();
        LinearLayout rows = v.findViewById(R.id.rv_my_channels);
        // Of the four seeded channels, only m1 and m2 are both not deleted and created by this
        // user, and they are listed in this order.
        assertEquals(Arrays.asList("Mine", "Zero"), names(rows));
        View r = rows.getChildAt(0);
        assertEquals("4.5", text(r, R.id.tv_ch_rating));
        assertEquals("7", text(r, R.id.tv_ch_watch));
        r = rows.getChildAt(1);
        // Zero's avgRating is 0.0, and its rating view is GONE.
        assertEquals(View.GONE, r.findViewById(R.id.tv_ch_rating).getVisibility());
        v.findViewById(R.id.btn_feedback).performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        // The chooser carries the real SENDTO intent in EXTRA_INTENT.
        i = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        // Scheme plus scheme-specific part rebuilds the mailto target of the feedback mail.
        assertEquals("mailto:contact@mail.example", i.getScheme() + ":" + i.getData().getSchemeSpecificPart());
        v.findViewById(R.id.btn_faq).performClick();
        idle();
        assertNotNull(shown(FaqDialog.class));
    }

    @Test
    public void longPressDeletesChannel() {
        LinearLayout rows = openMine().findViewById(R.id.rv_my_channels);
        // A long press asks for confirmation, and the positive button of the AlertDialog that is
        // shown confirms it.
        rows.getChildAt(0).performLongClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Deletion sets the document's deleted flag and removes the name from channel_names, and
        // the row leaves the list.
        assertEquals(true, field("m1", "deleted"));
        assertNull(db("channel_names/Mine"));
        assertEquals(Arrays.asList("Zero"), names(rows));
        assertEquals(string(R.string.ch_deleted), toast());
        // A document added later appears without reopening the dialog, after the rows already
        // shown.
        doc("channels/m4", "name", "Late", "creatorId", uid, "deleted", false);
        assertEquals(Arrays.asList("Zero", "Late"), names(rows));
    }

    @Test
    public void newChannelIsCreated() {
        View n = openNew();
        set(n, R.id.et_ch_name, "Dr. Who");
        set(n, R.id.et_ch_desc, "Fun");
        set(n, R.id.tv_auto_cats, "News");
        set(n, R.id.et_image_url, "http://x.org/l.PNG");
        // The preview is tagged with the logo URL, and an uppercase .PNG extension is accepted.
        assertEquals("http://x.org/l.PNG", n.findViewById(R.id.iv_logo_preview).getTag());
        n.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(string(R.string.ch_created), toast());
        // The dot in the name is stored as %2E in the channel_names key, so "Dr. Who" becomes
        // "Dr%2E Who".
        assertEquals(true, db("channel_names/Dr%2E Who"));
        DocumentSnapshot d = DatabaseRefs.channelsRef().whereEqualTo("name", "Dr. Who").get().getResult().getDocuments().get(0);
        assertEquals("Fun", d.get("desc"));
        assertEquals(uid, d.get("creatorId"));
        assertEquals("http://x.org/l.PNG", d.get("logo"));
        assertEquals("News", d.get("categoryName"));
        assertEquals(false, d.get("deleted"));
        LinearLayout rows = shown(MyChannelsDialog.class).getView().findViewById(R.id.rv_my_channels);
        // Three rows: Mine and Zero from openMine, plus the new channel.
        assertEquals(3, rows.getChildCount());
        assertTrue(names(rows).contains("Dr. Who"));
    }

    @Test
    public void newChannelFormRules() {
        View n = openNew();
        EditText name = n.findViewById(R.id.et_ch_name);
        // An empty name and a name of only spaces both get the give_name error.
        n.findViewById(R.id.btn_ok).performClick();
        assertEquals(string(R.string.give_name), name.getError().toString());
        name.setText("   ");
        n.findViewById(R.id.btn_ok).performClick();
        assertEquals(string(R.string.give_name), name.getError().toString());
        name.setText("Mine");
        // openMine seeded "Mine" in channel_names, so after the lookup the name is refused and OK
        // stays visible.
        n.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(string(R.string.name_exists), name.getError().toString());
        assertEquals(View.VISIBLE, n.findViewById(R.id.btn_ok).getVisibility());
        AutoCompleteTextView cats = n.findViewById(R.id.tv_auto_cats);
        // openNew seeds News as true and Old as false, and only News is offered.
        assertEquals(1, cats.getAdapter().getCount());
        assertEquals("News", cats.getAdapter().getItem(0));
        View add = n.findViewById(R.id.btn_add_cat);
        // The add button stays hidden for a category already offered and for the single letter
        // "S", and it shows for "Sport".
        cats.setText("News");
        assertEquals(View.GONE, add.getVisibility());
        cats.setText("S");
        assertEquals(View.GONE, add.getVisibility());
        cats.setText("Sport");
        assertEquals(View.VISIBLE, add.getVisibility());
        // Confirming the add dialog writes true under categories/Sport.
        add.performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(true, db("categories/Sport"));
        // a category with . or / is one entry, offered as it was typed
        cats.setText("Pop/Rock.");
        add.performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A second new-channel form is opened so that its category list reflects the current
        // categories.
        shown(MyChannelsDialog.class).getView().findViewById(R.id.btn_add_ch).performClick();
        idle();
        // The newest form is the last child fragment.
        List<Fragment> forms = shown(MyChannelsDialog.class).getChildFragmentManager().getFragments();
        Adapter offered = ((AutoCompleteTextView) forms.get(forms.size() - 1).getView()
                .findViewById(R.id.tv_auto_cats)).getAdapter();
        // News, Pop/Rock. and Sport are offered, with the typed name kept whole at index 1.
        assertEquals(3, offered.getCount());
        assertEquals("Pop/Rock.", offered.getItem(1));
        set(n, R.id.et_image_url, "http://x.org/l.txt");
        // Back in the first form, a .txt URL leaves the preview untagged.
        assertNull(n.findViewById(R.id.iv_logo_preview).getTag());
    }

    /**
     * m3 is deleted and o1 belongs to another creator, so neither should be listed; the personal
     * zone is clicked a second time to open my channels as the signed-in user.
     */
    private View openMine() {
        launch(null);
        click(R.id.personal_zone);
        signIn("Ann");
        uid = DatabaseRefs.currentUser().getUid();
        doc("channels/m1", "name", "Mine", "creatorId", uid, "deleted", false, "avgRating", 4.5, "viewers", 7);
        doc("channels/m2", "name", "Zero", "creatorId", uid, "deleted", false, "avgRating", 0.0, "viewers", 3);
        doc("channels/m3", "name", "Gone", "creatorId", uid, "deleted", true);
        doc("channels/o1", "name", "Other", "creatorId", "x", "deleted", false);
        // Marks "Mine" as taken, for the name check in newChannelFormRules.
        FirebaseDatabase.getInstance().getReference("channel_names/Mine").setValue(true);
        click(R.id.personal_zone);
        return shown(MyChannelsDialog.class).getView();
    }

    /**
     * Categories are seeded before openMine so that the form sees them.
     */
    private View openNew() {
        FirebaseDatabase.getInstance().getReference("categories/News").setValue(true);
        FirebaseDatabase.getInstance().getReference("categories/Old").setValue(false);
        openMine().findViewById(R.id.btn_add_ch).performClick();
        idle();
        // The first child fragment of my channels is the new-channel form just opened.
        return shown(MyChannelsDialog.class).getChildFragmentManager().getFragments().get(0).getView();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads each row's tv_name in child order.
     */
    private static List<String> names(ViewGroup rows) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            l.add(text(rows.getChildAt(i), R.id.tv_name));
        }
        return l;
    }

    private static void set(View v, int id, String text) {
        ((TextView) v.findViewById(id)).setText(text);
    }

    private static Object field(String id, String f) {
        return DatabaseRefs.channelRef(id).get().getResult().get(f);
    }

    /**
     * The single-element array lets the anonymous listener hand its value out. idle() is called so
     * the listener can fire before v[0] is read, and null comes back when there is no value or the
     * read is cancelled.
     */
    private static Object db(String path) {
        Object[] v = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { v[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return v[0];
    }
}
