/* Stand-in for the support library's activity base under its shortened name: the fragment
 * manager, the toolbar as action bar and the action bar itself. */
package android.support.v7.app;

import android.support.v4.b.r;
import android.widget.Toolbar;

public class e extends AppCompatActivity {

    /** The fragment manager. */
    public r e() {
        return new r(getFragmentManager());
    }

    /** Sets the toolbar as the action bar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** The action bar, or null. */
    public a f() {
        return getSupportActionBar();
    }
}
