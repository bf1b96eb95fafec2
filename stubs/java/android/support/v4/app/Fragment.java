/* Stand-in for the support library's Fragment, over the framework's. */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
