/*
 * Keeps a live Firestore query of the signed-in user's undeleted channels in the channels list and
 * shows it through ChannelAdapter, while the header buttons handle help, feedback mail, sign-out
 * and channel creation. loadChannels is the one place that rebuilds the list: it swaps in an empty
 * list, removes any earlier query listener and registers a new one. Calling it again after a
 * create or delete therefore starts the list over instead of patching it. NewChannelDialog gets
 * this dialog as parentDialog and calls loadChannels once a channel is stored. Row taps open
 * EditChannelDialog and long presses run a soft delete.
 */
package com.torratec.utv.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.torratec.utv.ChannelCallback;
import com.torratec.utv.R;
import com.torratec.utv.YouTubeApi;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.model.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the current user's channels, with account buttons and entry points to create, edit and
 * delete channels. host is the activity, which the add button asks for a sign-in.
 */
public class MyChannelsDialog extends DialogFragment {

    RecyclerView channelsList;
    View addButton;
    private ChannelAdapter adapter;
    /**
     * Backing list of ChannelAdapter; null until the first loadChannels call, which getItemCount
     * guards against, and replaced by a new list on every reload.
     */
    private List<Channel> channels;
    /**
     * Set in onCreateView; the add button also casts it to Context for its toast, so the activity
     * has to be a Context that implements ChannelCallback.
     */
    ChannelCallback host;
    /**
     * Registration of the current snapshot listener, kept so a reload or onStop can detach it.
     */
    private ListenerRegistration channelsListener;

