/*
 * Runs the main viewing screen: it loads a channel, works out which clip should be on right now
 * from the channel's play mode, and plays it on the embedded YouTube player and, once connected,
 * on a Chromecast player too. Firestore snapshot listeners keep the clip list current and call
 * playCurrent, which picks the clip, seeks by wall-clock time and attaches that clip's chat; clip
 * end events and delayed posts call playCurrent again. Realtime Database nodes hold per-device
 * presence, and the child count of the channel's node is the viewer number. A spinning splash
 * covers the screen until channel data or the channel picker arrives, and the bottom bar hides 10
 * seconds after the last touch or key.
 */
package com.torratec.utv;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.chromecastsender.ChromecastYouTubePlayerContext;
import com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.chromecastsender.io.infrastructure.ChromecastConnectionListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.chromecast.chromecastsender.utils.PlayServicesUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torratec.utv.data.AppUtils;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.dialog.ChannelDescFragment;
import com.torratec.utv.dialog.FaqDialog;
import com.torratec.utv.dialog.MyChannelsDialog;
import com.torratec.utv.dialog.ZapChannelsDialogFragment;
import com.torratec.utv.model.Channel;
import com.torratec.utv.model.Comment;
import com.torratec.utv.model.VideoClip;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * The three ChannelCallback methods, onChannelLoaded, refreshPersonalZone and initLogin, are the
 * entry points for switching channel or refreshing login state, and this class also calls them
 * itself.
 */
public class RemoteActivity extends FragmentActivity implements ChannelCallback {

