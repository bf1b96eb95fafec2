/*
 * Hosts one fragment, chosen by the "fragmentName" intent extra. "Category" builds a
 * CategoryAppsFragment with playCategory and categoryName arguments, and "More" builds a
 * MoreAppsFragment with a searchKey argument. Each fragment goes into the activity_fragment
 * container, with its tag and back-stack name set to fragmentName. The back handler reads that
 * name off the top back-stack entry, so the names passed to addToBackStack and those compared in
 * onBackPressed must stay the same.
 */
package app.market.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class FragmentActivity
        extends AppCompatActivity {
    String fragmentName;
    String categoryName;
    String searchKey;
    String playCategory;


    @Override
    public void onBackPressed() {
        // With a non-empty back stack, back finishes the activity only when the top entry is named
        // "Category" or "More". Other names are left as they are, and with an empty stack the
        // default behaviour runs.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()!=null&& getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("Category")) {

                // Finishing here, rather than popping the only entry, leaves no empty container on
                // screen.
                finish();
            }
            else if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()!=null&& getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals("More")) {

                finish();
            }
        }
        else {

            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_fragment);
        Intent intent = getIntent();
        fragmentName = intent.getStringExtra("fragmentName");
        // fragmentName must be present. Any value other than the two names adds no fragment.
        if (fragmentName.equals("Category")) {
            categoryName = intent.getStringExtra("categoryName");
            playCategory = intent.getStringExtra("playCategory");
            CategoryAppsFragment categoryAppsFragment = new CategoryAppsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("playCategory", playCategory);
            bundle.putString("categoryName", categoryName);
            categoryAppsFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_fragment, categoryAppsFragment, "Category");
            transaction.addToBackStack( "Category");
            transaction.commit();

        }
        else if (fragmentName.equals("More")) {
            searchKey = intent.getStringExtra("searchKey");
            MoreAppsFragment moreAppsFragment = new MoreAppsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchKey", searchKey);
            moreAppsFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.activity_fragment, moreAppsFragment, "More");
            transaction.addToBackStack( "More");
            transaction.commit();

        }
    }
}
