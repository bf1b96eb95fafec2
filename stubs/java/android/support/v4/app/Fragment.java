/* Stand-in for the support library's Fragment; the pager holds fragments as the shortened base
 * m, so this is one. */
package android.support.v4.app;

public class Fragment extends android.support.v4.b.m {
}
