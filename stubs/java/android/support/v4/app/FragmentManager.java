/*
 * Stand-in for the support library's android.support.v4.app.FragmentManager: only the members this
 * app calls, handed on to a framework android.app.FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public void popBackStack() {
        manager.popBackStack();
    }
}