    /**
     * The first snapshot of a new query reports every matching document as ADDED, so for example
     * three stored channels arrive as three ADDED changes and refill the empty list.
     */
    public void loadChannels() {
        channels = new ArrayList<>();
        if (channelsListener != null) {
            // The old listener reads the channels field, not a copy, so left in place it would add
            // its documents to the new list as well and duplicate rows.
            channelsListener.remove();
        }
        // Signed out, there are no channels of the user to list; the add button asks to sign in.
        if (DatabaseRefs.currentUser() == null) {
            return;
        }
        // Live query for the current user's channels that are not deleted
        channelsListener = DatabaseRefs.channelsRef()
                .whereEqualTo("deleted", false)
                .whereEqualTo("creatorId", DatabaseRefs.currentUser().getUid())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {
                // On a query error the list is left as it was and the adapter is not notified.
                if (e != null) {
                    Log.w("tvbom", "populateChannels Listen failed.", e);
                    return;
                }

                // Only ADDED changes are applied; MODIFIED and REMOVED changes leave the list as
                // it is, so edits to a listed channel show only after loadChannels runs again.
                for (DocumentChange doc : documentSnapshots.getDocumentChanges()) {
                    switch (doc.getType()) {
                        case ADDED:
                            Channel channel = doc.getDocument().toObject(Channel.class);
                            // toObject fills only the mapped fields; the document id is copied
                            // here because deletion addresses the document through channel.id.
                            channel.id = doc.getDocument().getId();
                            channels.add(channel);
                            break;
                    }
                }
                // One full refresh per snapshot, after all of its changes are applied.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_channels_dialog_fragment, container, false);
        host = (ChannelCallback) getActivity();
        channelsList = view.findViewById(R.id.rv_my_channels);
        addButton = view.findViewById(R.id.btn_add_ch);

        ImageView pictureView = view.findViewById(R.id.iv_user_pic);
        TextView nameView = view.findViewById(R.id.tv_user_name);
        Button faqButton = view.findViewById(R.id.btn_faq);
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FaqDialog goes through the activity's framework fragment manager, not through
                // this fragment's managers.
                new FaqDialog().show(getActivity().getFragmentManager(), null);
            }
        });
        Button contactButton = view.findViewById(R.id.btn_feedback);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // addresses; the subject comes from a string resource.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","contact@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_mail));
                getActivity().startActivity(Intent.createChooser(emailIntent, null));
            }
        });
        Button tosButton = view.findViewById(R.id.btn_tos);
        tosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Button logoutButton = view.findViewById(R.id.btn_disconnect);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of getActivity() is cast to ChannelCallback, so it must implement that
                // interface or logout throws.
                FirebaseAuth.getInstance().signOut();
                ((ChannelCallback) getActivity()).refreshPersonalZone();
                // After sign-out the host refreshes its personal area and this dialog closes,
                // since its list belongs to the user who just left.
                dismiss();
                Toast.makeText(getActivity(), R.string.logged_out, Toast.LENGTH_LONG).show();
            }
        });
        // Picture and name are filled only when signed in; otherwise the views keep their layout
        // defaults.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Glide.with on this fragment ties the image load to the fragment's lifecycle.
            Glide.with(MyChannelsDialog.this).load(DatabaseRefs.facebookPictureUrl()).into(pictureView);
            nameView.setText(DatabaseRefs.currentUser().getDisplayName());
        }

        loadChannels();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        channelsList.setLayoutManager(layoutManager);
        adapter = new ChannelAdapter();
        channelsList.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Signed out, no new-channel form is opened; the host starts its login flow
                // instead.
                if (DatabaseRefs.currentUser() == null) {
                    host.initLogin();
                    Toast.makeText((Context) host, getString(R.string.please_login), Toast.LENGTH_LONG).show();
                } else {
                    NewChannelDialog newDialog = new NewChannelDialog();
                    // parentDialog must be set before showing, because ChannelCreateListener calls
                    // parentDialog.loadChannels() after a save.
                    newDialog.parentDialog = MyChannelsDialog.this;
                    // Shown through the child fragment manager, so the form is a child fragment of
                    // this dialog.
                    newDialog.show(getChildFragmentManager(), null);
                }
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested before any content is set on the dialog, which Android
        // requires; touching outside the dialog cancels it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; the size is set here,
        // once the window exists, to fill the screen both ways.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null)
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the live query when the dialog leaves the screen; a later loadChannels
        // registers a fresh one.
        if (channelsListener != null) {
            channelsListener.remove();
        }
    }

    /**
     * Reads the outer channels field on every call, so a reload that replaces the list shows up at
     * the next notifyDataSetChanged.
     */
    class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

        @Override
        public int getItemCount() {
            return channels == null ? 0 : channels.size();
        }

        @Override
        public void onBindViewHolder(ChannelViewHolder holder, int position) {
            final Channel channel = channels.get(holder.getAdapterPosition());
            holder.nameText.setText(channel.name);
            // Rows are recycled, so both branches set visibility; a rating of 0 or less hides the
            // text, and any positive rating is formatted with YouTubeApi.createRatingFormat().
            if (channel.avgRating > 0) {
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.ratingText.setText(YouTubeApi.createRatingFormat().format(channel.avgRating));
            } else {
                holder.ratingText.setVisibility(View.GONE);
            }
            holder.watchersText.setText(String.valueOf(channel.viewers));
            // The click and long-press listeners capture this row's final channel, so each acts on
            // the channel bound at that moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditChannelDialog cd = new EditChannelDialog();
                    cd.channel = channel;
                    // Shown beside this dialog, not in it, so it stays when a shared link closes this one.
                    cd.show(MyChannelsDialog.this.getActivity().getFragmentManager(), null);
                    // This list is dismissed only while YouTubeApi.cachedKey is non-null;
                    // otherwise it stays open beneath the editor.
                    if (YouTubeApi.cachedKey != null) {
                        MyChannelsDialog.this.dismiss();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Asks for confirmation with the channel's name in the message; No just closes
                    // the prompt.
                    new AlertDialog.Builder(MyChannelsDialog.this.getActivity())
                            .setTitle(R.string.delete_ch)
                            .setMessage(MyChannelsDialog.this.getString(R.string.del_ch) + " " + channel.name + "?")
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // A button-less wait dialog stays up until the Firestore write
                                    // completes.
                                    final AlertDialog progress = new AlertDialog.Builder(MyChannelsDialog.this.getActivity())
                                            .setMessage(R.string.please_wait).show();
                                    // Soft delete: the document is only flagged, then its name is released
                                    Map<String,Object> updates = new HashMap<>();
                                    // The merge write changes only the deleted field; since the
                                    // query filters on deleted == false, the channel drops out of
                                    // later loads while its document remains.
                                    updates.put("deleted", true);
                                    DatabaseRefs.channelRef(channel.id)
                                            .set(updates, SetOptions.merge())
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                // The name entry is removed and the list reloaded
                                                // only when task.isSuccessful() holds, else a failure toasts;
                                                // the wait dialog closes either way.
                                                if (task.isSuccessful()) {
                                                    // Removing the name entry frees the name, so the
                                                    // lookup started by SaveClickListener no longer
                                                    // finds it and a new channel can take it; the reload
                                                    // is needed because the listener ignores the REMOVED
                                                    // change this write causes.
                                                    DatabaseRefs.channelNamesRef().child(DatabaseRefs.key(channel.name)).removeValue();
                                                    loadChannels();
                                                    Toast.makeText(MyChannelsDialog.this.getActivity(), R.string.ch_deleted, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MyChannelsDialog.this.getActivity(), R.string.conn_err, Toast.LENGTH_SHORT).show();
                                                }
                                                progress.dismiss();
                                            }
                                        });
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the editor.
                    return true;
                }
            });
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.my_channel_row, parent, false);
            return new ChannelViewHolder(view);
        }

        class ChannelViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText, watchersText, ratingText;

            public ChannelViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_name);
                watchersText = itemView.findViewById(R.id.tv_ch_watch);
                ratingText = itemView.findViewById(R.id.tv_ch_rating);
            }
        }
    }
}
