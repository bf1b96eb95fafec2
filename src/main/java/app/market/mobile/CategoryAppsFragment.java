/*
 * Lists the apps of one store category, passed in the arguments, in pages that grow as the user
 * scrolls. loadApps picks the indicator for the current page and asks an AppListLoader for that
 * page of the "topselling_free" collection in playCategory. onAppsLoaded clears the indicators and
 * hands the items to showResults, which builds the adapter on page one and appends on later pages.
 * The scroll listener, the retry icon and the result handling share the page counter.
 */
package app.market.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import magic.movement.adapter.AppAdapter;
import magic.movement.model.AppItem;
import magic.movement.network.AppListLoader;
import magic.movement.util.AppUtils;
import magic.movement.util.EndlessScrollListener;

public class CategoryAppsFragment extends Fragment implements AppListLoader.AppListCallback {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView loadingText;
    /**
     * Page last requested, starting at 1. A short first page raises it to stop further paging.
     */
    int page = 1;
    String categoryName, playCategory;
    AppAdapter adapter;
    LinearLayout errorLayout, contentLayout;
    ImageView refreshIcon;
    ProgressView progressView;

    public CategoryAppsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_apps, container, false);
        // The arguments bundle must be set. categoryName titles the action bar and playCategory is
        // the key sent to the loader.
        Bundle args = getArguments();
        categoryName = args.getString("categoryName");
        playCategory = args.getString("playCategory");

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.app_bar);
        toolbar.setVisibility(View.VISIBLE);

        // The host must be an AppCompatActivity for these casts to work.
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(categoryName);
        }
        // Needed so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);

        errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        refreshIcon = (ImageView) view.findViewById(R.id.ivRefreshIcon);
        contentLayout = (LinearLayout) view.findViewById(R.id.llCategoryAppFragment);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvApps);
        loadingText = (TextView) view.findViewById(R.id.txtAppLoading);
        progressView = (ProgressView) view.findViewById(R.id.progressView);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Only a page beyond the last one requested starts a load, so repeat reports for
                // the same page are ignored.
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
                    loadApps();
                } else {
                    // This screen has no swipe refresh, so null is passed in its place.
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), null, recyclerView, R.drawable.wifi_off);
                }
            }
        });

        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadApps();
        } else {
            AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), null, recyclerView, R.drawable.wifi_off);
        }

        return view;
    }

    /**
     * Page one hides the error layout and loading text and shows the progress view. Later pages
     * only show the loading text.
     */
    private void loadApps() {
        if (page == 1) {
            errorLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
        }

        new AppListLoader().loadCollection(getActivity(), this, page, playCategory, "topselling_free");
    }

    /**
     * Null and empty results show the no-record state on page one and are ignored on later pages,
     * which keeps the loaded items.
     */
    private void showResults(ArrayList<AppItem> models) {
        if (models == null) {
            if (page == 1) {
                AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoRecordFound), null, recyclerView, 0);
            }
        } else if (models.size() == 0) {
            if (page == 1) {
                AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoRecordFound), null, recyclerView, 0);
            }
        } else {
            AppUtils.showEmptyState(errorLayout, false, null, null, recyclerView, 0);
            if (page > 1) {
                adapter.addApps(models);
            } else {
                // For example, 3 items on page one move page to 2, so onLoadMore(2) fails the
                // current_page > page test and paging stops.
                if (models.size() < 6) {
                    page = page + 1;
                }
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new AppAdapter(getActivity(), models);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
            }
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }

        // On page one only the progress view was shown, so the loading text is left alone.
        if (page != 1) {
            loadingText.setVisibility(View.GONE);
        }

        showResults(apps);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the whole host activity, not just this fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
