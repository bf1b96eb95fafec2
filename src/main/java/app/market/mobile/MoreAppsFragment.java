/*
 * Shows the search results for the key passed in the arguments, with that key as the action bar
 * title. loadApps shows an indicator and asks an AppListLoader to search for searchKey.
 * onAppsLoaded hides the indicators and passes the list to showResults, which puts the items in a
 * new adapter each time. The retry icon repeats the search, while scrolling only moves the page
 * counter, which decides which indicator loadApps and onAppsLoaded touch.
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

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import magic.movement.adapter.AppAdapter;
import magic.movement.model.AppItem;
import magic.movement.network.AppListLoader;
import magic.movement.util.AppUtils;
import magic.movement.util.EndlessScrollListener;

public class MoreAppsFragment extends Fragment implements AppListLoader.AppListCallback {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView loadingText;
    int page = 1;
    String searchKey;
    AppAdapter adapter;
    LinearLayout errorLayout, contentLayout;
    ImageView refreshIcon;
    ProgressView progressView;

    public MoreAppsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        Bundle args = getArguments();
        // The arguments bundle must be set; searchKey serves as both the query and the title.
        searchKey = args.getString("searchKey");

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.app_bar);
        toolbar.setVisibility(View.VISIBLE);

        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(searchKey);
        }
        setHasOptionsMenu(true);

        errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        refreshIcon = (ImageView) view.findViewById(R.id.ivRefreshIcon);
        contentLayout = (LinearLayout) view.findViewById(R.id.llMoreAppFragment);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvMoreApps);
        progressView = (ProgressView) view.findViewById(R.id.progressView);
        loadingText = (TextView) view.findViewById(R.id.txtMoreAppLoading);

        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // The page is recorded but no load is started, since the search call takes no
                // page.
                if (current_page > page) {
                    page = current_page;
                }
            }
        });

        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadApps();
                } else {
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

    private void loadApps() {
        // While page is still 1 the central progress view is shown. Once scrolling has raised the
        // page, a retry shows only the loading text.
        if (page == 1) {
            errorLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setVisibility(View.VISIBLE);
        }

        // The whole result set comes from one call, whatever the page.
        new AppListLoader().searchApps(getActivity(), this, searchKey);
    }

    /**
     * Null or empty results show the no-record state only while page is 1. Otherwise a new adapter
     * replaces any earlier one, so repeated searches never append.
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
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new AppAdapter(getActivity(), models);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }

        // Hides the loading text that loadApps showed for pages past one.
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
        // Home closes the whole host activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
