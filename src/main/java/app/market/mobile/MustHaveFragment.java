/*
 * Shows a paged list of must-have entries in a RecyclerView, picking apps or games from
 * MainActivity.appMode. onCreateView wires the views, an endless-scroll listener and a retry icon,
 * then starts the first load if the network is up or shows the no-internet state. loadApps sets
 * the loading indicators for the current page and asks an AppListLoader for that page, with this
 * fragment as the callback. onAppsLoaded hides the indicators and passes the list to showApps,
 * which builds the adapter on page 1 and appends on later pages. The shared page field decides
 * both which request is sent and how the answer is shown.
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

public class MustHaveFragment extends Fragment implements AppListLoader.AppListCallback{

    RecyclerView recyclerView;
    AppAdapter adapter;
    LinearLayout listLayout,errorLayout;
    ImageView refreshIcon;
    TextView loadingText;
    ProgressView progressView;
    LinearLayoutManager layoutManager;
    /**
     * Page last requested, starting at 1. It is raised only by the scroll listener or by showApps
     * on a short first page, and loadApps and showApps read it to choose between a fresh list and
     * an append.
     */
    int page=1;
    public MustHaveFragment(){

        // Required empty public constructor
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_must_have, container, false);
        errorLayout= (LinearLayout) view.findViewById(R.id.errorLayout);
        refreshIcon= (ImageView) view.findViewById(R.id.ivRefreshIcon) ;
        listLayout= (LinearLayout) view.findViewById(R.id.llMustHave);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvMustHaveApp);
        loadingText= (TextView) view.findViewById(R.id.txtMustHaveLoading);
        progressView=(ProgressView) view.findViewById(R.id.progressView);



        // Kept in a field because the scroll listener is built on it here, while showApps attaches
        // it to the RecyclerView only after the first page arrives.
        layoutManager = new LinearLayoutManager(getActivity());

        //Implemented as endless scroll listener
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                  // Skips any page already requested or passed, so repeated scroll events for the
                  // same page send one request: with page 2, onLoadMore(2) does nothing and
                  // onLoadMore(3) loads page 3. page only advances when the network check passes,
                  // so a refused page can be asked for again.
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

        //Retry Loading apps if any time it fails due to internet connectivity
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the current page, not page 1, so after a failed later page the spinner
                // is skipped and only the loading text shows.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    loadApps();
                } else {
                    AppUtils.showEmptyState(errorLayout, true, getResources().getString(R.string.MsgNoInternet), null, recyclerView, R.drawable.wifi_off);
                }
            }
        });

        // The first load runs while the view is created. Without a network the wifi-off error
        // state is shown, and nothing is requested until the icon is tapped or a scroll asks for a
        // page.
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
        // Page 1 clears any earlier error and uses the full-screen spinner; later pages keep the
        // list visible and only turn on the loading text.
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
        // The last argument chooses the list, "mapp" in app mode and "mgame" otherwise, with the
        // same page number either way.
        if(MainActivity.appMode){
            loader.loadMustHave(getActivity(),this,page,"mapp");
        }else
        {
            loader.loadMustHave(getActivity(),this,page,"mgame");
        }

    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps) {
        // The spinner is only shown for page 1, so this hides it after the first answer and leaves
        // it alone on later ones.
        if(progressView.getVisibility()==View.VISIBLE){
            progressView.setVisibility(View.GONE);
        }
        // Only later pages turned the loading text on, so only they turn it off.
        if(page!=1)
        {
            loadingText.setVisibility(View.GONE);
        }
        showApps(apps);
    }
    private void showApps(ArrayList<AppItem> apps){
        try {
            // A null or empty answer shows the no-records state only on page 1; on later pages it
            // leaves the shown list unchanged, which is how running out of results is handled.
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
                    // Any non-empty answer clears the empty state, including one left by an
                    // earlier no-internet screen.
                    AppUtils.showEmptyState(errorLayout,false,null,null,recyclerView,0);
                    if(page>1){
                        adapter.addApps(apps);
                    }else
                    {
                        // A first page of fewer than six items moves page to 2, so a later
                        // onLoadMore(2) fails the current_page>page check: 4 items gives page 2,
                        // and the next request needs onLoadMore(3).
                        if(apps.size()<6){
                            page++;
                        }
                        // Page 1 always gets a new adapter, and the layout manager is attached
                        // here, after the data, not in onCreateView.
                        adapter=new AppAdapter(getActivity(),apps);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            }}catch (Exception e){
            // Any exception while showing the list is printed and not rethrown, so the screen
            // stays as far as the update got.
            e.printStackTrace();
        }

    }
}
