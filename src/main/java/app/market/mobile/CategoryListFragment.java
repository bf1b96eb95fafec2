/*
 * Shows the category names of the current mode as a staggered text grid. Tapping a name asks
 * MainActivity to put it in the search box and search.
 */
package app.market.mobile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.staggeredtextgridview.StaggeredTextGridView;

import java.util.ArrayList;

import magic.movement.adapter.CategoryListAdapter;

public class CategoryListFragment extends Fragment implements CategoryListAdapter.CategoryNameClickListener {
    StaggeredTextGridView listView;
    CategoryListAdapter adapter;
    ArrayList<String> items = new ArrayList<>();

    public CategoryListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);

        listView = (StaggeredTextGridView) view.findViewById(R.id.staggeredTextView);
        if (MainActivity.appMode) {
            // items refers to MainActivity's static list itself, with no copy made here.
            items = MainActivity.appList;
        } else {
            items = MainActivity.gameList;
        }
        adapter = new CategoryListAdapter(getActivity(), items, this);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onNameClick(String name) {
        // Under any host other than MainActivity a tap does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setSearchTextAndSearch(name);
        }
    }
}
