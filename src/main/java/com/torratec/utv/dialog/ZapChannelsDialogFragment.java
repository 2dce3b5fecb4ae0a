/*
 * Shows a full-screen, transparent dialog that lists channels grouped by category so the user can
 * pick one. loadChannels fetches non-deleted channels from Firestore and filters them by play
 * mode. It then rebuilds the shared YouTubeApi.channelMap, with the most-viewed, most-rated and
 * all-channels lists ahead of each named category, and hands the result to a CategoryAdapter. The
 * outer list lays categories side by side, and each category binds a vertical ChannelAdapter. Its
 * cells report a clicked channel to the hosting activity through ChannelCallback and then dismiss
 * the dialog. The cancellable flag, read when the dialog is created, decides whether outside
 * touches cancel it and whether the back key is swallowed with a toast.
 */
package com.torratec.utv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.torratec.utv.ChannelCallback;
import com.torratec.utv.R;
import com.torratec.utv.YouTubeApi;
import com.torratec.utv.data.DatabaseRefs;
import com.torratec.utv.model.Channel;
import com.torratec.utv.model.ChannelCategory;
import com.torratec.utv.model.PlayMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZapChannelsDialogFragment extends DialogFragment {

    /**
     * Created with no categories in onCreateView; loadChannels fills it later.
     */
    private CategoryAdapter adapter;
    /**
     * Outer horizontal list of categories; ChannelAdapter also scrolls it back to the start when a
     * cell of the first category gains focus.
     */
    RecyclerView recyclerView;
    /**
     * Read only in onCreateDialog, so it has to be set before the dialog is created to have any
     * effect.
     */
    public boolean cancellable = false;

    /**
     * Runs asynchronously, and a null adapter still rebuilds YouTubeApi.channelMap. A failed
     * query, or one with no documents, leaves both the map and the adapter as they were, so a
     * freshly created dialog shows no categories until a load succeeds.
     */
    public static void loadChannels(final CategoryAdapter categoryAdapter){
        DatabaseRefs.channelsRef()
                .whereEqualTo("deleted", false)
                .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful() && !task.getResult().isEmpty()){
                    // LinkedHashMap keeps insertion order, so these three fixed keys are always
                    // the first rows, followed by categories in the order first met. The null
                    // values only reserve the positions; all_chs starts empty, as the ranking
                    // below reads it even when no channel is listed.
                    YouTubeApi.channelMap = new LinkedHashMap<>();
                    YouTubeApi.channelMap.put("most_views", null);
                    YouTubeApi.channelMap.put("most_rated", null);
                    YouTubeApi.channelMap.put("all_chs", new ArrayList<>());

                    Channel channel;
                    for (DocumentSnapshot document : task.getResult().getDocuments()) {
                        channel = document.toObject(Channel.class);
                        if (channel != null) {
                            //dont add default playmode channels
                            if (channel.playMode == PlayMode.DEFAULT.ordinal())
                                continue;

                            // Modes whose ordinal is above LIVE's are left out too.
                            if (channel.playMode > PlayMode.LIVE.ordinal())
                                continue;

                            //dont add finished Luz plays
                            if (channel.getPlayMode() == PlayMode.LUZ){
                                // A LUZ channel whose latestLuzEndTime has passed is dropped: an
                                // end time of 1000 ms against a clock of 2000 ms skips it, while
                                // an end time still ahead keeps it.
                                if (channel.latestLuzEndTime < System.currentTimeMillis())
                                    continue;
                            }

                            // The id comes from the Firestore document id and is set only on
                            // channels that passed the filters.
                            channel.id = document.getId();

                            //add channel to all_chs
                            addChannelToCategory("all_chs", channel);

                            //add channel to its category
                            if (!TextUtils.isEmpty(channel.categoryName))
                                addChannelToCategory(channel.categoryName, channel);
                        }
                    }

                    //randomly sort all_chs
                    Collections.shuffle(YouTubeApi.channelMap.get("all_chs"));

                    // Only channels with a positive rating or viewer count enter these lists; a
                    // channel with 0 for both appears only in all_chs and its own category.
                    // Iterating after the shuffle gives the sorts a random starting order.
                    List<Channel> mostRated = new ArrayList<>();
                    List<Channel> mostViewed = new ArrayList<>();
                    for (Channel ch : YouTubeApi.channelMap.get("all_chs")){
                        if (ch.avgRating > 0)
                            mostRated.add(ch);
                        if (ch.viewers > 0)
                            mostViewed.add(ch);
                    }

                    // Descending by rating: comparing a 3.0 channel with a 4.5 one returns
                    // 4.5.compareTo(3.0), which is positive, so the 4.5 channel comes first.
                    // Collections.sort is stable, so equal ratings keep their shuffled order.
                    Collections.sort(mostRated, new Comparator<Channel>() {
                        public int compare(Channel ch1, Channel ch2) {
                            return Double.valueOf(ch2.avgRating).compareTo(ch1.avgRating);
                        }
                    });
                    // Replacing the null placeholder keeps the key in its first position in the
                    // LinkedHashMap.
                    YouTubeApi.channelMap.put("most_rated", mostRated);

                    // Same descending order by viewer count, with ties again left in shuffled
                    // order.
                    Collections.sort(mostViewed, new Comparator<Channel>() {
                        public int compare(Channel ch1, Channel ch2) {
                            return Integer.valueOf(ch2.viewers).compareTo(ch1.viewers);
                        }
                    });
                    YouTubeApi.channelMap.put("most_views", mostViewed);

                    // One ChannelCategory per map entry, in map order, so positions 0 to 2 are
                    // most_views, most_rated and all_chs, followed by categories in the order
                    // first met.
                    List<ChannelCategory> channelCategories = new ArrayList<>();
                    for (Map.Entry<String, List<Channel>> entry : YouTubeApi.channelMap.entrySet()){
                        channelCategories.add(new ChannelCategory(entry.getKey(), entry.getValue()));
                    }

                    if (categoryAdapter != null){
                        categoryAdapter.categories = channelCategories;
                        // The whole list is replaced, so every row rebinds.
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Creates the list when the key is absent or holds null, so a category's first channel starts
     * its row.
     */
    private static void addChannelToCategory(String category, Channel channel) {
        List<Channel> channels = YouTubeApi.channelMap.get(category);
        if (channels == null)
            channels = new ArrayList<>();
        channels.add(channel);

        // Putting an existing key again keeps its place in the LinkedHashMap; a new key adds the
        // category after all earlier ones.
        YouTubeApi.channelMap.put(category, channels);
    }

    /**
     * Inner class, so it reads the enclosing fragment's recyclerView; showScrollToTop is true only
     * for the category at position 0.
     */
    class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>{

        private final ChannelCategory channelCategory;
        private final DialogFragment fragment;
        private final boolean showScrollToTop;

        public ChannelAdapter(DialogFragment fragment, ChannelCategory channelCategory, boolean showScrollToTop){
            this.channelCategory = channelCategory;
            this.fragment = fragment;
            this.showScrollToTop = showScrollToTop;
        }

        @Override
        public int getItemCount() {
            // A null channel list counts as empty.
            return channelCategory.channels == null ? 0 : channelCategory.channels.size();
        }

        @Override
        public void onBindViewHolder(final ChannelViewHolder holder, final int position) {
            // Reads the holder's current adapter position rather than the position argument.
            final Channel channel = channelCategory.channels.get(holder.getAdapterPosition());

            if (TextUtils.isEmpty(channel.thumb)){
                holder.thumbView.setImageDrawable(null);
            }else {
                // setClipToOutline exists from API 21 on, so on older devices the thumbnail is
                // drawn without outline clipping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.thumbView.setClipToOutline(true);
                }
                // Glide.with(fragment) ties the load to the fragment's lifecycle; for an empty
                // thumb the image is cleared above, so a recycled cell shows no stale picture.
                Glide.with(ZapChannelsDialogFragment.this).load(channel.thumb).centerCrop().into(holder.thumbView);
            }

            holder.nameView.setText(channel.name);
            holder.descView.setText(channel.desc);

            //Set rating
            double avgRating = channel.avgRating;
            // A rating of 0 or below hides the view with GONE, which also removes its space from
            // the cell.
            if (avgRating > 0){
                holder.ratingView.setVisibility(View.VISIBLE);
                holder.ratingView.setText(YouTubeApi.createRatingFormat().format(channel.avgRating));
            }
            else {
                holder.ratingView.setVisibility(View.GONE);
            }

            holder.viewersView.setText(String.valueOf(channel.viewers));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChannelCallback)fragment.getActivity()).onChannelLoaded(channel);

                    String category = channelCategory.categoryName;
                    holder.getAdapterPosition();

                    fragment.dismiss();
                }
            });

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only cells of the first category scroll the outer list back to position 0.
                    if (hasFocus){
                        //Focus gained
                        if (showScrollToTop)
                            recyclerView.smoothScrollToPosition(0);

                        // Selected state is set on focus gain and cleared on loss;
                        // marquee-ellipsized TextViews scroll only while selected.
                        holder.nameView.setSelected(true);
                        holder.descView.setSelected(true);
                    }else {
                        holder.nameView.setSelected(false);
                        holder.descView.setSelected(false);
                    }
                }
            });

            if (!TextUtils.isEmpty(channel.creatorPic)) {
                // The creator picture is fitted inside and then cropped to a circle; with no URL
                // the image is cleared so a recycled cell shows no stale picture.
                Glide.with(getActivity()).load(channel.creatorPic)
                        .transform(new CenterInside(), new CircleCrop()).into(holder.creatorPicView);
            }else{
                holder.creatorPicView.setImageDrawable(null);
            }
        }

        @Override
        public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the cell itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_cell_for_tv, parent, false);
            return new ChannelViewHolder(v);
        }

        class ChannelViewHolder extends RecyclerView.ViewHolder{
            public TextView nameView, descView, viewersView, ratingView;
            public ImageView creatorPicView, thumbView;

            public ChannelViewHolder(View v) {
                super(v);

                nameView = v.findViewById(R.id.tv_name);
                descView = v.findViewById(R.id.tv_desc);
                viewersView = v.findViewById(R.id.tv_ch_watch);
                ratingView = v.findViewById(R.id.tv_ch_rating);
                creatorPicView = v.findViewById(R.id.iv_prof_pic);
                thumbView = v.findViewById(R.id.tv_ch_thumb);
            }
        }
    }

    /**
     * categories is public so loadChannels can swap in a new list before notifying.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>{

        public List<ChannelCategory> categories;
        private final DialogFragment fragment;

        public CategoryAdapter(DialogFragment fragment, List<ChannelCategory> categories){
            this.categories = categories;
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            // The three fixed keys map to localized titles; any other category name is shown
            // exactly as stored.
            String categoryName = categories.get(position).categoryName;
            if (categoryName.equals("all_chs")){
                categoryName = fragment.getActivity().getString(R.string.allChannels);
            }else if (categoryName.equals("most_rated")){
                categoryName = fragment.getActivity().getString(R.string.catMostRated);
            }else if (categoryName.equals("most_views")){
                categoryName = fragment.getActivity().getString(R.string.catMostViewed);
            }

            holder.titleView.setText(categoryName);

            // A new ChannelAdapter is made on every bind; position == 0 flags the first category,
            // most_views after a load, for scroll-to-start on focus.
            ChannelAdapter channelAdapter = new ChannelAdapter(fragment, categories.get(holder.getAdapterPosition()), position == 0);
            holder.channelsList.setAdapter(channelAdapter);
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_row_for_tv, parent, false);
            return new CategoryViewHolder(v);
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder{

            public TextView titleView;
            RecyclerView channelsList;

            public CategoryViewHolder(View v){
                super(v);

                titleView = v.findViewById(R.id.tv_name);
                channelsList = v.findViewById(R.id.rv_channels_in_cat);
                // Each category's channels stack vertically inside the horizontal outer list.
                channelsList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), RecyclerView.VERTICAL, false));
            }
        }
    }

    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public ZapChannelsDialogFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.zap_channels_dialog_fragment, container, false);
        recyclerView = view.findViewById(R.id.rv_channels);

        // Horizontal, so categories sit side by side.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(true);

        // Starts with null categories, so getItemCount is 0 until loadChannels completes.
        adapter = new CategoryAdapter(ZapChannelsDialogFragment.this, null);
        recyclerView.setAdapter(adapter);

        // A click on the root view outside any cell makes the same dismiss() call a channel click ends
        // with.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A new query runs each time the view is created.
        loadChannels(adapter);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background means only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches cancel the dialog only when cancellable is true.
        dialog.setCanceledOnTouchOutside(cancellable);

        if (cancellable) {
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    // BACK is consumed with a toast, so it does not reach the dialog's default
                    // handling; other keys return false and pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Toast.makeText(getActivity(), R.string.choodse_ch, Toast.LENGTH_SHORT).show();
                        flag = true;
                    }
                    return flag;
                }
            });
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized here, after super.onStart, to fill the screen in both directions; a
        // null dialog or window leaves the size unchanged.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null)
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }
}
