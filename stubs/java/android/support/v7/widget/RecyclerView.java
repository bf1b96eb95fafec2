/* Stand-in for the support library's RecyclerView: shows every item of its adapter in its layout
 * manager's orientation, in rows when the manager has columns; scrolling is reported to the
 * scroll listeners. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, nothing is recycled: each showItems call, from setAdapter, setLayoutManager
 * or notifyDataSetChanged, drops all views and creates and binds a new holder for every item,
 * always with view type 0; listeners hear only of scrollBy calls, not touch scrolling; and
 * setAdapter(null) throws, where the library accepts it.
 */
public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showItems();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    Adapter adapter;
    private LinearLayoutManager layoutManager;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        adapter.recyclerView = this;
        this.adapter = adapter;
        showItems();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.recyclerView = this;
        this.layoutManager = layoutManager;
        showItems();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    private void showItems() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        setOrientation(layoutManager.orientation);
        int columns = layoutManager.spanCount();
        LinearLayout row = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            if (columns == 1) {
                addView(holder.itemView);
                continue;
            }
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(layoutManager.orientation == VERTICAL ? HORIZONTAL : VERTICAL);
                row.setWeightSum(columns);
                addView(row);
            }
            row.addView(holder.itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, x, y);
        }
    }
}
