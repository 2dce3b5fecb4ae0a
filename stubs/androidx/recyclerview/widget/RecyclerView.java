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
    private g_2<?> adapter;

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

    public void setAdapter(g_2<?> newAdapter) {
        if (adapter != null && adapter.view == this) {
            adapter.view = null;
        }
        adapter = newAdapter;
        if (newAdapter != null) {
            newAdapter.view = this;
        }
        rebuild();
    }

    g_2<?> adapter() {
        return adapter;
    }

    /** Brings the item's view on screen inside a scrolling parent, if there is one. */
    public void scrollToPosition(int position) {
        View item = itemView(position);
        if (item != null) {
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

    private <VH extends c0> void fill(g_2<VH> items) {
        boolean reverse = layoutManager != null && layoutManager.reverse;
        int count = items.a();
        for (int i = 0; i < count; i++) {
            VH holder = items.b(this, 0);
            holder.position = i;
            items.b(holder, i);
            addView(holder.a, reverse ? 0 : getChildCount());
        }
    }

    /** Adapter (short names): a() count, b(parent, type) create, b(holder, position) bind, d() notify. */
    public abstract static class g_2<VH extends c0> {
        RecyclerView view;

        public abstract int a();

        public abstract VH b(ViewGroup parent, int viewType);

        public abstract void b(VH holder, int position);

        /** notifyDataSetChanged */
        public final void d() {
            if (view != null) {
                view.rebuild();
            }
        }
    }

    /** Adapter (long names); the short ones forward here. */
    public abstract static class Adapter<VH extends ViewHolder> extends g_2<VH> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        @Override
        public final int a() {
            return getItemCount();
        }

        @Override
        public final VH b(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public final void b(VH holder, int position) {
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            d();
        }
    }

    /** ViewHolder (short names): a the item view, f() the adapter position. */
    public abstract static class c0 {
        public final View a;
        int position = -1;

        public c0(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            a = itemView;
        }

        /** getAdapterPosition */
        public final int f() {
            return position;
        }
    }

    /** ViewHolder (long names). */
    public abstract static class ViewHolder extends c0 {
        public final View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /** State */
    public static class z {
        public z() {
        }
    }
}
