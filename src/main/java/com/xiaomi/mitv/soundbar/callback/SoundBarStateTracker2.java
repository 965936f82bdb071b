package com.xiaomi.mitv.soundbar.callback;

import com.csr.gaia.android.library.gaia.GaiaCommand;

/** Link state and command answers of the sound bar; response is null when a command was dropped. */
public interface SoundBarStateTracker2 {
    void connected();

    void disConnected();

    void deviceFound(boolean found, int profiles);

    /**
     * response may be null, so tell commands apart by commandId.
     */
    void onCommand(int commandId, GaiaCommand response);
}
