/* Stand-in for androidx.recyclerview.widget: RecyclerView as a plain list (a LinearLayout holding one view per item). */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private LinearLayoutManager layoutManager;
    private Adapter<?> adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        if (manager != null) {
            manager.view = this;
            setOrientation(manager.orientation);
        }
        rebuild();
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null && adapter.view == this) {
            adapter.view = null;
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.view = this;
        }
        rebuild();
    }

    Adapter<?> adapter() {
        return adapter;
    }

    /** Brings the item's view on screen inside a scrolling parent, if there is one. */
    public void scrollToPosition(int position) {
        View item = itemView(position);
        if (item != null) {
            // The list never scrolls itself; it asks its parents to show the item, so with no
            // scrolling parent nothing moves.
            item.requestRectangleOnScreen(new Rect(0, 0, item.getWidth(), item.getHeight()), true);
        }
    }

    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    private View itemView(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        boolean reverse = layoutManager != null && layoutManager.reverse;
        return getChildAt(reverse ? getChildCount() - 1 - position : position);
    }

    /** Drops every item view and makes, binds and adds one per item again. */
    void rebuild() {
        removeAllViews();
        if (adapter != null) {
            fill(adapter);
        }
    }

    private <VH extends ViewHolder> void fill(Adapter<VH> items) {
        boolean reverse = layoutManager != null && layoutManager.reverse;
        int count = items.getItemCount();
        for (int i = 0; i < count; i++) {
            // viewType is always 0 and a new holder is made for every item, where androidx asks
            // getItemViewType and recycles holders.
            VH holder = items.onCreateViewHolder(this, 0);
            holder.position = i;
            items.onBindViewHolder(holder, i);
            addView(holder.itemView, reverse ? 0 : getChildCount());
        }
    }

    /** Adapter: getItemCount, onCreateViewHolder, onBindViewHolder, and notifyDataSetChanged to show the items again. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /**
         * Rebuilds all item views at once, where androidx rebinds them on its next layout pass.
         */
        public final void notifyDataSetChanged() {
            if (view != null) {
                view.rebuild();
            }
        }
    }

    /** ViewHolder: the item view and its adapter position. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public static class State {
        public State() {
        }
    }
}
