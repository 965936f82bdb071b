/*
 * Stand-in for the support library's android.support.v4.app.Fragment (Maven Central serves only r7,
 * which lacks getChildFragmentManager): only the members this app calls. The framework's
 * android.app.Fragment does the work: each Fragment owns a Host that the activity's fragment manager
 * holds, and the Host hands every lifecycle callback on to its owner.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    final Host host = new Host(this);

    /** The framework fragment that stands in the fragment manager for its owner. */
    public static class Host extends android.app.Fragment {
        private final Fragment owner;

        Host(Fragment owner) {
            this.owner = owner;
        }

        /**
         * Only these callbacks reach the owner, unlike the support Fragment, which also gets
         * onStart, onPause, onStop and onDestroy.
         */
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            owner.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            owner.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            owner.onResume();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            owner.onSaveInstanceState(outState);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            owner.onConfigurationChanged(newConfig);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            owner.onDetach();
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDetach() {
    }

    public final Activity getActivity() {
        return host.getActivity();
    }

    public final boolean isAdded() {
        return host.isAdded();
    }

    public final Resources getResources() {
        return host.getResources();
    }

    /**
     * A new wrapper each call; the support Fragment keeps one.
     */
    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(host.getChildFragmentManager());
    }
}
