package com.xiaomi.mitv.soundbar.api;

import com.xiaomi.mitv.soundbar.api.ISoundBarStateTracker;

/** Firmware update of the sound bar; progress goes to the registered tracker. */
interface IDFUUpdate {
    void requestDFUUpdate(String filepath, String version, boolean showLog);
    void registerStateTracker(ISoundBarStateTracker stateTrack);
    void unRegisterStateTracker();
}
