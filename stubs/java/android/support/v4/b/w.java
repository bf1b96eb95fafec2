/* Stand-in for the support library's FragmentPagerAdapter: every page's fragment is kept in the
 * pager's container. */
package android.support.v4.b;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class w {
    private final r fragmentManager;
    private final List<m> pages = new ArrayList<>();

    public w(r fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page. */
    public abstract m a(int position);

    /** The page count. */
    public abstract int b();

    /** The title of a page. */
    public CharSequence b(int position) {
        return null;
    }

    /** Adds every page's fragment to the pager, in place of those of the adapter before. */
    public void bind(ViewGroup pager, w previous) {
        FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        if (previous != null) {
            for (m page : previous.pages) {
                transaction.remove(page);
            }
        }
        for (int i = 0; i < b(); i++) {
            pages.add(a(i));
            transaction.add(pager.getId(), pages.get(i));
        }
        transaction.commit();
    }
}
