/*
 * Shows search results for a text query in a RecyclerView. onCreateView reads the query from
 * MainActivity.searchQuery, wires the views, a scroll listener and a retry icon, and searches only
 * when that query is non-empty and the network is up. setQuery lets the host give a new query
 * later, resetting page and searching again. loadResults sends the query to an AppListLoader with
 * this fragment as the callback, and onAppsLoaded hides the spinner and hands the list to
 * showResults, which builds a new adapter while page is 1 and appends otherwise.
 */
package app.market.mobile;

import android.content.Context;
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

import com.rey.material.widget.ProgressView;

import java.util.ArrayList;

import magic.movement.adapter.AppAdapter;
import magic.movement.model.AppItem;
import magic.movement.network.AppListLoader;
import magic.movement.util.AppUtils;
import magic.movement.util.EndlessScrollListener;

public class SearchFragment extends Fragment implements AppListLoader.AppListCallback{

    RecyclerView recyclerView;
    AppAdapter adapter;
    LinearLayout searchLayout,errorLayout;
    ImageView refreshIcon;
    TextView loadingText;
    ProgressView progressView;
    /**
     * Current search text, first read from MainActivity.searchQuery and later replaced by
     * setQuery; loadResults sends whatever it holds when called.
     */
    String query;
    /**
     * Saved in onCreateView so setQuery has a context for its network check.
     */
    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Raised by the scroll listener and by showResults on a short first list, and reset to 1 by
     * setQuery; above 1, showResults appends instead of replacing.
     */
    int page=1;
    public SearchFragment(){
        // Required empty public constructor
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        query=MainActivity.searchQuery;
        context=getActivity();
        errorLayout= (LinearLayout) view.findViewById(R.id.errorLayout);
        refreshIcon= (ImageView) view.findViewById(R.id.ivRefreshIcon);
        searchLayout= (LinearLayout) view.findViewById(R.id.llSearch);


        recyclerView = (RecyclerView) view.findViewById(R.id.rvSearch);
        progressView=(ProgressView) view.findViewById(R.id.progressView);
        loadingText= (TextView) view.findViewById(R.id.txtSearchLoading);


        // Kept so showResults can attach the same manager the scroll listener watches once results
        // first arrive.
        layoutManager = new LinearLayoutManager(getActivity());
        //Implemented as endless scroll listener
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // searchApps gets no page number and answers with every match, so, as in
                // MoreAppsFragment, a scroll only records the page.
                if(current_page>page){
                    page=current_page;
                }
            }
        });

        //Retry loading if it fails due to internet connectivity
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the search with the query and page left as they are, so with page above
                // 1 the answer is appended.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadResults();
                } else {
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), null, recyclerView, R.drawable.wifi_off);
                }
            }
        });

        // A null or empty query runs no search and shows no error, leaving the list blank until
        // setQuery supplies text.
        if (query != null && !query.equals("")) {
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadResults();
            } else {
                AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), null, recyclerView, R.drawable.wifi_off);
            }
        }


        return view;
    }

    private void loadResults(){
        // Every search hides the error layout and shows the full-screen spinner; no page is sent,
        // so the loading text is never used here.
        errorLayout.setVisibility(View.GONE);

        progressView.setVisibility(View.VISIBLE);

        AppListLoader loader=new AppListLoader();
        loader.searchApps(getActivity(),this,query);
    }

    private void showResults(ArrayList<AppItem> apps){
        try {
            // A null or empty answer shows the no-records state only while page is 1; once page
            // has moved on, the current list is kept.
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
                    // Any non-empty answer clears the empty state, including an earlier
                    // no-internet screen.
                    AppUtils.showEmptyState(errorLayout,false,null,null,recyclerView,0);
                    // page above 1, reached after a scroll or a short first list, makes the answer
                    // append to the existing adapter.
                    if(page>1){
                        adapter.addApps(apps);
                    }else
                    {
                        // A first list of fewer than six items moves page to 2, so onLoadMore(2)
                        // no longer passes its check: 3 results give page 2.
                        if(apps.size()<6){
                            page++;
                        }
                        // While page is 1 each answer gets a new adapter, so a new query's results
                        // replace the old ones.
                        adapter=new AppAdapter(getActivity(),apps);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            }}catch (Exception e){
            // Exceptions from the update are printed and not rethrown, leaving the list as far as
            // it got.
            e.printStackTrace();
        }

    }
    /**
     * Lets the host replace the query once the view exists; loadResults uses errorLayout and
     * progressView, which are set only in onCreateView, so a non-empty query needs that to have
     * run first.
     */
    public void setQuery(String q){
        query=q;
        // A new query starts again from page 1, so its results replace the old ones.
        page=1;
        // A null or empty query, or a missing network, stores the query but sends nothing and
        // shows no error.
        if(query!=null&& !query.equals("")){
            if (AppUtils.isNetworkAvailable(context)) {
                loadResults();
            }
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {
        // loadResults always shows the spinner, so this hides it once an answer arrives.
        if(progressView.getVisibility()==View.VISIBLE){
            progressView.setVisibility(View.GONE);
        }
        showResults(apps);
    }
}
