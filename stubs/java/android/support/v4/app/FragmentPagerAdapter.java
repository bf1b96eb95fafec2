/* Stand-in for the support library's FragmentPagerAdapter: every page's fragment is kept in the
 * pager's container. */
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final List<Fragment> pages = new ArrayList<>();

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Adds every page's fragment to the pager, in place of those of the adapter before. */
    public void bind(ViewGroup pager, FragmentPagerAdapter previous) {
        FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        if (previous != null) {
            for (Fragment page : previous.pages) {
                transaction.remove(page);
            }
        }
        for (int i = 0; i < getCount(); i++) {
            pages.add(getItem(i));
            transaction.add(pager.getId(), pages.get(i));
        }
        transaction.commit();
    }
}
