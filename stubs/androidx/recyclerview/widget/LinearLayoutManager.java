/* Stand-in for androidx.recyclerview.widget: LinearLayoutManager, the orientation and order of the plain-list RecyclerView. */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    final int orientation;
    /** Item 0 last (at the bottom or end). */
    final boolean reverse;
    /** Layout flags: kept, the plain list does not use them. */
    boolean stackFromEnd;
    boolean smoothScrollbarEnabled;
    RecyclerView view;

    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    public void setStackFromEnd(boolean value) {
        stackFromEnd = value;
    }

    public void setSmoothScrollbarEnabled(boolean value) {
        smoothScrollbarEnabled = value;
    }

    /** The items of the attached view's adapter. */
    public int getItemCount() {
        if (view == null || view.adapter() == null) {
            return 0;
        }
        return view.adapter().getItemCount();
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Jumps at once through the list's scrollToPosition and ignores state, where the androidx
        // manager animates with a smooth scroller.
        recyclerView.smoothScrollToPosition(position);
    }
}
