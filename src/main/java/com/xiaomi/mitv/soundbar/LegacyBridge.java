/*
 * Forwards SoundBarStateTracker events (connected, disconnected, device found, tracker lookup by
 * caller package) to the UpdateService passed in. The constructor registers this bridge with the
 * native service implementation, so that implementation can report through the legacy tracker
 * interface.
 */
package com.xiaomi.mitv.soundbar;

import com.xiaomi.mitv.soundbar.api.ISoundBarStateTracker;
import com.xiaomi.mitv.soundbar.callback.SoundBarStateTracker;

public class LegacyBridge implements SoundBarStateTracker {
    private SoundBarStateTracker mTracker;
    private SoundBarServiceNative mImpl;

    public LegacyBridge(UpdateService service, SoundBarServiceNative imp) {
        mTracker = service;
        mImpl = imp;
        mImpl.setLegacyBridge(this);
    }

    public void requestVersion(){
    }

    @Override
    public ISoundBarStateTracker getSoundBarStateTracker(String callerPackageName) {
        return mTracker.getSoundBarStateTracker(callerPackageName);
    }

    @Override
    public void connected() {
        mTracker.connected();
    }

    @Override
    public void disConnected() {
        mTracker.disConnected();
    }

    @Override
    public void deviceFound(boolean got) {
        mTracker.deviceFound(got);
    }
}
