/*
 * Shows pages of grouped app or game listings, as chosen by MainActivity.appMode, in a vertical
 * list that grows as the user scrolls. Every load starts in loadApps, which picks the indicator
 * for the current page and asks a CategoryLoader for that page. The loader answers through
 * onCategoriesLoaded, which clears the indicators and passes the groups to showResults. The scroll
 * listener, swipe refresh, retry icon and result handling all share the page counter and the
 * loadingMore flag, so page one builds a fresh adapter and later pages append to it.
 */
package app.market.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import magic.movement.adapter.CategoryAppsAdapter;
import magic.movement.model.CategoryGroup;
import magic.movement.network.CategoryLoader;
import magic.movement.util.AppUtils;
import magic.movement.util.EndlessScrollListener;

public class AppsFragment extends Fragment implements CategoryAppsAdapter.MoreClickListener, CategoryLoader.CategoryCallback {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CategoryAppsAdapter adapter;
    LinearLayout errorLayout, appsLayout;
    TextView loadingText;
    /**
     * Set only by swipe refresh, so the reload of page one keeps the swipe spinner instead of
     * showing the full progress view.
     */
    boolean loadingMore = false;
    /**
     * Page last requested, starting at 1. A short first page also raises it, so later scrolling
     * skips page two.
     */
    int page = 1;
    ImageView refreshIcon;
    SwipeRefreshLayout swipeRefresh;
    ProgressView progressView;

    public AppsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);

        errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        refreshIcon = (ImageView) view.findViewById(R.id.ivRefreshIcon);
        appsLayout = (LinearLayout) view.findViewById(R.id.llApps);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvCategory);
        loadingText = (TextView) view.findViewById(R.id.txtLoading);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        progressView = (ProgressView) view.findViewById(R.id.progressView);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The scroll listener may report the same page more than once, so only a page
                // beyond the last requested one starts a load.
                if (current_page > page) {
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        page = current_page;
                        loadApps();
                    } else {
                        Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    // Reloads whatever page the counter holds, which is page one after a failed
                    // first load.
                    loadApps();
                } else {
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), swipeRefresh, recyclerView, R.drawable.wifi_off);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadingMore = true;
                    // Going back to page one makes showResults replace the adapter rather than
                    // append the fresh results.
                    page = 1;
                    loadApps();
                    // Refresh items
                } else {
                    // Offline nothing loads, so the spinner is stopped here.
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadApps();
        } else {
            AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), swipeRefresh, recyclerView, R.drawable.wifi_off);
        }

        return view;
    }

    /**
     * Page one hides the error layout and loading text and, unless a swipe refresh is running,
     * shows the central progress view. Later pages only show the loading text under the list. The
     * "app" or "game" argument follows MainActivity.appMode at call time.
     */
    private void loadApps() {
        if (page == 1) {
            if (!loadingMore) {
                errorLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
            // A refresh's flag holds for its own load only, so a later retry shows the progress view.
            loadingMore = false;
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
        }

        CategoryLoader categoryLoader = new CategoryLoader();
        if (MainActivity.appMode)
            categoryLoader.loadCategories(getActivity(), this, page, "app");
        else
            categoryLoader.loadCategories(getActivity(), this, page, "game");
    }

    /**
     * Null and empty results are treated alike: on page one they show the no-record empty state,
     * and on later pages they leave the list as it is. Non-empty results hide the empty state;
     * page one builds a new adapter and later pages append through addCategories. Any exception
     * along the way is printed and the views stay as they were.
     */
    private void showResults(ArrayList<CategoryGroup> models) {
        try {
            if (models == null) {
                if (page == 1) {
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoRecordFound), swipeRefresh, recyclerView, 0);
                }
            } else if (models.size() == 0) {
                if (page == 1) {
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoRecordFound), swipeRefresh, recyclerView, 0);
                }
            } else {
                AppUtils.showEmptyState(errorLayout, false, null, swipeRefresh, recyclerView, 0);
                if (page > 1) {
                    adapter.addCategories(models);
                } else {
                    // With fewer than six groups, e.g. 4, page goes from 1 to 2. A later
                    // onLoadMore(2) then fails the current_page > page check, so no second page is
                    // asked for.
                    if (models.size() < 6) {
                        page = page + 1;
                    }
                    adapter = new CategoryAppsAdapter(getActivity(), models, this);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(layoutManager);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMoreClick(String title) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMoreFragment(title);
        }
    }

    @Override
    public void onCategoryNamesLoaded(ArrayList<String> names, String title) {

    }

    @Override
    public void onCategoriesLoaded(ArrayList<CategoryGroup> catApps) {
        // Clears every indicator a load might have shown before the results are drawn.
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }

        if (page != 1) {
            loadingText.setVisibility(View.GONE);
        }

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        showResults(catApps);
    }
}
