/*
 * Asks a subclass for the next page when a linear list nears its end. The loading flag starts true
 * and clears only once the adapter reports more items than last recorded. As a result, each
 * onLoadMore call has to see its page arrive before another can fire.
 */
package magic.movement.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG= EndlessScrollListener.class.getSimpleName();
    public static boolean debug = false;
    private int previousTotalItemCount  = 0;
    private boolean loading             = true;
    private int visibleThreshold        = 1;
    private int currentPage             = 1;
    private int startingPage            = 0;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private LinearLayoutManager layoutManager;


    public abstract void onLoadMore(int page);

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager){
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // If a page adds no items, the count never passes previousTotalItemCount, so loading stays
        // true and no later page is requested.
        if (loading) {
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }
        // Request the next page once the end of the list is within the threshold
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // The first request asks for page 2, since currentPage begins at 1. For example, with
            // 20 items, 5 visible and the first visible at 14, the test 15 <= 15 holds and page 2
            // is requested.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }
}
