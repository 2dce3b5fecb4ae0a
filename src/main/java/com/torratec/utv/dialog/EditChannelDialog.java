/*
 * Schedules a YouTube video as a new clip on a channel's timeline, shown as a full-screen dialog
 * fragment. A Firestore snapshot listener fills channel.vcs with the clips of the chosen day, and
 * the horizontal TimelineAdapter shows that same list. Each edit of the URL field extracts a video
 * id and queries the YouTube service; the reply sets flags for rating, service errors, live
 * streams and length, while the date, time and duration pickers move the start and length.
 * updateErrorText combines these flags with an overlap check to enable OK, and OK writes a
 * VideoClip to Firestore. The public channel field must be set before the view is created.
 */
package com.torratec.utv.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.torratec.utv.R;
import com.torratec.utv.YouTubeApi;
import com.torratec.utv.data.AppUtils;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.model.Channel;
import com.torratec.utv.model.VideoClip;
import com.torratec.utv.model.YoutubeResponse;
import com.torratec.utv.timeline.TimelineAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Period;

public class EditChannelDialog extends DialogFragment {
    private LinearLayoutManager layoutManager;
    private TimelineAdapter timelineAdapter;
    private View progressView;
    private Button okButton;
    private EditText urlInput;
    private TextView errorView;
    private ImageView thumbnailView;
    private ListenerRegistration vcsListener;

