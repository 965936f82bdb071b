package com.xiaomi.mitv.soundbar.callback;

import com.xiaomi.mitv.soundbar.api.ISoundBarStateTracker;

/** Link state of the sound bar for the update service, and the client tracker registered there. */
public interface SoundBarStateTracker {
    ISoundBarStateTracker getSoundBarStateTracker(String pid);

    void connected();

    void disConnected();

    void deviceFound(boolean got);
}
