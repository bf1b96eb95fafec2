/* Stand-in for the support library's LinearLayoutManager: the orientation of a RecyclerView's
 * items, its item count and its first visible item. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    int spanCount() {
        return 1;
    }

    /** The adapter's item count. */
    public int getItemCount() {
        return recyclerView == null || recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    /** The first visible item's position, or -1. */
    public int findFirstVisibleItemPosition() {
        if (recyclerView == null) {
            return -1;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.getChildAt(i).getBottom() > recyclerView.getScrollY()) {
                return i * spanCount();
            }
        }
        return -1;
    }
}
