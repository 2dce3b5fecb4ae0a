/*
 * A full-screen dialog that shows one channel's logo, name, description and average rating, a
 * horizontal timeline of its clips for a chosen day, and five stars for this device's rating.
 * onCreateView fills the views and starts a Firestore snapshot listener on the clips collection,
 * which writes into channel.vcs, the same list the TimelineAdapter shows; picking a date clears
 * that list and restarts the listener. onStart reads this device's earlier rating into userRating
 * and only then wires the stars. onDestroy, if a star was chosen, runs a transaction that updates
 * the channel's average and stores the device's rating. The channel field must be set before the
 * dialog is shown.
 */
package com.torratec.utv.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;
import com.torratec.utv.R;
import com.torratec.utv.YouTubeApi;
import com.torratec.utv.data.AppUtils;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.model.Channel;
import com.torratec.utv.model.VideoClip;
import com.torratec.utv.timeline.TimelineAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class ChannelDescFragment extends DialogFragment {

  /**
   * The rating this device saved earlier, or 0 if none, loaded in onStart; it stays -1 until that
   * read succeeds. The transaction in onDestroy uses it to tell a new rater from one changing
   * their rating.
   */
  private double userRating = -1;
  /**
   * Must be assigned before the view is created; onCreateView dismisses the dialog when it is null
   * and replaces its vcs with a fresh list.
   */
  public Channel channel;
  private ImageView logoView, star1, star2, star3, star4, star5;
  private TextView descView, pickDateView, avgRatingView;
  private TimelineAdapter timelineAdapter;
  /**
   * pickMonth is 1-based (January is 1), as Joda's DateTime and the date label expect.
   */
  private int pickYear, pickMonth, pickDay;
  /**
   * -1 means no star was picked; onDestroy submits only values of 0 or more.
   */
  double selectedRating = -1;
  /**
   * The one active clips listener; loadTimeline replaces it and onDestroyView removes it.
   */
  private ListenerRegistration vcsListener;

  /**
   * Called only once the earlier rating is known; first paints that saved rating, then makes each
   * star set selectedRating to its own value from 1 to 5.
   */
  private void setupStarListeners() {
    updateStars(userRating, false);
    // Touch handlers return false, so the event still reaches the click handlers below. They run
    // for each touch event, so only the click shows the feedback toast.
    star1.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        selectedRating = 1;
        updateStars(selectedRating, false);
        return false;
      }
    });
    star2.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        selectedRating = 2;
        updateStars(selectedRating, false);
        return false;
      }
    });
    star3.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        selectedRating = 3;
        updateStars(selectedRating, false);
        return false;
      }
    });
    star4.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        selectedRating = 4;
        updateStars(selectedRating, false);
        return false;
      }
    });
    star5.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        selectedRating = 5;
        updateStars(selectedRating, false);
        return false;
      }
    });

    //Click
    star1.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedRating = 1;
        updateStars(selectedRating, true);
      }
    });
    star2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedRating = 2;
        updateStars(selectedRating, true);
      }
    });
    star3.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedRating = 3;
        updateStars(selectedRating, true);
      }
    });
    star4.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedRating = 4;
        updateStars(selectedRating, true);
      }
    });
    star5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectedRating = 5;
        updateStars(selectedRating, true);
      }
    });
  }

  /**
   * Shows the picked date as day/month/year with no zero padding, after the date_semi label.
   */
  private void updateDateText() {
    pickDateView.setText(getString(R.string.date_semi) + pickDay + "/" + pickMonth + "/" + pickYear);
  }

  /**
   * The rating is cast to int, so 3.7 paints three gold stars; 0 and -1 match no case and leave
   * the star images as they were.
   */
  private void updateStars(final double rating, boolean showFeedback) {
    switch ((int) rating) {
      case 1:
        star1.setImageResource(R.drawable.ic_star__gold24dp);
        star2.setImageResource(R.drawable.ic_star_24dp);
        star3.setImageResource(R.drawable.ic_star_24dp);
        star4.setImageResource(R.drawable.ic_star_24dp);
        star5.setImageResource(R.drawable.ic_star_24dp);
        break;
      case 2:
        star1.setImageResource(R.drawable.ic_star__gold24dp);
        star2.setImageResource(R.drawable.ic_star__gold24dp);
        star3.setImageResource(R.drawable.ic_star_24dp);
        star4.setImageResource(R.drawable.ic_star_24dp);
        star5.setImageResource(R.drawable.ic_star_24dp);
        break;
      case 3:
        star1.setImageResource(R.drawable.ic_star__gold24dp);
        star2.setImageResource(R.drawable.ic_star__gold24dp);
        star3.setImageResource(R.drawable.ic_star__gold24dp);
        star4.setImageResource(R.drawable.ic_star_24dp);
        star5.setImageResource(R.drawable.ic_star_24dp);
        break;
      case 4:
        star1.setImageResource(R.drawable.ic_star__gold24dp);
        star2.setImageResource(R.drawable.ic_star__gold24dp);
        star3.setImageResource(R.drawable.ic_star__gold24dp);
        star4.setImageResource(R.drawable.ic_star__gold24dp);
        star5.setImageResource(R.drawable.ic_star_24dp);
        break;
      case 5:
        star1.setImageResource(R.drawable.ic_star__gold24dp);
        star2.setImageResource(R.drawable.ic_star__gold24dp);
        star3.setImageResource(R.drawable.ic_star__gold24dp);
        star4.setImageResource(R.drawable.ic_star__gold24dp);
        star5.setImageResource(R.drawable.ic_star__gold24dp);
        break;
    }

    // Only a click passes true here, so the toast shows once per tap.
    if (showFeedback)
      Toast.makeText(getActivity(), R.string.feedback, Toast.LENGTH_SHORT).show();
  }

  // Listens to the clips shown from 12 hours before to 24 hours after the given time.
  private void loadTimeline(final long startTime) {
    // Removing the old registration first keeps events from a previously picked day out of
    // channel.vcs.
    if (vcsListener != null) {
      vcsListener.remove();
    }
    // Both bounds are exclusive: with startTime at local midnight, the window runs from noon the
    // day before up to midnight at the end of the picked day.
    vcsListener =
        DatabaseRefs.vcsRef(channel.id).whereGreaterThan("timeToShow", startTime - TimeUnit.HOURS.toMillis(12)).whereLessThan("timeToShow",
            TimeUnit.HOURS.toMillis(24) + startTime)
            .orderBy("timeToShow")
            .addSnapshotListener(new EventListener<QuerySnapshot>() {
              @Override
              public void onEvent(
                  QuerySnapshot value,
                  FirebaseFirestoreException e) {
                // On a listen error the list keeps whatever it already held and the adapter is not
                // refreshed.
                if (e != null) {
                  Log.w(com.facebook.login.j.a.l, "populateVCS Listen failed.", e);
                  return;
                }

                // The first snapshot delivers every matching document as ADDED; MODIFIED changes
                // are not handled, so an edited clip keeps the values it was added with.
                for (DocumentChange dc : value.getDocumentChanges()) {
                  switch (dc.getType()) {
                    case ADDED:
                      VideoClip addedVc = dc.getDocument().toObject(VideoClip.class);
                      // Clips that ended before startTime are skipped, so a clip from the day
                      // before stays only if it runs past midnight into the picked day.
                      if (addedVc.endTime >= startTime) {
                        // The document id is kept as fbKey so a later REMOVED event, or a delete
                        // from the adapter, can find this clip.
                        addedVc.fbKey =
                            dc.getDocument().getId();
                        channel.vcs.add(addedVc);
                      }
                      break;
                    case REMOVED:
                      // Linear search by fbKey; it stays -1 for a document that was skipped when
                      // added, and then nothing is removed.
                      int itemToRemove = -1;
                      for (int i = 0; i < channel.vcs.size(); i++) {
                        if (channel.vcs.get(i).fbKey.equals(dc.getDocument().getId())) {
                          itemToRemove = i;
                          break;
                        }
                      }
                      if (itemToRemove != -1) {
                        channel.vcs.remove(itemToRemove);
                      }
                      break;
                  }
                }

                // Redraws the whole list once per snapshot rather than per change.
                timelineAdapter.notifyDataSetChanged();
                long currentlyEndsAt = 0;
                for (VideoClip vc : channel.vcs) {
                  if (vc.endTime > currentlyEndsAt) {
                    currentlyEndsAt = vc.endTime;
                  }
                }
              }
            });
  }

  /**
   * Binds the views; with a channel set it shows the channel's data and starts the timeline for
   * today, and with none it dismisses the dialog but still returns the inflated view.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.channel_desc_dialog_fragment, container, false);

    logoView = v.findViewById(R.id.iv_ch);
    descView = v.findViewById(R.id.tv_ch_desc);
    star1 = v.findViewById(R.id.iv_star1);
    star2 = v.findViewById(R.id.iv_star2);
    star3 = v.findViewById(R.id.iv_star3);
    star4 = v.findViewById(R.id.iv_star4);
    star5 = v.findViewById(R.id.iv_star5);
    pickDateView = v.findViewById(R.id.tv_pick_date);
    avgRatingView = v.findViewById(R.id.tv_avg_rating);

    if (channel == null) {
      dismissAllowingStateLoss();
    } else {
      // A fresh list shared with the adapter below: the listener adds to it and the adapter reads
      // it, so later code clears it rather than assigning a new list.
      channel.vcs = new ArrayList<>();

      // Shows the stored average with at most one decimal.
      avgRatingView.setText(YouTubeApi.createRatingFormat().format(channel.avgRating));
      descView.setText(channel.desc);
      // Without a logo URL the image view keeps whatever the layout gives it.
      if (!TextUtils.isEmpty(channel.logo)) {
        Glide.with(this).load(channel.logo).into(logoView);
      }

      final RecyclerView timelineList = v.findViewById(R.id.rv_timeline);
      LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
      lm.setSmoothScrollbarEnabled(true);

      timelineList.setLayoutManager(lm);
      // The channel id is the collection the adapter would delete from; false turns long-press
      // deletion off in this dialog.
      timelineAdapter = new TimelineAdapter(channel.id, channel.vcs, this, false);
      timelineList.setAdapter(timelineAdapter);

      ((TextView) v.findViewById(R.id.tv_channel_name)).setText(channel.name);

      // The timeline starts on today's date in the device's time zone.
      pickYear = DateTime.now().getYear();
      pickMonth = DateTime.now().getMonthOfYear();
      pickDay = DateTime.now().getDayOfMonth();
      updateDateText();

      pickDateView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Calendar months are 0-based, matching what the picker takes; the picker always opens
          // on today, not on the last picked date.
          final Calendar calendar = Calendar.getInstance();
          DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
              new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(
                    DatePickerDialog view,
                    int year,
                    int monthOfYear,
                    int dayOfMonth) {
                  Log.i(com.facebook.login.j.a.l, "onDateSet: " + year + monthOfYear + dayOfMonth);
                  pickYear = year;
                  // The picker reports months 0-based, so March arrives as 2 and is stored as 3
                  // for Joda and the label.
                  pickMonth = monthOfYear + 1;
                  pickDay = dayOfMonth;
                  // Local midnight of the picked day anchors the query window.
                  final DateTime currentDay =
                      new DateTime(pickYear, pickMonth, pickDay, 0, 0, 0);

                  updateDateText();
                  // Clearing before the new listener starts keeps the old day's clips from mixing
                  // with the new day's; the new listener's first snapshot refills the list.
                  channel.vcs.clear();
                  timelineAdapter.notifyDataSetChanged();
                  loadTimeline(currentDay.getMillis());
                }
              }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
              calendar.get(Calendar.DAY_OF_MONTH));

          datePickerDialog.show(getChildFragmentManager(), "Datepickerdialog");
        }
      });

      // Today's local midnight, the same anchor a date pick would produce for today.
      loadTimeline(new DateTime().withTime(0, 0, 0, 0).getMillis());
    }

    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the listener with the view, so snapshots no longer reach an adapter whose view is
    // gone.
    if (vcsListener != null){
      vcsListener.remove();
    }
  }

  // Stores the selected rating and updates the channel's average in one transaction.
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stays -1 unless a star was touched or clicked, and the stars are wired only after userRating
    // is loaded, so userRating is 0 or more whenever this runs. The document id is the device's
    // Android id, giving one rating document per device.
    if (selectedRating >= 0) {
      final DocumentReference ratingRef =
          DatabaseRefs.ratingsRef(channel.id).document(
              AppUtils.androidId(getActivity()));

      DatabaseRefs.firestore().runTransaction(new Transaction.Function<Double>() {
        @Override
        public Double apply(Transaction transaction)
            throws FirebaseFirestoreException {
          // Firestore reruns this function if the channel document changes before commit, so the
          // average is computed from the latest count and total.
          final DocumentSnapshot chdoc =
              transaction.get(DatabaseRefs.channelRef(channel.id));
          final Channel ch = chdoc.toObject(Channel.class);
          double newRating;
          // 0 means a first rating: an average of 4.0 from 3 raters plus a 5 gives (12 + 5) / 4 =
          // 4.25 with 4 raters. Otherwise the old rating is swapped out: 4.0 from 3 raters, with 2
          // changed to 5, gives (12 - 2 + 5) / 3 = 5.0.
          if (userRating == 0) {
            int newNumofRaters = ch.numOfRaters + 1;
            newRating = (ch.avgRating * ch.numOfRaters + selectedRating) / newNumofRaters;
            ch.numOfRaters = newNumofRaters;
          } else {
            newRating = (ch.avgRating * ch.numOfRaters - userRating + selectedRating) / ch.numOfRaters;
          }

          ch.avgRating = newRating;
          // Set without merge replaces the channel document with the fields of the Channel object
          // read above.
          transaction.set(DatabaseRefs.channelRef(channel.id), ch);

          final Map<String, Object> newRateData = new HashMap<>();
          newRateData.put("rating", selectedRating);
          // Merge keeps any other fields already in this device's rating document.
          transaction.set(ratingRef, newRateData, SetOptions.merge());

          return newRating;
        }
      }).addOnCompleteListener(new OnCompleteListener<Double>() {
        @Override
        public void onComplete(Task<Double> task) {
          // On success the local channel takes the committed average; on failure the stored values
          // stay unchanged and the error is logged and reported to Crashlytics.
          if (task.isSuccessful()) {
            channel.avgRating = task.getResult();
          } else {
            Log.i(com.facebook.login.j.a.l, "rating transaction failed: ", task.getException());
            Crashlytics.logException(task.getException());
          }
        }
      });
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // No title bar, and a touch outside the dialog closes it, which leads on to the rating write
    // in onDestroy.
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
        // Stretches the dialog window to fill the screen both ways.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      }
    }

    // Loads this device's previous rating before enabling the stars.
    DatabaseRefs.ratingsRef(channel.id).document(AppUtils.androidId(getActivity())).get()
        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
          @Override
          public void onComplete(Task<DocumentSnapshot> task) {
            // A missing document counts as never rated (0). After a failed read the earlier
            // rating is unknown, so the stars stay off rather than count this device again.
            if (task.isSuccessful() && task.getResult().exists()) {
              try {
                // A missing or non-numeric field throws on this cast and falls back to 0.
                userRating = ((Number) task.getResult().get("rating")).doubleValue();
              } catch (Exception e) {
                e.printStackTrace();
                userRating = 0;
              }
            } else if (task.isSuccessful()) {
              userRating = 0;
            } else {
              return;
            }

            // Wiring happens only here, so no star can set selectedRating before userRating is
            // known. onStart runs again each time the dialog is shown, and each run sets the
            // listeners afresh.
            setupStarListeners();
          }
        });
  }
}
