package com.xiaomi.mitv.soundbar;

import com.xiaomi.mitv.soundbar.callback.SoundBarStateTracker2;
import com.xiaomi.mitv.soundbar.gaia.GaiaException;
import com.xiaomi.mitv.soundbar.protocol.UserEQ0x21A;

/**
 * The sound bar as one process sees it: each call sends one GAIA command and blocks until the
 * bar answers; a GaiaException means it could not be reached or refused the command.
 */
public interface IMiSoundDevice {

    void register(SoundBarStateTracker2 caller);

    void unregister(SoundBarStateTracker2 caller);

    void release();

    /**
     * Reports failure with its result; unlike the command calls, it declares no GaiaException.
     */
    boolean connect();

    String requestModuleVersion() throws GaiaException;

    int getVolume() throws GaiaException;

    boolean changeVolume(int volume) throws GaiaException;

    boolean isSubWooferConnected(boolean retry) throws GaiaException;

    boolean setSafetyMod(boolean isEnabled) throws GaiaException;

    boolean getSafetyMode() throws GaiaException;

    int getVolumeNoOfStep() throws GaiaException;

    int getWooferVolume() throws GaiaException;

    /**
     * The woofer volume is sent as one byte but read back as an int.
     */
    boolean setWooferVolume(byte newVolume) throws GaiaException;

    boolean masterReset() throws GaiaException;

    boolean getMuteToneVolume() throws GaiaException;

    boolean setMuteToneVolume(boolean isMute) throws GaiaException;

    boolean connectWoofer() throws GaiaException;

    int getEQControl() throws GaiaException;

    boolean setEQControl(int newStyle) throws GaiaException;

    boolean setUserEQControl(UserEQ0x21A newStatus) throws GaiaException;

    /**
     * Takes a UserEQ0x21A as well as returning one.
     */
    UserEQ0x21A getUserEQControl(UserEQ0x21A target) throws GaiaException;

    String querySystemTraceInfo() throws GaiaException;
}
