package com.jieli.bluetoothbox;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own application, as the tests run it (named in robolectric.properties). Robolectric makes
 * a new application, and so a new AppDataAdapter, for every test, while the app makes one per process.
 * An old adapter's finalizer closes the database handle that all adapters share, in the middle of a
 * later test; so every application of the run is kept, and no adapter is finalized.
 */
public class MyApplicationInTests extends MyApplication {
    /**
     * Static and never cleared, so every application, and its adapter, stays reachable for the
     * whole run.
     */
    private static final List<MyApplication> MADE = new ArrayList<MyApplication>();

    @Override
    public void onCreate() {
        super.onCreate();
        // After super.onCreate, so the adapter it made is already held.
        MADE.add(this);
    }
}
