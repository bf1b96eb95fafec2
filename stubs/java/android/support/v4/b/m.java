/* Stand-in for the support library's fragment base under its shortened name, over the
 * framework's Fragment. */
package android.support.v4.b;

public class m extends android.app.Fragment {
}
