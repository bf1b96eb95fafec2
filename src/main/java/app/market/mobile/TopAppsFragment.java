/*
 * Shows a paged list of top entries in a RecyclerView, asking an AppListLoader for the
 * "topselling_free" collection with a null or "GAME" argument, as MainActivity.appMode picks.
 * onCreateView wires the views, an endless-scroll listener and a retry icon, then loads page 1 or
 * shows the no-internet state. loadApps sets the indicators for the current page and passes this
 * fragment as the callback. onAppsLoaded clears the indicators and calls showApps, which replaces
 * the list on page 1 and appends on later pages.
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

public class TopAppsFragment extends Fragment implements AppListLoader.AppListCallback{

    RecyclerView recyclerView;
    AppAdapter adapter;
    LinearLayout topAppsLayout,errorLayout;
    ImageView refreshIcon;
    TextView loadingText;
    ProgressView progressView;
    LinearLayoutManager layoutManager;
    /**
     * Page last requested, starting at 1. It changes only in the scroll listener and in showApps
     * on a short first page, and decides what loadApps requests and whether showApps replaces or
     * appends.
     */
    int page=1;

    public TopAppsFragment(){

        // Required empty public constructor
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_apps, container, false);
        errorLayout= (LinearLayout) view.findViewById(R.id.errorLayout);
        refreshIcon= (ImageView) view.findViewById(R.id.ivRefreshIcon) ;
        topAppsLayout= (LinearLayout) view.findViewById(R.id.llTopApps);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvTopApp);

        loadingText= (TextView) view.findViewById(R.id.txtTopLoading);
        progressView=(ProgressView) view.findViewById(R.id.progressView);

        // Kept in a field so showApps can attach the manager the scroll listener already uses once
        // the first page arrives.
        layoutManager = new LinearLayoutManager(getActivity());

        //Implemented as endless scroll listener
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Pages at or below the current one are ignored, so one request goes out per page:
                // with page 2, onLoadMore(2) is dropped and onLoadMore(3) loads page 3. page only
                // advances when the network is up, so a refused page can be asked for again.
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

        //Retry loading if any time it fails due to internet connectivity
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page rather than page 1, so a later-page retry shows only
                // the loading text.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadApps();
                } else {
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), null, recyclerView, R.drawable.wifi_off);
                }
            }
        });

        // The first load starts during view creation; without a network the wifi-off error stays
        // until a tap or scroll loads a page.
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
        // and only show the loading text.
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
        // App mode passes null where game mode passes "GAME", with "topselling_free" and the same
        // page in both cases.
        if(MainActivity.appMode)
       loader.loadCollection(getActivity(),this,page,null,"topselling_free");
        else
            loader.loadCollection(getActivity(),this,page,"GAME","topselling_free");

    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {
        if(progressView.getVisibility()==View.VISIBLE){
            progressView.setVisibility(View.GONE);
        }

        // Hidden on every answer; for page 1 loadApps already hid it, so this only matters for
        // later pages.
        loadingText.setVisibility(View.GONE);
        showApps(apps);
    }
    private void showApps(ArrayList<AppItem> apps){
        try {
            // Null or empty answers show the no-records state only on page 1; on later pages the
            // shown list stays, so the end of the results changes nothing on screen.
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
                    // Later pages are appended to the adapter built for page 1.
                    if(page>1){
                        adapter.addApps(apps);
                    }else
                    {
                        // A first page under six items moves page to 2, so onLoadMore(2) fails its
                        // check: 5 items gives page 2 and the next request needs onLoadMore(3).
                        if(apps.size()<6){
                            page++;
                        }
                        // Page 1 always builds a new adapter and attaches the layout manager after
                        // it.
                        adapter=new AppAdapter(getActivity(),apps);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            }}catch (Exception e){
            // Exceptions from the update are printed and not rethrown, so the screen stays as far
            // as the update got.
            e.printStackTrace();
        }

    }
}
