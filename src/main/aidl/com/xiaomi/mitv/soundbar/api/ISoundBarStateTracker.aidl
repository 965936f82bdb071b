package com.xiaomi.mitv.soundbar.api;

/** Implemented by a client of IDFUUpdate: update progress, log lines and link state. */
interface ISoundBarStateTracker {
    void onProgress(int step);
    void log(String message);
    void connected();
    void disConnected();
}
