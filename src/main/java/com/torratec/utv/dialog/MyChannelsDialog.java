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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.f0;
import com.google.firebase.firestore.h0;
import com.google.firebase.firestore.k;
import com.google.firebase.firestore.r;
import com.google.firebase.firestore.x;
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
public class MyChannelsDialog extends androidx.fragment.app.b {

    RecyclerView channelsList;
    View addButton;
    private ChannelAdapter adapter;
    private List<Channel> channels;
    ChannelCallback host;
    private x channelsListener;

    /**
     * Starts a fresh list and a new listener. Calling this again is how the screen rebuilds after
     * a create or delete, because the callback below only appends added documents. The callback
     * writes into whatever list the field holds when it fires.
     */
    public void loadChannels() {
        channels = new ArrayList<>();
        if (channelsListener != null) {
            channelsListener.remove();
        }
        // Signed out, there are no channels of the user to list; the add button asks to sign in.
        if (DatabaseRefs.currentUser() == null) {
            return;
        }
        // Live query for the current user's channels that are not deleted
        channelsListener = DatabaseRefs.channelsRef()
                .a("deleted", false)
                .a("creatorId", DatabaseRefs.currentUser().z())
                .a(new k<f0>() {
            @Override
            public void a(@Nullable f0 documentSnapshots, @Nullable r e) {
                // On a listen error nothing is changed and the rows already shown stay.
                if (e != null) {
                    Log.w("tvbom", "populateChannels Listen failed.", e);
                    return;
                }

                // Only ADDED changes are handled; modified or removed documents leave the list as
                // it is.
                for (com.google.firebase.firestore.d_2 doc : documentSnapshots.f()) {
                    switch (doc.b()) {
                        case ADDED:
                            Channel channel = doc.a().a(Channel.class);
                            // The document id is copied onto the model so a later delete can
                            // address the document.
                            channel.id = doc.a().b();
                            channels.add(channel);
                            break;
                    }
                }
                adapter.d();
            }
        });
    }

    @Nullable
    @Override
    public View a(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_channels_dialog_fragment, container, false);
        host = (ChannelCallback) x();
        channelsList = view.findViewById(R.id.rv_my_channels);
        addButton = view.findViewById(R.id.btn_add_ch);

        ImageView pictureView = view.findViewById(R.id.iv_user_pic);
        TextView nameView = view.findViewById(R.id.tv_user_name);
        Button faqButton = view.findViewById(R.id.btn_faq);
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FaqDialog().show(x().getFragmentManager(), null);
            }
        });
        Button contactButton = view.findViewById(R.id.btn_feedback);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","contact@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, d(R.string.feedback_mail));
                x().startActivity(Intent.createChooser(emailIntent, null));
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
                // The result of x() is cast to ChannelCallback, so it must implement that
                // interface or logout throws.
                FirebaseAuth.getInstance().c();
                ((ChannelCallback) x()).onRetry();
                G0();
                Toast.makeText(x(), R.string.logged_out, Toast.LENGTH_LONG).show();
            }
        });
        // Picture and name are filled only when this check passes; otherwise the views keep their
        // layout defaults.
        if (FirebaseAuth.getInstance().a() != null) {
            d.a.a.c_2.a(MyChannelsDialog.this).a(DatabaseRefs.facebookPictureUrl()).a(pictureView);
            nameView.setText(DatabaseRefs.currentUser().B());
        }

        loadChannels();

        LinearLayoutManager layoutManager = new LinearLayoutManager(x(), LinearLayoutManager.VERTICAL, false);
        channelsList.setLayoutManager(layoutManager);
        adapter = new ChannelAdapter();
        channelsList.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // host is used both as a ChannelCallback and as a Context, so the object assigned
                // to it must be both.
                if (DatabaseRefs.currentUser() == null) {
                    host.onDismiss();
                    Toast.makeText((Context) host, d(R.string.please_login), Toast.LENGTH_LONG).show();
                } else {
                    NewChannelDialog newDialog = new NewChannelDialog();
                    // Lets the create flow reload this list once the new channel is written.
                    newDialog.parentDialog = MyChannelsDialog.this;
                    newDialog.a(J(), null);
                }
            }
        });

        return view;
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        Dialog dialog = super.n(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void o0() {
        super.o0();
        Dialog dialog = I0();
        // The dialog or its window can be null here; sizing is skipped then and the default size
        // stays.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null)
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void q0() {
        super.q0();
        // Null when loadChannels never ran.
        if (channelsListener != null) {
            channelsListener.remove();
        }
    }

    class ChannelAdapter extends RecyclerView.g_2<ChannelAdapter.ChannelViewHolder> {

        @Override
        public int a() {
            // channels stays null until loadChannels first runs; report no rows until then.
            return channels == null ? 0 : channels.size();
        }

        @Override
        public void b(ChannelViewHolder holder, int position) {
            final Channel channel = channels.get(holder.f());
            holder.nameText.setText(channel.name);
            // A rating of zero or less hides the label with GONE, so the row keeps no space for
            // it.
            if (channel.avgRating > 0) {
                holder.ratingText.setVisibility(View.VISIBLE);
                holder.ratingText.setText(YouTubeApi.createRatingFormat().format(channel.avgRating));
            } else {
                holder.ratingText.setVisibility(View.GONE);
            }
            holder.watchersText.setText(String.valueOf(channel.viewers));
            holder.a.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditChannelDialog cd = new EditChannelDialog();
                    cd.channel = channel;
                    // Shown beside this dialog, not in it, so it stays when a shared link closes this one.
                    cd.a(MyChannelsDialog.this.x().getFragmentManager(), null);
                    if (YouTubeApi.cachedKey != null) {
                        MyChannelsDialog.this.G0();
                    }
                }
            });
            // Returning true consumes the long press, so the click listener above does not also
            // open the edit dialog.
            holder.a.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    new AlertDialog.Builder(MyChannelsDialog.this.x())
                            .setTitle(R.string.delete_ch)
                            .setMessage(MyChannelsDialog.this.d(R.string.del_ch) + " " + channel.name + "?")
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    final AlertDialog progress = new AlertDialog.Builder(MyChannelsDialog.this.x())
                                            .setMessage(R.string.please_wait).show();
                                    // Soft delete: the document is only flagged, then its name is released
                                    Map<String,Object> updates = new HashMap<>();
                                    updates.put("deleted", true);
                                    DatabaseRefs.channelRef(channel.id)
                                            .a(updates, h0.c())
                                        .a(new d.b.a.a.h.c_2<Void>() {
                                            @Override
                                            public void a(@NonNull d.b.a.a.h.h_2<Void> task) {
                                                // The name entry is removed and the list reloaded
                                                // only when task.e() holds, else a failure toasts;
                                                // the wait dialog closes either way.
                                                if (task.e()) {
                                                    DatabaseRefs.channelNamesRef().a(DatabaseRefs.key(channel.name)).e();
                                                    // Rebuilds from scratch, since the listener never
                                                    // drops flagged or removed channels from the list.
                                                    loadChannels();
                                                    Toast.makeText(MyChannelsDialog.this.x(), R.string.ch_deleted, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MyChannelsDialog.this.x(), R.string.conn_err, Toast.LENGTH_SHORT).show();
                                                }
                                                progress.dismiss();
                                            }
                                        });
                                }
                            })
                            .setNegativeButton(R.string.no, null)
                            .show();
                    return true;
                }
            });
        }

        @Override
        public ChannelViewHolder b(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.my_channel_row, parent, false);
            return new ChannelViewHolder(view);
        }

        class ChannelViewHolder extends RecyclerView.c0 {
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
