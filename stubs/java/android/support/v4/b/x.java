/* Stand-in for the support library's FragmentTransaction, over the framework's. */
package android.support.v4.b;

import android.app.FragmentTransaction;

public class x {
    private final FragmentTransaction transaction;

    x(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds a fragment to a container. */
    public x a(int containerId, m fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    /** Replaces what a container shows with a fragment. */
    public x b(int containerId, m fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** Adds the transaction to the back stack under a name. */
    public x a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Commits the transaction. */
    public int b() {
        return transaction.commit();
    }
}
