/*
 * Stand-in for the support library's android.support.v4.app.FragmentActivity: a framework Activity
 * whose support fragment manager hands its work on to the framework's own.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    /**
     * A new wrapper each call, unlike the support library, which keeps one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
