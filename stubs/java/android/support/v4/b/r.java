/* Stand-in for the support library's FragmentManager, over the framework's. */
package android.support.v4.b;

import android.app.FragmentManager;

public class r {

    /** A back stack entry. */
    public interface a {
        /** The entry's name. */
        String g();
    }

    final FragmentManager manager;

    public r(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public x a() {
        return new x(manager.beginTransaction());
    }

    /** The back stack's entry count. */
    public int c() {
        return manager.getBackStackEntryCount();
    }

    /** The back stack entry at an index. */
    public a b(int index) {
        final FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(index);
        return new a() {
            @Override
            public String g() {
                return entry.getName();
            }
        };
    }

    /** Pops the back stack down to the named entry; flag 1 pops that entry too. */
    public void a(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    /** The fragment shown in a container, or null. */
    public m a(int containerId) {
        return (m) manager.findFragmentById(containerId);
    }
}
