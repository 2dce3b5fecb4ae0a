/* Stand-in for androidx.recyclerview.widget: LinearLayoutManager, the orientation and order of the plain-list RecyclerView. */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    final int orientation;
    /** Item 0 last (at the bottom or end). */
    final boolean reverse;
    /** The c(...) and d(...) layout flags: kept, the plain list does not use them. */
    boolean flagC;
    boolean flagD;
    RecyclerView view;

    public LinearLayoutManager(Context context, int orientation, boolean reverse) {
        this.orientation = orientation;
        this.reverse = reverse;
    }

    public void c(boolean value) {
        flagC = value;
    }

    public void d(boolean value) {
        flagD = value;
    }

    /** getItemCount: the items of the attached view's adapter. */
    public int j() {
        if (view == null || view.adapter() == null) {
            return 0;
        }
        return view.adapter().a();
    }

    /** smoothScrollToPosition */
    public void a(RecyclerView recyclerView, RecyclerView.z state, int position) {
        recyclerView.smoothScrollToPosition(position);
    }
}
