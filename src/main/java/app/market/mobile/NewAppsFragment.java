/*
 * Shows a paged list of new entries in a RecyclerView, fetching the own-apps list in app mode and
 * a games collection otherwise, as chosen by MainActivity.appMode. onCreateView wires the views,
 * an endless-scroll listener and a retry icon, then loads page 1 or shows the no-internet state.
 * loadApps sets the indicators for the current page and hands this fragment to an AppListLoader as
 * the callback. onAppsLoaded clears the indicators and calls showApps, which replaces the list on
 * page 1 and appends on later pages, with the page field steering both steps.
 */
package app.market.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import magic.movement.adapter.AppAdapter;
import magic.movement.model.AppItem;
import magic.movement.network.AppListLoader;
import magic.movement.util.AppUtils;
import magic.movement.util.EndlessScrollListener;

public class NewAppsFragment extends Fragment implements AppListLoader.AppListCallback{

    RecyclerView recyclerView;
    AppAdapter adapter;
    LinearLayout listLayout,errorLayout;
    ImageView refreshIcon;
    TextView loadingText;
    ProgressView progressView;
    LinearLayoutManager layoutManager;
    /**
     * Page last requested, starting at 1. It is raised only by the scroll listener or by showApps
     * after a short first page; loadApps sends it and showApps uses it to choose replace or
     * append.
     */
    int page=1;
    public NewAppsFragment(){
        // Required empty public constructor
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_app, container, false);
        errorLayout= (LinearLayout) view.findViewById(R.id.errorLayout);
        refreshIcon= (ImageView) view.findViewById(R.id.ivRefreshIcon);
        listLayout= (LinearLayout) view.findViewById(R.id.llNewApps);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvNewApp);
        loadingText= (TextView) view.findViewById(R.id.txtNewLoading);
        progressView=(ProgressView) view.findViewById(R.id.progressView);

        // Stored so showApps can attach the same manager the scroll listener already watches once
        // the first page is shown.
        layoutManager = new LinearLayoutManager(getActivity());
        //Implemented as endless scroll listener
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Ignores pages at or below the current one, so repeated events for a page send
                // one request: with page 3, onLoadMore(3) is dropped and onLoadMore(4) loads page
                // 4. Without a network page stays unchanged and only a toast appears.
                if(current_page>page){
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        page=current_page;
                        loadApps();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Check internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //reloads apps if any time it fails due to internet connectivity
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the current page rather than page 1, so a retry after a failed later
                // page shows the loading text, not the spinner.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadApps();
                } else {
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), null, recyclerView, R.drawable.wifi_off);
                }
            }
        });

        // The first load runs during view creation; without a network the wifi-off error state
        // stays until a tap or scroll loads a page.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadApps();
        }
        else
        {
            AppUtils.showEmptyState(errorLayout,true,getResources().getString(R.string.MsgNoInternet),null,recyclerView,R.drawable.wifi_off);
        }

        return view;
    }

    private void loadApps(){
        // Page 1 hides any old error and shows the full-screen spinner; later pages keep the list
        // and show only the loading text.
        if(page==1)
        {
            errorLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
        }else
        {
            loadingText.setVisibility(View.VISIBLE);
        }
        AppListLoader loader=new AppListLoader();

        // App mode fetches the own-apps list with just the page; otherwise a collection is
        // requested with the strings "GAME" and "topselling_new_free" and the same page.
        if(MainActivity.appMode)
           loader.loadOurApps(getActivity(),this,page);
        else
            loader.loadCollection(getActivity(),this,page,"GAME","topselling_new_free");
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {
        if(progressView.getVisibility()==View.VISIBLE){
            progressView.setVisibility(View.GONE);
        }
        // Hidden on every answer; on page 1 loadApps already hid it, so this only matters for
        // later pages.
        loadingText.setVisibility(View.GONE);
        showApps(apps);
    }

    private void showApps(ArrayList<AppItem> apps){
        try {
            // Null or empty answers show the no-records state only on page 1; on later pages the
            // shown list is kept, so running out of results changes nothing on screen.
            if(apps==null){
                if(page==1)
                    AppUtils.showEmptyState(errorLayout,true,getResources().getString(R.string.MsgNoRecordFound),null,recyclerView,0);
            }else{
                if(apps.size()==0) {
                    if(page==1)
                        AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoRecordFound), null, recyclerView, 0);
                }
                else
                {
                    // Any non-empty answer clears the empty state, including a leftover
                    // no-internet screen.
                    AppUtils.showEmptyState(errorLayout,false,null,null,recyclerView,0);
                    if(page>1){
                        adapter.addApps(apps);
                    }else
                    {
                        // Fewer than six items on the first page moves page to 2, so onLoadMore(2)
                        // no longer passes its check: 5 items gives page 2, and the next request
                        // needs onLoadMore(3).
                        if(apps.size()<6){
                            page++;
                        }
                        // Page 1 always builds a fresh adapter and only then attaches the layout
                        // manager.
                        adapter=new AppAdapter(getActivity(),apps);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            }}catch (Exception e){
            // Exceptions from the update are printed and not rethrown, leaving the screen as far
            // as the update got.
            e.printStackTrace();
        }

    }
}
