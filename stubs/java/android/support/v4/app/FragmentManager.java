/* Stand-in for the support library's FragmentManager, over the framework's. */
package android.support.v4.app;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE;

    public interface BackStackEntry {
        String getName();
    }

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public BackStackEntry getBackStackEntryAt(int index) {
        final android.app.FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(index);
        return new BackStackEntry() {
            @Override
            public String getName() {
                return entry.getName();
            }
        };
    }

    /** Pops the back stack down to the named entry; POP_BACK_STACK_INCLUSIVE pops that entry too. */
    public void popBackStack(String name, int flags) {
        manager.popBackStack(name, flags);
    }

    /** The fragment shown in a container, or null. */
    public Fragment findFragmentById(int containerId) {
        return (Fragment) manager.findFragmentById(containerId);
    }
}
