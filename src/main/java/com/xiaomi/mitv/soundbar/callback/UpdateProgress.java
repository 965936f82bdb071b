package com.xiaomi.mitv.soundbar.callback;

/** Firmware update progress: -1 failed, 0 begin, 1..100 upload, 200 upgrading or up to date, 300 up to date. */
public interface UpdateProgress {
    /**
     * Receives one code at a time, from the values listed above.
     */
    void onProcess(int step);
}
