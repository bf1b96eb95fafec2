/* Stand-in for the support library's AppCompatActivity: the action bar comes from a Toolbar set
 * through the framework's Activity.setActionBar. */
package android.support.v7.app;

import android.app.Activity;
import android.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a getSupportActionBar() {
        return getActionBar() == null ? null : new a(getActionBar());
    }
}
