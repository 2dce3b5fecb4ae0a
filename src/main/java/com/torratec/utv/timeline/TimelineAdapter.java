/*
 * Binds a list of clips, shared by reference with the owning fragment, to horizontal timeline
 * cards that show the start time, duration, title and a rounded thumbnail. When the owning
 * fragment is an EditChannelDialog, tapping a card moves that dialog's start time to just after
 * the clip ends. When deletion is allowed, a long press asks for confirmation and then deletes the
 * clip's document from the collection keyed by the given id. The adapter only reads the list; a
 * removal appears only once whatever feeds the list drops the clip.
 */
package com.torratec.utv.timeline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torratec.utv.R;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.dialog.EditChannelDialog;
import com.torratec.utv.model.VideoClip;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

  private final DialogFragment fragment;
  private final List<VideoClip> items;
  private final boolean deletable;
  /**
   * Id of the clips collection that deletions go to; ChannelDescFragment passes the channel id
   * here.
   */
  private final String userId;
  private final boolean allowSeek;

  public TimelineAdapter(String uid, List<VideoClip> itesm, DialogFragment f, boolean allowDeletion) {
    this.fragment = f;
    this.items = itesm;
    this.deletable = allowDeletion;
    this.userId = uid;
    // Seeking is decided once from the fragment's type, so each card in one adapter gets the same
    // behaviour.
    allowSeek = f instanceof EditChannelDialog;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(
      final TimelineViewHolder holder,
      final int position) {
    final VideoClip clip = items.get(holder.getAdapterPosition());
    holder.titleText.setText(clip.title);

    // The start time shows in the device's time zone as 24-hour HH:mm. The duration is read as
    // milliseconds from the epoch in UTC, so 5,400,000 ms shows as 1:30:00.
    holder.timeText.setText(new DateTime(clip.timeToShow).toString("HH:mm"));
    holder.durationText.setText(new DateTime(clip.duration, DateTimeZone.UTC).toString("H:mm:ss"));
    if (allowSeek) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((EditChannelDialog) fragment).setStartTime(clip.endTime + 100L);
        }
      });
    }

    Glide.with(fragment)
        .load(clip.getThumb())
        .transform(new CenterCrop(), new RoundedCorners(35))
        .into(holder.thumbImage);

    if (deletable) {
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          new AlertDialog.Builder(fragment.getActivity())
              .setTitle(R.string.delete_vc)
              .setMessage(fragment.getActivity().getString(R.string.del) + clip.title + "?")
              .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // The delete has no completion handler; the card goes away only when the list's
                  // own listener sees the removal.
                  DatabaseRefs.vcsRef(userId).document(clip.fbKey).delete();
                }
              })
              .setNegativeButton(R.string.no, null).show();

          // Returning true consumes the long press, so no click follows it.
          return true;
        }
      });
    }
  }

  @Override
  public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_info_timeline_item, parent,
            false);
    return new TimelineViewHolder(itemView);
  }

  class TimelineViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText, durationText, titleText;
    public ImageView thumbImage;

    public TimelineViewHolder(View itemView) {
      super(itemView);
      timeText = itemView.findViewById(R.id.tv_time);
      durationText = itemView.findViewById(R.id.tv_duration);
      titleText = itemView.findViewById(R.id.tv_title_tl);
      thumbImage = itemView.findViewById(R.id.iv_vc);
    }
  }
}
