package com.xiaomi.mitv.soundbar.api;

import android.os.Bundle;

/**
 * Sound bar control, bound with action com.xiaomi.mitv.soundbar.ACTION_SOUNDBAR_SERVICE. Every call
 * answers a Bundle holding "result", or "error"=true when the bar could not be asked.
 */
interface ISoundBarManager2 {
    Bundle setVolume(int volume);
    Bundle requestModuleVersion();
    Bundle getVolume();
    Bundle changeVolume(int newVolume);
    Bundle getCurrentSource();
    Bundle setSource(int source);
    Bundle isSubWooferConnected(boolean forceConnect);
    Bundle setSafetyMod(boolean isEnabled);
    Bundle getSafetyMode();
    Bundle getVolumeNoOfStep();
    Bundle getWooferVolume();
    Bundle setWooferVolume(byte newVolume);
    Bundle masterReset();
    Bundle getMuteToneVolume();
    Bundle setMuteToneVolume(boolean isMute);
    Bundle getSourcePriority();
    Bundle setSourcePriority(byte newPrio);
    Bundle connectWoofer();
    Bundle getEQControl();
    Bundle setEQControl(int newStyle);
    Bundle querySystemTraceInfo();
}