    private RecyclerView timelineView;
    private TextView dateView;
    /**
     * selectedMonth holds 1 to 12, as Joda expects; the date picker's 0-based month is shifted on
     * arrival.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private TextView timeView;
    public Channel channel;
    /**
     * Start of the new clip in epoch milliseconds; until something moves it, this is the moment
     * the fragment was built.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Each of these flags is set by one check and read only by updateErrorText, which disables OK
     * if any is true.
     */
    private boolean hasTimeConflict = false;
    private boolean noUrlEntered = true;
    private boolean contentRatingBlocked = false;
    private boolean serviceError = false;
    private boolean durationTooLong = false;
    /**
     * -1 means no length is known yet: no video looked up, a live stream without a picked length,
     * or a reset after upload.
     */
    private long durationMillis = -1;
    private TextView durationView;
    /**
     * First item of the latest YouTube reply; null until a lookup returns a video, which keeps OK
     * disabled.
     */
    private YoutubeResponse.Video videoItem;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.edit_channel_dialog_fragment, viewGroup, false);

        // With no channel there is nothing to query, so the dialog dismisses itself and returns
        // the bare layout.
        if (channel == null) {
            //no channel is set, dismiss
            dismissAllowingStateLoss();
            return v;
        }
        // A fresh list that the listener fills from scratch; the adapter built below holds this
        // same list, so later code mutates it instead of reassigning.
        channel.vcs = new ArrayList<>();
        progressView = v.findViewById(R.id.prg);
        errorView = v.findViewById(R.id.tv_error);
        dateView = v.findViewById(R.id.tv_pick_date);
        timeView = v.findViewById(R.id.tv_pick_time);
        durationView = v.findViewById(R.id.et_pick_duration);
        thumbnailView = v.findViewById(R.id.iv_yt);
        timelineView = v.findViewById(R.id.rv_timeline);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        timelineView.setLayoutManager(layoutManager);
        timelineAdapter = new TimelineAdapter(channel.id, channel.vcs, this, true);
        timelineView.setAdapter(timelineAdapter);
        final TextView channelNameTV = v.findViewById(R.id.tv_channel_name);
        channelNameTV.setText(channel.name);

        // The default date is today, read from Joda so the month is already 1-based.
        selectedYear = DateTime.now().getYear();
        selectedMonth = DateTime.now().getMonthOfYear();
        selectedDay = DateTime.now().getDayOfMonth();
        updateDateText();

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker always opens on today's date, not on the date chosen before.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                Log.i(com.facebook.login.j.a.l, "onDateSet: " + year + monthOfYear + dayOfMonth);
                                selectedYear = year;
                                // The picker reports months from 0 like Calendar, so month index 2
                                // is stored as 3.
                                selectedMonth = monthOfYear + 1;
                                selectedDay = dayOfMonth;
                                // Only the date part of the current start changes; its hour,
                                // minute and second are carried over to the picked day.
                                DateTime time = new DateTime(startTime);
                                DateTime newTime = new DateTime(selectedYear, selectedMonth, selectedDay, time.getHourOfDay(), time.getMinuteOfHour(), time.getSecondOfMinute());
                                startTime = newTime.getMillis();
                                updateDateText();
                                // The new listener's first snapshot delivers every matching clip
                                // as ADDED, so the previous day's clips are removed first or they
                                // would stay in the list.
                                channel.vcs.clear();
                                timelineAdapter.notifyDataSetChanged();
                                // Passes midnight of the picked day, the anchor of the query
                                // window.
                                loadVideoTimeline(newTime.withTime(0, 0, 0, 0).getMillis());
                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpd.show(getChildFragmentManager(), "Datepickerdialog");
            }
        });
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();

                // Opens two minutes past the current time as a default a little in the future.
                final TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                Log.i(com.facebook.login.j.a.l, "onTimeSet: " + hourOfDay + minute + second);
                                // Combines the picked time with the stored date, seconds included.
                                DateTime newTime = new DateTime(selectedYear, selectedMonth, selectedDay, hourOfDay, minute, second);
                                startTime = newTime.getMillis();
                                timeView.setText(new StringBuilder().append(newTime.toString("HH:mm")));
                                // The start moved, so overlap with existing clips is checked
                                // again.
                                hasTimeConflict = hasVideoConflict();
                                updateErrorText();
                            }
                        },
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE) + 2,
                        true
                );
                tpd.show(getChildFragmentManager(), "Timepickerdialog");
            }
        });
        durationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                durationView.setError(null);

                // The picked hours and minutes are read as a length, not a time of day; 1:30 gives
                // 3,600,000 + 1,800,000 = 5,400,000 ms, and seconds are ignored.
                final TimePickerDialog tpd = TimePickerDialog.newInstance(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                Log.i(com.facebook.login.j.a.l, "onTimeSet: " + hourOfDay + minute + second);
                                // newTime is only used to format the HH:mm label.
                                DateTime newTime = new DateTime(selectedYear, selectedMonth, selectedDay, hourOfDay, minute, second);
                                durationMillis = (hourOfDay * (60 * 60 * 1000)) + (minute * 60 * 1000);
                                durationView.setText(new StringBuilder().append(newTime.toString("HH:mm")));
                                hasTimeConflict = hasVideoConflict();
                                updateErrorText();
                            }
                        },
                        0,
                        0,
                        true
                );
                // Caps the picker at 12:00, the same length limit the video lookup applies.
                tpd.setMaxTime(12, 0, 0);
                tpd.show(getChildFragmentManager(), "TimepickerEnddialog");
            }
        });
        okButton = v.findViewById(R.id.btn_ok);
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(com.facebook.login.j.a.l, "btnok onClick: " + okButton.isEnabled());
                // Parses the ISO 8601 length from the lookup, e.g. PT4M13S gives 253,000 ms; OK is
                // enabled only while videoItem is set, so the lookup has run. A zero length marks
                // a live stream.
                long duration = Period.parse(videoItem.contentDetails.duration).toStandardDuration().getMillis();
                if (duration == 0) {
                    if (durationMillis > 0) {
                        //is a live stream, duration is set by the user
                        duration = durationMillis;
                    } else {
                        //is a live stream, but the user has not set the duration yet
                        durationView.setError(getString(R.string.no_duration));
                        durationView.requestFocus();
                        return;
                    }
                }
                // The clip name stays empty when the reply has no snippet.
                String name = "";

                if (videoItem.snippet != null) {
                    name = videoItem.snippet.title;
                }

                // The video id is read again from the field's current text rather than kept from
                // the lookup.
                final VideoClip clip = new VideoClip(AppUtils.extractVideoId(urlInput.getText().toString()),
                        DatabaseRefs.currentUser().getDisplayName(), name, DatabaseRefs.facebookPictureUrl(), startTime,
                        duration);
                // Disabling and hiding OK while the write is pending stops a second tap from
                // adding the same clip twice.
                okButton.setEnabled(false);
                okButton.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                // Firestore assigns the document id; the snapshot listener then receives the new
                // clip as ADDED and the timeline shows it.
                DatabaseRefs.vcsRef(channel.id).add(clip).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                    @Override
                    public void onComplete(Task<DocumentReference> task) {
                        // This callback runs after an asynchronous write, when views or the
                        // activity may no longer be usable, so any exception is caught and logged.
                        try {
                            progressView.setVisibility(View.GONE);
                            if (task.isSuccessful()) {
                                Toast.makeText(getActivity(), R.string.upload_success, Toast.LENGTH_LONG).show();
                                // Clearing the text fires the watcher, and onUrlChanged marks the
                                // field empty and sets an address error, which the next line
                                // clears.
                                urlInput.setText("");
                                urlInput.setError(null);
                                durationView.setText("");
                                durationView.setError(null);
                                durationView.setVisibility(View.GONE);
                                durationMillis = -1;
                                thumbnailView.setImageDrawable(null);
                                okButton.setVisibility(View.VISIBLE);
                                okButton.setEnabled(false);
                            } else {
                                Toast.makeText(getActivity(), R.string.upload_err, Toast.LENGTH_LONG).show();
                                Crashlytics.logException(task.getException());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                });
                // Cleared as soon as the write starts, so the next opening of the dialog does not
                // prefill this URL.
                YouTubeApi.cachedKey = null;
            }
        });
        urlInput = v.findViewById(R.id.et_add_vc);
        // Every change passes through onUrlChanged, including the programmatic setText calls for
        // the cached key, the reset after upload and the clipboard.
        urlInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                String text = s.toString();
                onUrlChanged(text);
            }
        });

        // A cached key prefills the field, which through the watcher starts a lookup at once.
        if (YouTubeApi.cachedKey != null) {
            urlInput.setText(YouTubeApi.cachedKey);
        }
        // First load uses midnight of today.
        loadVideoTimeline(new DateTime().withTime(0, 0, 0, 0).getMillis());
        return v;
    }

    /**
     * Shows day/month/year without padding, so day 7 of month 3 reads 7/3/ followed by the year.
     */
    private void updateDateText() {
        dateView.setText(
                selectedDay + "/" + selectedMonth + "/" + selectedYear
        );
    }

    /**
     * Removing the old registration first ensures only one query feeds channel.vcs at a time.
     */
    private void loadVideoTimeline(final long time) {
        if (vcsListener != null) {
            vcsListener.remove();
        }
        // The window runs from noon of the day before to midnight at the end of the day, so clips
        // that started the evening before can be found.
        vcsListener = DatabaseRefs.vcsRef(channel.id)
                .whereGreaterThan("timeToShow", time - 12 * 60 * 60 * 1000)
                .whereLessThan("timeToShow", time + 24 * 60 * 60 * 1000)
                .orderBy("timeToShow")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    // Per listener, so every reload for a new day sets the default start once.
                    boolean firstLoad = true;

                    @Override
                    public void onEvent(QuerySnapshot snapshots, FirebaseFirestoreException error) {
                        if (error != null) {
                            // On an error the snapshot cannot be read, so the event is dropped and
                            // the list stays as it was.
                            Log.w(com.facebook.login.j.a.l, "populateVCS Listen failed.", error);
                            return;
                        }
                        // The first snapshot lists every matching document as ADDED; later ones
                        // carry only the differences. MODIFIED changes are not handled.
                        for (DocumentChange change : snapshots.getDocumentChanges()) {
                            switch (change.getType()) {
                                case ADDED: {
                                    VideoClip clip = change.getDocument().toObject(VideoClip.class);
                                    // A clip from the evening before is kept only if it ends at or
                                    // after midnight of the chosen day.
                                    if (clip.endTime >= time) {
                                        clip.fbKey = change.getDocument().getId();
                                        channel.vcs.add(clip);
                                    }
                                    break;
                                }
                                // Linear search by document id; a removed document that was
                                // filtered out above is not found, index stays -1 and nothing is
                                // removed.
                                case REMOVED:
                                    int index = -1;
                                    for (int i = 0; i < channel.vcs.size(); i++) {
                                        VideoClip oldVC = channel.vcs.get(i);
                                        if (oldVC.fbKey.equals(change.getDocument().getId())) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (index != -1) {
                                        channel.vcs.remove(index);
                                    }
                                    break;
                            }
                        }
                        timelineAdapter.notifyDataSetChanged();
                        // Scrolls toward the end of the list, where the latest clips are.
                        timelineView.scrollToPosition(channel.vcs.size());

                        // On the first snapshot only, the default start is set 100 ms after the
                        // latest end time, as a tap on a timeline clip does, so a new clip follows
                        // the last one. With no clips, maxTime stays 0 and the start the dialog
                        // holds is kept: now, or the picked day.
                        if (firstLoad) {
                            firstLoad = false;
                            long maxTime = 0;
                            for (VideoClip vc : channel.vcs) {
                                if (vc.endTime > maxTime) maxTime = vc.endTime;
                            }
                            setStartTime(maxTime > 0 ? maxTime + 100 : startTime);
                        }
                    }
                });
    }

    private void fetchVideoDetails(String id) {
        // Clearing noUrlEntered lets error messages show again. The other flags reset so that only
        // this video's checks apply, and OK stays off until this lookup gives a video.
        noUrlEntered = false;
        videoItem = null;
        contentRatingBlocked = false;
        serviceError = false;
        durationTooLong = false;
        durationMillis = -1;
        thumbnailView.setImageDrawable(null);
        durationView.setVisibility(View.GONE);
        String key = "YOUR_YOUTUBE_API_KEY";
        // Retrofit runs the request in the background and calls back on the main thread, where the
        // views below can be touched.
        YouTubeApi.getYouTubeService().getVideos(id, key).enqueue(new retrofit2.Callback<YoutubeResponse>() {
            @Override
            public void onResponse(retrofit2.Call<YoutubeResponse> call, retrofit2.Response<YoutubeResponse> response) {
                progressView.setVisibility(View.GONE);
                // A null body comes with a failed HTTP status; the error body is read only for the
                // log.
                if (response.body() == null) {
                    try {
                        Toast.makeText(getActivity(), R.string.conn_err, Toast.LENGTH_LONG).show();
                        Log.e(com.facebook.login.j.a.l, "onResponse: error body" + response.errorBody().string());
                        serviceError = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    YoutubeResponse responseBody = response.body();
                    // An empty item list means the service knows no video with this id.
                    if (responseBody.items == null || responseBody.items.size() <= 0) {
                        //no video found for this id
                        serviceError = true;
                    } else {
                        videoItem = responseBody.items.get(0);
                        // Any non-empty ytRating blocks the video, whatever its value.
                        if (videoItem.contentDetails != null && videoItem.contentDetails.contentRating != null && !TextUtils.isEmpty(videoItem.contentDetails.contentRating.ytRating)) {
                            //the video has some kind of content rating, can't be shown
                            contentRatingBlocked = true;
                        } else if (videoItem.contentDetails != null) {
                            //video passes the check
                            if (videoItem.snippet != null) {
                                Glide.with(EditChannelDialog.this).load(videoItem.snippet.getThumbnailUrl())
                                        .transform(new CenterCrop(), new RoundedCorners(15))
                                        .into(thumbnailView);
                            }
                            // An ISO 8601 period converted to milliseconds, e.g. PT1H2M3S gives
                            // 3,723,000.
                            Period p = Period.parse(videoItem.contentDetails.duration);
                            Duration d = p.toStandardDuration();
                            long millis = d.getMillis();
                            // 12 hours is 43,200,000 ms; a video exactly that long already counts
                            // as too long.
                            if (millis == 0) {
                                //is a live stream, let the user choose the duration.
                                durationView.setVisibility(View.VISIBLE);
                            } else if (millis >= 12 * 60 * 60 * 1000) {
                                //the video is too long
                                durationTooLong = true;
                            } else {
                                // Storing the length lets the overlap check cover the whole clip
                                // and not just its start.
                                durationMillis = millis;
                                //ready to upload
                            }
                        }
                    }
                }
                // The new duration may reach a clip that the start alone did not.
                hasTimeConflict = hasVideoConflict();
                updateErrorText();
            }

            @Override
            public void onFailure(retrofit2.Call<YoutubeResponse> call, Throwable t) {
                // Only hides progress and shows a toast; videoItem stays null from the reset
                // above.
                progressView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.valid_err, Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Two intervals are compared, and touching counts as overlap: with a clip from 10:00 to 10:05,
     * a start of 10:05 already conflicts, which is why the default start sits 100 ms after the
     * latest end. While durationMillis is -1, endTime falls 1 ms before the start and only the
     * first test can match.
     */
    private boolean hasVideoConflict() {
        long endTime = this.startTime + durationMillis;
        for (VideoClip clip : channel.vcs) {
            if (clip.timeToShow <= this.startTime && clip.endTime >= this.startTime)
                //the new clip's start time is during an existing clip
                return true;
            // Example: a new start of 9:58 with 3 minutes ends at 10:01; a clip from 10:00 to
            // 10:05 starts inside that span and ends after it, so the second test matches.
            if ((clip.timeToShow >= this.startTime && clip.endTime <= endTime) ||
                    (clip.timeToShow >= this.startTime && clip.timeToShow <= endTime && clip.endTime >= endTime))
                //an existing clip starts during the new clip
                return true;
        }
        return false;
    }

    /**
     * A time of 0 means now; any other time is raised to at least now, then rounded up to the next
     * whole minute, so 10:04:20.5 becomes 10:05:00 while 10:05:00 stays.
     */
    private void updateStartTime(long time) {
        long startTime = time == 0 ? System.currentTimeMillis() : Math.max(time, System.currentTimeMillis());
        this.startTime = new DateTime(startTime).minuteOfHour().roundCeilingCopy().getMillis();
        String timeText = new DateTime(this.startTime).toString("HH:mm");
        timeView.setText(timeText);
    }

    /**
     * Public entry that moves the start and refreshes the overlap flag and the OK state in one
     * step.
     */
    public void setStartTime(long time) {
        updateStartTime(time);
        hasTimeConflict = hasVideoConflict();
        updateErrorText();
    }

    /**
     * Runs on every edit, so each change that yields an id starts a new lookup.
     */
    private void onUrlChanged(String text) {
        urlInput.setError(null);
        String videoId = AppUtils.extractVideoId(text);
        if (!TextUtils.isEmpty(videoId)) {
            progressView.setVisibility(View.VISIBLE);
            fetchVideoDetails(videoId);
        } else {
            // Text without an id marks the field empty, which disables OK and keeps the shared
            // error text blank while the field shows its own error.
            progressView.setVisibility(View.GONE);
            urlInput.setError(getString(R.string.address));
            urlInput.requestFocus();
            noUrlEntered = true;
            updateErrorText();
        }
    }

    void updateErrorText() {
        // Any one flag, or no looked-up video, disables OK.
        boolean block = noUrlEntered || serviceError || contentRatingBlocked || hasTimeConflict || durationTooLong || videoItem == null;
        okButton.setEnabled(!block);
        // Messages follow a fixed priority: rating, service error, conflict, then length; when
        // only a missing video blocks, no branch matches and the earlier text stays.
        if (block && !noUrlEntered) {
            if (contentRatingBlocked) {
                errorView.setText(R.string.content_rating);
            } else if (serviceError) {
                errorView.setText(R.string.yt_service_error);
            } else if (hasTimeConflict) {
                errorView.setText(R.string.time_conflict);
            } else if (durationTooLong) {
                errorView.setText(R.string.duration_too_long);
            }
        } else {
            errorView.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (vcsListener != null) {
            vcsListener.remove();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Set here because the window exists only once super.onStart has run; the layout
                // alone would not make the dialog fill the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // Prefills from the clipboard only when no cached key was used; this runs on every start,
        // so returning to the dialog reads the clipboard again.
        if (YouTubeApi.cachedKey == null) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0 && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
                Log.d(com.facebook.login.j.a.l, "clipboard: " + clipboardManager.getPrimaryClip().getItemAt(0).getText());
                String text = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                // Only a valid URL is copied in, and the watcher then starts the lookup.
                if (AppUtils.isValidUrl(text)) {
                    urlInput.setText(text);
                }
            }
        }
    }
}