    /**
     * Scheduled clips of a LUZ or DEFAULT channel, ordered by timeToShow. onChannelLoaded replaces
     * it with a new list each time it attaches its listener, and playScheduled reads it.
     */
    public List<VideoClip> vcs = new ArrayList<>();
    private List<Comment> chatMessages;
    /**
     * Non-null only while the splash is up. hideSplash nulls it, and SpinAnimationListener reads
     * that to stop respinning the logo.
     */
    Handler splashHandler;
    /**
     * Clip now on screen, or null when nothing plays. Its fbKey lets playScheduled tell a repeat
     * event from a new clip, and its ytPath is part of the chat collection key.
     */
    VideoClip currentVc;
    Channel channel;
    RemoteActivity activity = this;
    RecyclerView chatView;
    private YouTubePlayerView playerView;
    private LinearLayout chatLayout;
    private ZapChannelsDialogFragment zapDialog;
    private View bottomBar, channelGuide, personalZoneView, chZoneView, vcZoneView;
    private ImageView userPicView, creatorPicView, vcThumbView, channelLogoView;
    private TextView userNameView, channelNameView, channelWatchView, channelRatingView,
            vcNameView, vcTimesView, nextVcTimeView;
    /* Chat variables */
    private LinearLayoutManager chatLayoutManager;
    private boolean barHidden;
    private ListenerRegistration vcListener, chatListener;
    private YouTubePlayer youtubePlayer;
    /**
     * Null until the cast session reports ready. Every load is mirrored to it inside its own try,
     * so a cast error does not stop local playback.
     */
    YouTubePlayer castPlayer;
    ChromecastYouTubePlayerContext castSession;
    /**
     * Carries only the pending hideBarRunnable, so removeCallbacks on it cancels exactly that
     * hide.
     */
    private Handler uiHandler = new Handler();
    /**
     * Kept as one instance so the same object can be removed and re-added on channel change, on
     * reload and in onDestroy without stacking duplicate registrations.
     */
    ValueEventListener viewersListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.hasChildren()) {
                channelWatchView.setText(String.valueOf(dataSnapshot.getChildrenCount()));
                // Writes the count back to the channel document when no update time exists or the
                // last one is older than 30 minutes (30 * 60 * 1000 = 1,800,000 ms). The merge
                // leaves the document's other fields untouched.
                if (channel.viewersLastUpdate == null || channel.viewersLastUpdate.before(new Date(System.currentTimeMillis() - (30 * 60 * 1000)))) {
                    Map<String, Object> updates = new HashMap<>();
                    updates.put("viewers", dataSnapshot.getChildrenCount());
                    updates.put("viewersLastUpdate", FieldValue.serverTimestamp());
                    DatabaseRefs.channelRef(channel.id)
                                .set(updates, SetOptions.merge());
                }
            } else {
                // With no snapshot, or no children, the watch count is cleared so an old number is
                // not left showing.
                channelWatchView.setText("");
            }
        }

        // A cancelled listen leaves the last shown count in place.
        @Override
        public void onCancelled(DatabaseError error) {

        }
    };
    /**
     * Passed to the Play Services check and matched again in onActivityResult to rerun it.
     */
    private int googlePlayRequestCode = 147;

    /**
     * Views are looked up before refreshPersonalZone and loadChannel run, because both write into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_remote);

        playerView = findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(playerView);
        playerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer player, PlayerState state) {
                super.onStateChange(player, state);
                Log.d("tvbomR", "player onStateChange: " + state.toString());
                switch (state) {
                    // A freshly cued local clip moves the cast player to the same wall-clock
                    // position and starts it, so both screens stay in step.
                    case VIDEO_CUED:
                        if (castPlayer != null) {
                            try {
                                castPlayer.seekTo(getSeekSeconds());
                                castPlayer.play();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;
                    // When a clip ends, playCurrent picks what should be on now. A failure there
                    // restarts the whole activity.
                    case ENDED:
                        try {
                            playCurrent();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                            restartActivity();
                        }
                        break;
                }
            }

            @Override
            public void onReady(YouTubePlayer player) {
                Log.d("tvbomR", "player onReady: ");

                // Loads attempted before this point were skipped because youtubePlayer was still
                // null.
                youtubePlayer = player;

                try {
                    // If a clip was picked before the player was ready, it is loaded now at the
                    // point it would have reached. With no clip yet, the channel load runs again.
                    if (currentVc != null) {
                        if (castPlayer != null) {
                            try {
                                castPlayer.loadVideo(currentVc.ytPath, getSeekSeconds());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (youtubePlayer != null)
                            youtubePlayer.loadVideo(currentVc.ytPath, getSeekSeconds());
                    } else {
                        loadChannel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    restartActivity();
                }
            }
        });

        bottomBar = findViewById(R.id.bottom_bar);
        chatLayout = findViewById(R.id.rl_chats);
        findViewById(R.id.tv_faq).setOnClickListener(view -> new FaqDialog().show(getFragmentManager(), null));
        channelGuide = findViewById(R.id.tv_channel_guide);
        // Landscape hides the guide and chat so the player fills the screen.
        // onConfigurationChanged repeats the same test.
        if (getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            channelGuide.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
        } else {
            channelGuide.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
        }
        bottomBar.requestFocus();
        nextVcTimeView = findViewById(R.id.tv_next_vc_time);
        /*PERSONAL ZONE */
        personalZoneView = findViewById(R.id.personal_zone);
        userPicView = findViewById(R.id.iv_user_pic);
        userNameView = findViewById(R.id.tv_user_name);
        View newCommentButton = findViewById(R.id.iv_new_comment_btn);
        EditText commentText = findViewById(R.id.et_new_comment);
        // A logged-out user gets a prompt and the login flow instead. Empty text sends nothing.
        // channel and currentVc are read here, so nothing is sent while no clip is on.
        newCommentButton.setOnClickListener(view -> {
            if (DatabaseRefs.currentUser() == null) {
                Toast.makeText(activity, R.string.login, Toast.LENGTH_SHORT)
                            .show();
                initLogin();
                return;
            }
            String text = commentText.getText()
                    .toString();
            if (!TextUtils.isEmpty(text) && currentVc != null) {
                // The key is channel id plus "_" plus the clip's ytPath, the same key playCurrent
                // listens on, so the sent comment comes back through that listener into the list.
                DatabaseRefs.messagesRef(channel.id + "_" + currentVc.ytPath)
                            .add(new Comment(DatabaseRefs.currentUser()
                                                   .getDisplayName(), DatabaseRefs.facebookUserId(), text, 0, System.currentTimeMillis()))
                            .addOnCompleteListener(new CommentCompleteListener(this));
                commentText.setText("");
                AppUtils.hideKeyboard(this, commentText);
            }
        });
        /* CHAT VIEW*/
        chatView = findViewById(R.id.rv_chat);
        // Set up once here. playCurrent swaps in a fresh adapter for each clip.
        chatLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        chatLayoutManager.setStackFromEnd(true);
        chatView.setLayoutManager(chatLayoutManager);

        refreshPersonalZone();
        /*HIDE*/
        personalZoneView.setVisibility(View.GONE);

        /*CH ZONE */
        chZoneView = findViewById(R.id.ch_zone);
        vcZoneView = findViewById(R.id.vc_zone);
        channelNameView = findViewById(R.id.tv_ch_name);
        channelNameView.setSelected(true);
        channelWatchView = findViewById(R.id.tv_ch_watch);
        channelRatingView = findViewById(R.id.tv_ch_rating);
        creatorPicView = findViewById(R.id.iv_ch_creator_pic);
        channelLogoView = findViewById(R.id.iv_ch_logo);
        /*VC ZONE */
        vcNameView = findViewById(R.id.tv_vc_name);
        vcNameView.setSelected(true);
        vcTimesView = findViewById(R.id.tv_vc_times);
        vcThumbView = findViewById(R.id.iv_vc_thumb);
        // Long-pressing the clip zone shows the channel description, and only once a channel has
        // been loaded.
        vcZoneView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (channel != null) {
                    ChannelDescFragment channelDesc = new ChannelDescFragment();
                    channelDesc.channel = channel;
                    channelDesc.show(getSupportFragmentManager(), null);
                }
                return true;
            }
        });

        //Animation
        View logo = findViewById(R.id.iv_tv);
        // Sets splashHandler, which hideSplash later checks to know the splash is still up.
        animateSplash(logo);

        // loadChannel may also run from the player's onReady if no clip has been set by then.
        loadChannel();
        Bundle extras = getIntent().getExtras();
        // Text shared into the app through ACTION_SEND is handled the same way as a later
        // onNewIntent.
        if (getIntent()
                    .getAction() != null && getIntent()
                                                    .getAction()
                                                    .equals(Intent.ACTION_SEND) && extras != null) {

            onNewIntent(getIntent());
            extras.clear();
        }

        View.OnClickListener openChannelList = view -> {
            ZapChannelsDialogFragment dialog = new ZapChannelsDialogFragment();
            dialog.show(getSupportFragmentManager(), null);
        };
        channelGuide.setOnClickListener(openChannelList);
        chZoneView.setOnClickListener(openChannelList);
        showBarTemporarily();
        ZapChannelsDialogFragment.loadChannels(null);
        // Binds the cast button. initCast runs only once the Play Services check passes, here or
        // again from onActivityResult after the user resolves it.
        CastButtonFactory.setUpMediaRouteButton(this, findViewById(R.id.media_route_button));
        try {
            PlayServicesUtils.checkGooglePlayServicesAvailability(this, googlePlayRequestCode, new Runnable() {
                @Override
                public void run() {
                    Log.d("tvbomR", "run: OnCreate");
                    initCast();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("tvbomR", "Google Play Check error: ");
        }
    }

    /**
     * Plays the channel's live clip from position 0, or clears currentVc and shows the no-clips
     * message when its ytPath is empty.
     */
    private void playLive() {
        if (!TextUtils.isEmpty(channel.liveVC.ytPath)) {
            currentVc = channel.liveVC;
            if (castPlayer != null) {
                try {
                    castPlayer.loadVideo(channel.liveVC.ytPath, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (youtubePlayer != null)
                youtubePlayer.loadVideo(channel.liveVC.ytPath, 0);

        } else {
            Log.d("tvbomR", "playNextVideoOrHold: loopVcs: no live");
            currentVc = null;
            nextVcTimeView.setText(R.string.no_vcs_at_this_time);
        }
        updateNowPlaying();
    }

    /**
     * Finds the loop clip that is on now. Time since loopStartTime is wrapped by loopDuration,
     * then clip durations are subtracted until the remainder falls inside one clip. Example:
     * started 600000 ms ago, loopDuration 420000, clips of 180000 and 240000 ms: 600000 % 420000 =
     * 180000, which is not below clip 0's 180000, so it drops to 0, inside clip 1, and clip 1
     * plays from second 0.
     */
    private void playLoop() {
        long seek = 0;
        int loopVcIndex = 0;
        if (channel.loopVcs != null && channel.loopVcs.size() > 0) {
            long loopTime = System.currentTimeMillis() - channel.loopStartTime;
            //run the loop
            if (loopTime > 0) {
                loopTime %= channel.loopDuration;
                //check which vc is running
                for (int i = 0; i < channel.loopVcs.size(); i++) {
                    if (loopTime >= channel.loopVcs.get(i).duration) {
                        loopTime -= channel.loopVcs.get(i).duration;
                    } else {
                        //playing vc loopTime < loopVcs[i].duration
                        loopVcIndex = i;
                        break;
                    }
                }
            }
            // Milliseconds to whole seconds, dropping the fraction.
            seek = (loopTime / 1000);
            currentVc = channel.loopVcs.get(loopVcIndex);
            if (castPlayer != null) {
                try {
                    castPlayer.loadVideo(currentVc.ytPath, (int) seek);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (youtubePlayer != null)
                youtubePlayer.loadVideo(currentVc.ytPath, (int) seek);
        } else {
            Log.d("tvbomR", "playNextVideoOrHold: loopVcs: no vc");
            currentVc = null;
            nextVcTimeView.setText(R.string.no_vcs_at_this_time);
        }
        updateNowPlaying();
    }

    /**
     * Picks the first clip in vcs whose window has begun, allowing 15 seconds early, and has not
     * ended, then loads it at its wall-clock offset. Example: a clip with timeToShow 10 s ahead
     * qualifies at once, and getSeekSeconds clamps its seek to 0. If nothing is on, a delayed call
     * is set for the soonest upcoming clip.
     */
    private void playScheduled() {
        boolean played = false;
        boolean retryMySelf = false;
        long fastestTimeToShow = Long.MAX_VALUE;
        String fastestTimeToShowTitle = "";
        for (VideoClip vc : vcs) {
            //works in friendly date range
            if ((vc.timeToShow <= (System.currentTimeMillis() + (1000 * 15)))
                        && vc.endTime > System.currentTimeMillis()) {
                // The same clip is left playing rather than reloaded. If it ends within 5 s, a
                // retry 6 s later runs after its endTime, so the next clip can be picked.
                if (currentVc != null && vc.fbKey.equals(currentVc.fbKey)) {
                    Log.d("tvbomR", "playNextVideoOrHold: same key as last vc...");
                    if (vc.endTime - (1000 * 5) < System.currentTimeMillis()) {
                        retryMySelf = true;
                    }
                    played = true;
                    continue;
                } else {
                    currentVc = vc;
                    played = true;
                    if (castPlayer != null) {
                        try {
                            castPlayer.loadVideo(vc.ytPath, getSeekSeconds());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (youtubePlayer != null)
                        youtubePlayer.loadVideo(vc.ytPath, getSeekSeconds());
                    Log.d("tvbomR", "playNextVideoOrHold: loaded vc" + vc.fbKey);
                    break;
                }
            } else {
                // Tracks the soonest clip still to come, for the start-time message and the
                // delayed wake-up.
                if (vc.timeToShow > System.currentTimeMillis() && vc.timeToShow < fastestTimeToShow) {
                    fastestTimeToShowTitle = vc.title;
                    fastestTimeToShow = vc.timeToShow;
                }
            }
        }
        if (!played) {
            Log.d("tvbomR", "playNextVideoOrHold: was not found");
            currentVc = null;

            if (fastestTimeToShow < Long.MAX_VALUE) {
                // Wakes 2 s before the start. Clips up to 15 s ahead already qualify, so the retry
                // finds it. Example: a start 60000 ms away gives a post in 58000 ms.
                long delayMillis = (fastestTimeToShow - System.currentTimeMillis()) - 2000;
                String timeToShow = new DateTime(fastestTimeToShow).toString("HH:mm");
                nextVcTimeView.setText(fastestTimeToShowTitle + " " + getString(R.string.wil_start) + timeToShow);
                Log.i("tvbomR", "onEvent: delayed load in " + delayMillis);
                nextVcTimeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playCurrent();
                    }
                }, delayMillis);
            } else {
                Log.d("tvbomR", "playNextVideoOrHold: no vc");
                nextVcTimeView.setText(R.string.no_vcs_at_this_time);
            }

        } else if (retryMySelf) {
            Log.d("tvbomR", "playNextVideoOrHold: retrying in 6 sec...");
            nextVcTimeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCurrent();
                }
            }, 6000);
        }
        // Runs on every path so the labels match currentVc, including when it is null.
        updateNowPlaying();
    }

    /**
     * Every key press keeps the bar up for another 10 s. The event is still dispatched as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        showBarTemporarily();
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touches keep the bar up the same way as keys.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        showBarTemporarily();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Dropping ALIGN_PARENT_BOTTOM lets the chat sit above the visible bar. Removing the pending
     * hide before posting a new one means only the latest interaction's 10 s timer (1000 * 10 ms)
     * counts.
     */
    private void showBarTemporarily() {
        bottomBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chatLayout.getLayoutParams();
        lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatLayout.setLayoutParams(lp);
        uiHandler.removeCallbacks(hideBarRunnable);
        uiHandler.postDelayed(hideBarRunnable, 1000 * 10);
    }

    /**
     * Puts the chat back on the bottom edge once the bar is gone.
     */
    Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chatLayout.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            chatLayout.setLayoutParams(lp);
            barHidden = false;
        }
    };

    /**
     * Returns how far into currentVc playback should be, in whole seconds, taken from the clock so
     * every viewer sees the same point. LUZ gives now minus timeToShow, floored at 0; a clip that
     * began 90500 ms ago gives 90. LOOP repeats playLoop's walk and keeps the remainder inside the
     * current clip. LIVE gives 0. An unknown mode logs and falls through into LUZ, and any
     * exception yields 0.
     */
    private long getSeekSeconds() {
        long seek = 0;
        long loopTime;
        try {
            Log.i("tvbomR", "playNextVideoOrHold");
            switch (channel.getPlayMode()) {
                default:
                    Log.e("tvbomR", "playNextVideoOrHold: playMode not defined");
                case LUZ:
                    seek = (long) Math.max(((System.currentTimeMillis() - currentVc.timeToShow)), 0);
                    break;
                case LOOP:
                    loopTime = System.currentTimeMillis() - channel.loopStartTime;
                    //run the loop
                    if (loopTime > 0) {
                        loopTime %= channel.loopDuration;
                        //check which vc is running
                        for (int i = 0; i < channel.loopVcs.size(); i++) {
                            if (loopTime >= channel.loopVcs.get(i).duration) {
                                loopTime -= channel.loopVcs.get(i).duration;
                            } else {
                                break;
                            }
                        }
                    }
                    seek = loopTime;
                    break;
                case LIVE:
                    seek = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            seek = 0;
        }
        return seek / 1000;
    }

    /**
     * Recovery path after playback errors. This instance finishes and a new one reopens the saved
     * last channel from the start.
     */
    private void restartActivity() {
        finish();
        startActivity(new Intent(this, RemoteActivity.class));
    }

    // Shows the title, times and thumbnail of the current vc, or clears them
    private void updateNowPlaying() {
        VideoClip vc = currentVc;
        if (vc == null) {
            vcNameView.setText("");
            vcTimesView.setText("");
            vcThumbView.setImageDrawable(null);
        } else {
            // A playing clip clears the start-time or no-clips message left by the play methods.
            nextVcTimeView.setText("");
            vcNameView.setText(vc.title);
            vcTimesView.setText(new DateTime(currentVc.timeToShow).toString("HH:mm") + " - "
                    + new DateTime(currentVc.endTime).toString("HH:mm"));
            // The thumbnail is center-cropped with corners rounded by 15.
            Glide.with(this)
                    .load(currentVc.getThumb())
                    .transform(new CenterCrop(), new RoundedCorners(15))
                    .into(vcThumbView);
        }
    }

    /**
     * The context object is not kept here. CastListener receives it on connect and stores it in
     * castSession.
     */
    private void initCast() {
        new ChromecastYouTubePlayerContext(CastContext.getSharedInstance(this)
                .getSessionManager(), new CastListener());
    }

    /**
     * Removes this device from the channel's now-watching node and from its own watching record,
     * so viewer counts drop. It then detaches the chat listener and ends any cast session.
     */
    @Override
    protected void onDestroy() {
        if (channel != null) {
            DatabaseRefs.nowWatchingRef(channel.id)
                        .removeEventListener(viewersListener);
            DatabaseRefs.nowWatchingRef(channel.id)
                        .child(AppUtils.androidId(activity))
                        .removeValue();
            DatabaseRefs.userWatchingRef(activity)
                        .child(channel.id)
                        .removeValue();
        }

        if (chatListener != null) {
            chatListener.remove();
        }
        if (castSession != null) {
            try {
                castSession.endCurrentSession();
                castSession.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Reopens the channel last saved by onChannelLoaded. With none saved, the splash goes and the
     * channel picker opens. Otherwise the channel document is fetched before onChannelLoaded runs.
     */
    private void loadChannel() {
        String lastChannelVisited = AppUtils.getLastChannel(this);
        if (TextUtils.isEmpty(lastChannelVisited)) {
            hideSplash();
            showChannelDialog(true);
            Toast.makeText(activity, R.string.choose_channel, Toast.LENGTH_SHORT).show();
        } else {
            DatabaseRefs.channelsRef()
                        .document(lastChannelVisited)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                hideSplash();

                                // A failed task, or a document that does not exist, opens the channel
                                // dialog instead.
                                if (task.isSuccessful() && task.getResult()
                                                       .exists()) {

                                    Channel mChannel = task.getResult()
                                            .toObject(Channel.class);

                                    // The id comes from the saved key that fetched the document,
                                    // and onChannelLoaded uses it for every reference it builds.
                                    mChannel.id = lastChannelVisited;

                                    onChannelLoaded(mChannel);

                                } else {
                                    showChannelDialog(true);
                                }
                            }
                        });
        }
    }

    /**
     * Works once per splash. After the first call splashHandler is null, so later snapshot events
     * skip it. Clearing the handler's queue drops any pending spin replay, and the null stops
     * SpinAnimationListener from posting more.
     */
    private void hideSplash() {
        if (splashHandler == null)
            return;
        splashHandler.removeCallbacksAndMessages(null);
        Animation uAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up);
        final View splash = findViewById(R.id.ll_splash);
        splash.startAnimation(uAnim);
        uAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The splash is removed from layout only after it has slid away.
                splash.setVisibility(View.GONE);
            }
        });
        splashHandler = null;
    }

    /**
     * Reuses one dialog instance, so repeated calls never show more than one picker.
     */
    private void showChannelDialog(boolean cancellable) {
        if (zapDialog == null) {
            zapDialog = new ZapChannelsDialogFragment();
        }
        zapDialog.cancellable = cancellable;
        if (!zapDialog.isAdded()) {
            zapDialog.show(getSupportFragmentManager(), null);
            // Added at once, so a second load arriving before the next loop pass sees isAdded().
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Needs a signed-in user and starts login otherwise. The logged key is the shared link that
     * onNewIntent caches.
     */
    private void openZoneCreate() {
        Log.i("tvbomR", "openZoneCreate: " + YouTubeApi.cachedKey);

        if (DatabaseRefs.currentUser() == null) {
            Toast.makeText(activity, R.string.login, Toast.LENGTH_SHORT)
                        .show();
            initLogin();
            return;
        }
        MyChannelsDialog zoneDialog = new MyChannelsDialog();
        zoneDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * A shared link is cached for the add-a-clip dialog, which fills its input from it, and the
     * creator zone opens so a channel can be picked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YouTubeApi.cachedKey = intent.getStringExtra(Intent.EXTRA_TEXT);
        openZoneCreate();
    }

    /**
     * Fills the user zone from the signed-in account, or shows the guest state. The click action
     * matches: it opens the creator zone when signed in, or starts login otherwise. It is also
     * called after a successful login in onActivityResult.
     */
    @Override
    public void refreshPersonalZone() {
        if (FirebaseAuth.getInstance()
                    .getCurrentUser() != null) {
            Glide.with(this)
                    .load(DatabaseRefs.facebookPictureUrl())
                    .into(userPicView);
            userNameView.setText(DatabaseRefs.currentUser()
                                         .getDisplayName());

            personalZoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openZoneCreate();
                }
            });
        } else {
            userNameView.setText(R.string.guest);
            userPicView.setImageResource(R.drawable.ic_person);

            personalZoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DatabaseRefs.currentUser() == null)
                        initLogin();
                }
            });
        }
    }

    /**
     * Starts FirebaseUI sign-in with Facebook as the only provider and Smart Lock turned off.
     * Request code 122 is checked in onActivityResult.
     */
    @Override
    public void initLogin() {
        Log.d("tvbomR", "initLogin: ");
        AuthUI.SignInIntentBuilder builder = AuthUI.getInstance()
                .createSignInIntentBuilder();
        builder.setIsSmartLockEnabled(false);
        builder.setAvailableProviders(Arrays.asList(new AuthUI.IdpConfig.FacebookBuilder().build()));
        startActivityForResult(builder.build(), 122);
        Toast.makeText(this, R.string.login_via_facebook, Toast.LENGTH_LONG).show();
    }

    /**
     * Stops clip updates while paused. onResume attaches them again.
     */
    @Override
    protected void onPause() {
        if (vcListener != null)
            vcListener.remove();

        super.onPause();
    }

    /**
     * Reattaches the clip listener that onPause removed by reloading the current channel. On first
     * start channel is still null, so onChannelLoaded returns at once and loadChannel does the
     * work.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onChannelLoaded(channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the sign-in started by initLogin.
        if (requestCode == 122) {
            if (FirebaseAuth.getInstance()
                        .getCurrentUser() == null) {
                Toast.makeText(this, R.string.login_failed, Toast.LENGTH_LONG).show();
            } else {
                refreshPersonalZone();
            }
        }
        // After the user acts on the Play Services prompt, the check runs again and starts casting
        // if it now passes.
        if (requestCode == googlePlayRequestCode) {
            PlayServicesUtils.checkGooglePlayServicesAvailability(this, googlePlayRequestCode, new Runnable() {
                @Override
                public void run() {
                    Log.d("tvbomR", "run: googlePlayServicesAvailabilityRequestCode");
                    initCast();
                }
            });
        }
    }

    /**
     * The splash image jumps in once while the logo spins. SpinAnimationListener replays the spin
     * through splashHandler until hideSplash clears it.
     */
    private void animateSplash(View logo) {
        splashHandler = new Handler();

        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.jump_in);
        View splashNet = findViewById(R.id.iv_logo);
        splashNet.startAnimation(startAnimation);

        Animation spinAnimation = AnimationUtils.loadAnimation(this, R.anim.spin);
        spinAnimation.setAnimationListener(new SpinAnimationListener(this, logo, spinAnimation));
        logo.startAnimation(spinAnimation);

    }

    /**
     * Called on every clip-list event, at clip end and from delayed retries. It dispatches on play
     * mode, then rebuilds the chat for whatever currentVc ends up as. DEFAULT and any unlisted
     * mode go to the default label and fall through into LUZ, which plays the schedule. Any
     * exception restarts the activity.
     */
    private void playCurrent() {
        try {
            Log.i("tvbomR", "playNextVideoOrHold");
            switch (channel.getPlayMode()) {
                default:
                    Log.e("tvbomR", "playNextVideoOrHold: playMode not defined");
                case LUZ:
                    playScheduled();
                    break;
                case LOOP:
                    playLoop();
                    break;
                case LIVE:
                    playLive();
                    break;
            }

            // Chat gets a fresh list and adapter each time, and the old listener is removed first,
            // so messages from the previous clip do not mix in.
            //init chat
            chatMessages = new ArrayList<>();
            ChatAdapter adapter = new ChatAdapter(chatMessages);
            chatView.setAdapter(adapter);

            if (chatListener != null)
                chatListener.remove();

            // With no clip there is no chat listener, and the empty adapter stays.
            if (channel != null && currentVc != null) {
                chatListener = DatabaseRefs.messagesRef(channel.id + "_" + currentVc.ytPath)
                            .orderBy("msgTime").addSnapshotListener(
                                    (snapshots, error) -> {
                                        Log.i("tvbomR", "onEvent: fetch chat msgs");
                                        if (error != null || snapshots == null) {
                                            Log.w("tvbomR", "populate vcChat Listen failed.", error);
                                            return;
                                        }

                                        // Only ADDED changes are appended. The first snapshot
                                        // reports every existing message as ADDED, in msgTime
                                        // order.
                                        for (DocumentChange doc : snapshots.getDocumentChanges()) {
                                            switch (doc.getType()) {
                                                case ADDED:
                                                    Comment obj = doc.getDocument().toObject(Comment.class);
                                                    // Shown beside the author as day/month and
                                                    // hour:minute.
                                                    obj.timeAgo = new DateTime(obj.msgTime).toString("d/M H:mm");
                                                    chatMessages.add(obj);
                                                    break;
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                        // Scrolls to the last-added message once there are more
                                        // than two.
                                        if (chatLayoutManager.getItemCount() > 2)
                                            chatLayoutManager.smoothScrollToPosition(chatView, new RecyclerView.State(), chatLayoutManager.getItemCount() - 1);
                                    });
            }


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            restartActivity();
        }
    }

    /**
     * Same orientation rule as onCreate, applied when the configuration changes without recreating
     * the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("tvbomR", "onConfigurationChanged: ");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            channelGuide.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
        } else {
            channelGuide.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onChannelLoaded(Channel mChannel) {
        if (mChannel == null)
            return;
        showBarTemporarily();
        // Only a change of channel id calls pause() on the players and stops the previous channel's
        // viewer count. Reloading the same channel leaves them alone.
        if (this.channel != null && !this.channel.id.equals(mChannel.id)) {
            DatabaseRefs.nowWatchingRef(this.channel.id).removeEventListener(viewersListener);
            if (castPlayer != null) {
                try {
                    castPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (youtubePlayer != null)
                youtubePlayer.pause();
        }

        this.channel = mChannel;
        // Saved so loadChannel, including after restartActivity, reopens this channel.
        AppUtils.saveLastChannel(this, channel.id);
        channelNameView.setText(channel.name);
        if (!TextUtils.isEmpty(channel.logo))
            Glide.with(this)
                    .load(channel.logo)
                    .into(channelLogoView);
        else
            channelLogoView.setImageDrawable(null);

        channelRatingView.setText(YouTubeApi.createRatingFormat()
                                          .format(channel.avgRating));
        if (!TextUtils.isEmpty(channel.creatorPic)) {
            Glide.with(activity)
                    .load(channel.creatorPic)
                    .circleCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(creatorPicView);
        } else {
            creatorPicView.setImageDrawable(null);
        }
        // Removed before replacing, so only one clip listener is live at a time.
        if (vcListener != null) {
            vcListener.remove();
        }

        switch (mChannel.getPlayMode()) {
            case LUZ:
            case DEFAULT:
                //READ VCS FROM FIREBASE
                vcs = new ArrayList<>();
                // Fetches only clips whose timeToShow is later than 24 h ago (1000 * 60 * 60 * 24
                // = 86,400,000 ms), ordered by start, so playScheduled meets the earliest first.
                vcListener = DatabaseRefs.vcsRef(mChannel.id)
                            .whereGreaterThan("timeToShow", System.currentTimeMillis() - (1000 * 60 * 60 * 24))
                            .orderBy("timeToShow")
                            .addSnapshotListener(
                                    new EventListener<QuerySnapshot>() {
                                        @Override
                                        public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                                            Log.i("tvbomR", "onEvent: fetch vcs");
                                            if (e != null) {
                                                Log.w("tvbomR", "populateVCS Listen failed.", e);
                                                return;
                                            }

                                            for (DocumentChange doc : snapshots.getDocumentChanges()) {
                                                switch (doc.getType()) {
                                                    case ADDED:
                                                        VideoClip obj = doc.getDocument().toObject(VideoClip.class);
                                                        obj.fbKey = doc.getDocument().getId();
                                                        vcs.add(obj);
                                                        break;
                                                    // A removed clip is found by matching its document
                                                    // id against fbKey and dropped. An id not in the
                                                    // list is ignored.
                                                    case REMOVED:
                                                        Log.d("tvbomR", "Removed vc: " + doc.getDocument().getId());
                                                        int index = -1;
                                                        for (int i = 0; i < vcs.size(); i++) {
                                                            if (vcs.get(i).fbKey.equals(doc.getDocument().getId())) {
                                                                index = i;
                                                                break;
                                                            }
                                                        }
                                                        if (index >= 0) {
                                                            vcs.remove(index);
                                                        }
                                                        break;
                                                }
                                            }
                                            //start the stream if it was not already
                                            hideSplash();
                                            playCurrent();
                                        }
                                    });
                break;
            case LOOP:
                // Loop clips go on the channel object, where playLoop and getSeekSeconds read
                // them, and are rebuilt on each attach for the same reason as vcs.
                channel.loopVcs = new ArrayList<>();
                // Clips flagged deleted are left out, and stackOrder sets the sequence the loop
                // walk follows.
                vcListener = DatabaseRefs.loopVcsRef(mChannel.id)
                            .whereEqualTo("deleted", false)
                            .orderBy("stackOrder")
                            .addSnapshotListener(
                                    new EventListener<QuerySnapshot>() {
                                        @Override
                                        public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException e) {
                                            Log.i("tvbomR", "onEvent: fetch loopVcs");

                                            if (e != null) {
                                                Log.w("tvbomR", "populate loopVCS Listen failed.", e);
                                                return;
                                            }

                                            for (DocumentChange doc : snapshots.getDocumentChanges()) {
                                                switch (doc.getType()) {
                                                    case ADDED:
                                                        VideoClip obj = doc.getDocument().toObject(VideoClip.class);
                                                        obj.fbKey = doc.getDocument().getId();
                                                        channel.loopVcs.add(obj);
                                                        break;
                                                    case REMOVED:
                                                        Log.d("tvbomR", "Removed vc from loop: " + doc.getDocument().getId());
                                                        int index = -1;
                                                        for (int i = 0; i < channel.loopVcs.size(); i++) {
                                                            if (channel.loopVcs.get(i).fbKey.equals(doc.getDocument().getId())) {
                                                                index = i;
                                                                break;
                                                            }
                                                        }
                                                        if (index >= 0) {
                                                            channel.loopVcs.remove(index);
                                                        }
                                                        break;
                                                }
                                            }
                                            //start the stream if it was not already
                                            hideSplash();
                                            playCurrent();
                                        }
                                    });
                break;
            // A live channel needs no clip list, because playLive reads liveVC from the channel
            // itself.
            case LIVE:
                hideSplash();
                playCurrent();
                break;
        }

        // Presence is moved rather than added. Every channel this device is recorded as watching
        // is cleared from both the per-channel node, keyed by the device's Android id, and the
        // per-device node. Then the new channel is written to both with an empty-string value.
        DatabaseRefs.userWatchingRef(activity)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                if (dataSnapshot != null) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                                    if (map != null) {
                                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                                            DatabaseRefs.nowWatchingRef(entry.getKey())
                                                        .child(AppUtils.androidId(activity))
                                                        .removeValue();
                                            DatabaseRefs.userWatchingRef(activity)
                                                        .child(entry.getKey())
                                                        .removeValue();
                                        }
                                    }
                                }
                                // Written after the clearing loop, so the new channel is marked
                                // even if it was in the old record.
                                DatabaseRefs.userWatchingRef(activity)
                                            .child(mChannel.id)
                                            .setValue("");

                                DatabaseRefs.nowWatchingRef(mChannel.id)
                                            .child(AppUtils.androidId(activity))
                                            .setValue("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {

                        }
                    });

        // Removing before adding keeps viewersListener registered only once when the same channel
        // reloads, which onResume does each time.
        DatabaseRefs.nowWatchingRef(channel.id)
                    .removeEventListener(viewersListener);

        DatabaseRefs.nowWatchingRef(channel.id)
                    .addValueEventListener(viewersListener);

    }

    /**
     * Receives cast connection events from initCast. On connect it keeps the session, for
     * onDestroy to end, and builds the cast-side player.
     */
    class CastListener implements ChromecastConnectionListener {

        @Override
        public void onChromecastConnected(ChromecastYouTubePlayerContext session) {
            Log.d(CastListener.class.getSimpleName(), "onChromecastConnected");
            castSession = session;
            attachListeners(castSession);
        }

        @Override
        public void onChromecastDisconnected() {
            Log.d(CastListener.class.getSimpleName(), "onChromecastDisconnected");
        }

        @Override
        public void onChromecastConnecting() {
            Log.d(CastListener.class.getSimpleName(), "onChromecastConnecting");
        }

        private void attachListeners(ChromecastYouTubePlayerContext session) {

            session.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    Log.d("tvbomR", "CastPlayer onReady: ");
                    // Once ready, the cast player loads the current clip at the synced position,
                    // so a session joined mid-clip starts where the phone is.
                    castPlayer = youTubePlayer;
                    if (currentVc != null) {
                        try {
                            castPlayer.loadVideo(currentVc.ytPath, getSeekSeconds());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onApiChange(YouTubePlayer youTubePlayer) {
                    super.onApiChange(youTubePlayer);
                    Log.d("tvbomR", "CastPlayer onApiChange: ");
                    // The reference is refreshed on API and state callbacks too, so castPlayer
                    // follows the player object these callbacks last delivered.
                    castPlayer = youTubePlayer;
                }

                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
                    super.onStateChange(youTubePlayer, state);
                    Log.d("tvbomR", "CastPlayer onStateChange: " + state.toString());
                    castPlayer = youTubePlayer;
                }
            });
        }
    }

    /**
     * Shares its list object with the chat listener in playCurrent, so messages it appends show up
     * after notifyDataSetChanged().
     */
    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

        /**
         * The same list object playCurrent's chat listener appends to.
         */
        public List<Comment> messages;

        public ChatAdapter(List<Comment> messages) {
            this.messages = messages;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chat_msg, parent, false);
            return new ChatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChatViewHolder holder, int position) {
            Comment msg = messages.get(position);

            holder.messageView.setText(msg.text);
            // The author line reads name, a middle dot, then the formatted message time.
            holder.authorView.setText(msg.author + " · " + msg.timeAgo);
            // The avatar is the author's Facebook picture, cropped to a circle, with the person
            // icon shown until it loads.
            Glide.with(RemoteActivity.this)
                    .load(DatabaseRefs.facebookPictureUrl(msg.authorId))
                    .transform(new CenterCrop(), new CircleCrop()).placeholder(R.drawable.ic_person)
                    .into(holder.avatarView);
        }

        /**
         * Looks up the three item views once per inflated row, so binding only sets their content.
         */
        class ChatViewHolder extends RecyclerView.ViewHolder {

            public TextView messageView;
            public TextView authorView;
            public ImageView avatarView;

            public ChatViewHolder(View itemView) {
                super(itemView);

                avatarView = itemView.findViewById(R.id.ivAuthorPic);
                authorView = itemView.findViewById(R.id.tvAuthorName);
                messageView = itemView.findViewById(R.id.tvMsgText);
            }
        }
    }


}
